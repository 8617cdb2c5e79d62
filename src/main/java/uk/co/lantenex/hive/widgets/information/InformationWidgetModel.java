/*
 * Holds an immutable snapshot of what one information widget should display.
 * InformationWidgetModule.toModel fills it from the map received from JavaScript, and it is handed
 * to the widget notifier with the widget id. Its string fields are ready-to-show text, not
 * numbers.
 */
package uk.co.lantenex.hive.widgets.information;

public class InformationWidgetModel {
    private final boolean mIsLoggedIn;
    private final boolean mIsHolidayMode;
    private final boolean mIsRequestedPmzAvailable;
    private final int mPmzCount;
    private final String mInsideTempDisplayValue;
    private final String mTargetTempDisplayValue;
    private final String mOutsideTempDisplayValue;
    private final int mTargetReachedStatus;
    private final String mPostCodeDisplayValue;
    private final String mWeatherTypeDisplayValue;

    /**
     * The parameter order differs from the field order: pmzCount comes before
     * isRequestedPmzAvailable, and the two neighbouring booleans are easy to swap by mistake.
     * toModel passes the arguments in this order.
     */
    public InformationWidgetModel(boolean isLoggedIn, boolean isHolidayMode, int pmzCount,
                                  boolean isRequestedPmzAvailable, String insideTempDisplayValue,
                                  String targetTempDisplayValue, String outsideTempDisplayValue,
                                  int targetReachedStatus, String postCodeDisplayValue, String weatherTypeDisplayValue) {
        mIsLoggedIn = isLoggedIn;
        mIsHolidayMode = isHolidayMode;
        mPmzCount = pmzCount;
        mIsRequestedPmzAvailable = isRequestedPmzAvailable;
        mInsideTempDisplayValue = insideTempDisplayValue;
        mTargetTempDisplayValue = targetTempDisplayValue;
        mOutsideTempDisplayValue = outsideTempDisplayValue;
        mTargetReachedStatus = targetReachedStatus;
        mPostCodeDisplayValue = postCodeDisplayValue;
        mWeatherTypeDisplayValue = weatherTypeDisplayValue;
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    public boolean isHolidayMode() {
        return mIsHolidayMode;
    }

    /**
     * Returns the value built from the "isRequestedPmzAvailable" key, even though the getter's
     * name differs.
     */
    public boolean isRequestedPmzStillAvailable() {
        return mIsRequestedPmzAvailable;
    }

    public int getPmzCount() {
        return mPmzCount;
    }

    public String getInsideTempDisplayValue() {
        return mInsideTempDisplayValue;
    }

    public String getTargetTempDisplayValue() {
        return mTargetTempDisplayValue;
    }

    public String getOutsideTempDisplayValue() {
        return mOutsideTempDisplayValue;
    }

    public int getTargetReachedStatus() {
        return mTargetReachedStatus;
    }

    public String getPostCodeDisplayValue() {
        return mPostCodeDisplayValue;
    }

    public String getWeatherTypeDisplayValue() {
        return mWeatherTypeDisplayValue;
    }
}
