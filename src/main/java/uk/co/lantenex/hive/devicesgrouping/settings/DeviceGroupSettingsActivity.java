/*
 * Opens the settings screen for whichever group is currently selected. The intent carries no
 * extras, and onCreate puts one settings fragment into the shared single-fragment container
 * layout.
 */
package uk.co.lantenex.hive.devicesgrouping.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;

/**
 * Hosts the settings of the selected light group.
 */
public class DeviceGroupSettingsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceGroupSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_container);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, new DeviceGroupSettingsFragment())
                    .commit();
        }
    }
}
