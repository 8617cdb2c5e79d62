package uk.co.lantenex.hive.ui.holidayMode;

/**
 * The activity the heat/cool thermostats' holiday mode screens are shown in: it shows their errors.
 */
public interface HolidayModeCallbacks {

    /**
     * messageResId is a string resource id.
     */
    void showError(int messageResId);
}
