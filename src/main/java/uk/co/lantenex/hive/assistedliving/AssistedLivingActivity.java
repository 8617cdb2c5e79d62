/*
 * Hosts IncidentsFragment in a layout with a single fragment container. newIntent builds the
 * explicit intent that opens this activity.
 */
package uk.co.lantenex.hive.assistedliving;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.incident.IncidentsFragment;

/**
 * The home of an assisted living account: the log of incidents at the cared-for person's home.
 */
public class AssistedLivingActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AssistedLivingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_empty_fragment);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and replacing it would swap the restored fragment for a fresh one. The
        // CLASS_NAME tag lets it be found later.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, IncidentsFragment.newInstance(), IncidentsFragment.CLASS_NAME)
                    .commit();
        }
    }
}
