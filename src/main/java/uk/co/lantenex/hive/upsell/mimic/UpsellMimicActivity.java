/*
 * Hosts MimicNonSubscriberFragment in an empty container layout under the Mimic upsell title.
 */
package uk.co.lantenex.hive.upsell.mimic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;

/**
 * Offers Mimic (lights that make the home look lived in) to a user whose plan does not have it.
 */
public class UpsellMimicActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UpsellMimicActivity.class);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity, such as a service or
            // the application, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_empty_fragment);
        setTitle(R.string.upsell_mimic_title);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, new MimicNonSubscriberFragment(),
                            MimicNonSubscriberFragment.class.getName())
                    .commit();
        }
    }
}
