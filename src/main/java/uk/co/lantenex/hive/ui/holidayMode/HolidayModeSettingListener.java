package uk.co.lantenex.hive.ui.holidayMode;

/**
 * The activity the holiday mode settings are shown in: it shows their errors and the holiday's times.
 */
public interface HolidayModeSettingListener {

    /**
     * messageResId is a string resource id.
     */
    void showError(int messageResId);

    void showTimes(String[] times);
}
