package uk.co.lantenex.hive.tstat.holiday.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Moves between the heat/cool thermostat's holiday mode screens inside the activity that shows them: setting the
 * holiday up, and the holiday mode on.
 */
public class HolidayModeNavigator {

    private final FragmentActivity activity;

    @Inject
    public HolidayModeNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showHolidayModeActivated() {
        show(new HvacHolidayModeActivatedFragment());
    }

    public void showHolidayModeConfig() {
        show(new HvacHolidayModeConfigFragment());
    }

    /**
     * No back stack entry is added, so back does not bring back the screen this one replaces.
     */
    private void show(Fragment screen) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, screen)
                .commit();
    }
}
