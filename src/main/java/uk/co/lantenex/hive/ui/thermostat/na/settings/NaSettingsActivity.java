/*
 * Hosts NaSettingsFragment in the container view and passes the launching intent's extras to it as
 * its arguments.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity;

public class NaSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_settings);

        topLevelLayout = findViewById(R.id.top_level_layout);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the old one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new NaSettingsFragment();
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
        }
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    public void onConnectivityChanged(boolean online) {

    }
}
