/*
 * Immutable snapshot of what the information widget displays. It implements Parcelable so it can
 * travel as an Intent extra; InformationWidgetViewService.getShowDataIntent stores it under
 * "customExtras". Values are set once through the public constructor or the blank loggedOut
 * factory, and are then only read through getters. The Parcel constructor and writeToParcel must
 * handle the ten fields in the same order, or values land in the wrong fields when the object is
 * rebuilt.
 */
package uk.co.lantenex.hive.widgets.information;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains the information data displayed by the widget, passed around as a {@link Parcelable}.
 */
public class InformationWidgetViewModel implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<InformationWidgetViewModel> CREATOR = new Creator<InformationWidgetViewModel>() {
        @Override
        public InformationWidgetViewModel createFromParcel(Parcel in) {
            return new InformationWidgetViewModel(in);
        }

        @Override
        public InformationWidgetViewModel[] newArray(int size) {
            return new InformationWidgetViewModel[size];
        }
    };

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
     * The blank state: all three flags are false, both ints are 0 and every string is empty rather
     * than null.
     */
    public static InformationWidgetViewModel loggedOut() {
        return new InformationWidgetViewModel(false, false, false, 0, "", "", "", 0, "", "");
    }

    public InformationWidgetViewModel(boolean isLoggedIn,
                                      boolean isHolidayMode,
                                      boolean isRequestedPmzAvailable,
                                      int pmzCount,
                                      String insideTempDisplayValue,
                                      String targetTempDisplayValue,
                                      String outsideTempDisplayValue,
                                      int targetReachedStatus,
                                      String postCodeDisplayValue,
                                      String weatherTypeDisplayValue) {
        mIsLoggedIn = isLoggedIn;
        mIsHolidayMode = isHolidayMode;
        mIsRequestedPmzAvailable = isRequestedPmzAvailable;
        mPmzCount = pmzCount;
        mInsideTempDisplayValue = insideTempDisplayValue;
        mTargetTempDisplayValue = targetTempDisplayValue;
        mOutsideTempDisplayValue = outsideTempDisplayValue;
        mTargetReachedStatus = targetReachedStatus;
        mPostCodeDisplayValue = postCodeDisplayValue;
        mWeatherTypeDisplayValue = weatherTypeDisplayValue;
    }

    /**
     * Reads mirror writeToParcel exactly: three bytes, one int, three strings, one int, then two
     * strings. A new field must be inserted at the same position in both methods. Any nonzero byte
     * reads back as true; for example, 1 becomes true and 0 becomes false.
     */
    protected InformationWidgetViewModel(Parcel in) {
        mIsLoggedIn = in.readByte() != 0;
        mIsHolidayMode = in.readByte() != 0;
        mIsRequestedPmzAvailable = in.readByte() != 0;
        mPmzCount = in.readInt();
        mInsideTempDisplayValue = in.readString();
        mTargetTempDisplayValue = in.readString();
        mOutsideTempDisplayValue = in.readString();
        mTargetReachedStatus = in.readInt();
        mPostCodeDisplayValue = in.readString();
        mWeatherTypeDisplayValue = in.readString();
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    public boolean isHolidayMode() {
        return mIsHolidayMode;
    }

    public boolean isRequestedPmzAvailable() {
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

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 or 0, which the Parcel constructor turns
        // back into a boolean with != 0.
        dest.writeByte((byte) (mIsLoggedIn ? 1 : 0));
        dest.writeByte((byte) (mIsHolidayMode ? 1 : 0));
        dest.writeByte((byte) (mIsRequestedPmzAvailable ? 1 : 0));
        dest.writeInt(mPmzCount);
        dest.writeString(mInsideTempDisplayValue);
        dest.writeString(mTargetTempDisplayValue);
        dest.writeString(mOutsideTempDisplayValue);
        dest.writeInt(mTargetReachedStatus);
        dest.writeString(mPostCodeDisplayValue);
        dest.writeString(mWeatherTypeDisplayValue);
    }

    @Override
    public String toString() {
        // Builds a debug string. Only the postcode and weather values are wrapped in single
        // quotes.
        return "Data{" +
                "mIsLoggedIn=" + mIsLoggedIn +
                ", mIsHolidayMode=" + mIsHolidayMode +
                ", mIsRequestedPmzAvailable=" + mIsRequestedPmzAvailable +
                ", mPmzCount=" + mPmzCount +
                ", mInsideTempDisplayValue=" + mInsideTempDisplayValue +
                ", mTargetTempDisplayValue=" + mTargetTempDisplayValue +
                ", mOutsideTempDisplayValue=" + mOutsideTempDisplayValue +
                ", mTargetReachedStatus=" + mTargetReachedStatus +
                ", mPostCodeDisplayValue='" + mPostCodeDisplayValue + '\'' +
                ", mWeatherTypeDisplayValue='" + mWeatherTypeDisplayValue + '\'' +
                '}';
    }
}
