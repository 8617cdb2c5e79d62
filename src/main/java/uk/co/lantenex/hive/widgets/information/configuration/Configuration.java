/*
 * Holds the state a widget is set up from: whether the user is logged in, whether widgets can be
 * supported, and a list of zones, each with a name and an identifier. It is Parcelable so it can
 * travel in Bundles and Intents. writeToParcel and the Parcel constructor must keep the same field
 * order. hasSupportedDevices is true exactly when the zone list is non-empty.
 */
package uk.co.lantenex.hive.widgets.information.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class Configuration implements Parcelable {

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(final Parcel in) {
            return new Configuration(in);
        }

        @Override
        public Configuration[] newArray(final int size) {
            return new Configuration[size];
        }
    };

    private final boolean mIsLoggedIn;
    private final boolean mWidgetsSupported;
    private final List<Zone> mZones;

    public Configuration(final boolean isLoggedIn, final boolean widgetsSupported, final List<Zone> zones) {
        mIsLoggedIn = isLoggedIn;
        mWidgetsSupported = widgetsSupported;
        mZones = zones;
    }

    /**
     * Reads fields in the order writeToParcel writes them: the logged-in byte, the supported byte,
     * then the typed zone list. Any nonzero byte reads as true.
     */
    protected Configuration(final Parcel in) {
        mIsLoggedIn = in.readByte() != 0;
        mWidgetsSupported = in.readByte() != 0;
        mZones = in.createTypedArrayList(Zone.CREATOR);
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    /**
     * Derived from the zone list rather than from a stored flag, so a configuration with zones
     * reports supported devices even when the widgets-supported flag is false.
     */
    public boolean hasSupportedDevices() {
        return !mZones.isEmpty();
    }

    public boolean canHaveSupportedDevices() {
        return mWidgetsSupported;
    }

    public List<Zone> getZones() {
        return mZones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Booleans are stored as single bytes, 1 for true and 0 for false.
        parcel.writeByte((byte) (mIsLoggedIn ? 1 : 0));
        parcel.writeByte((byte) (mWidgetsSupported ? 1 : 0));
        parcel.writeTypedList(mZones);
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "mIsLoggedIn=" + mIsLoggedIn +
                ", mWidgetsSupported=" + mWidgetsSupported +
                ", mZones=" + mZones +
                '}';
    }

    /**
     * A selectable zone, parcelled as its name followed by its heating product id.
     */
    public static final class Zone implements Parcelable {
        private final String mName;
        private final String mHeatingProductId;

        public Zone(final String name, final String heatingProductId) {
            mName = name;
            mHeatingProductId = heatingProductId;
        }

        protected Zone(final Parcel in) {
            mName = in.readString();
            mHeatingProductId = in.readString();
        }

        public String getName() {
            return mName;
        }


        /**
         * Returns the heating product id, which the presenter wraps in SelectedPmzIdentifiers when
         * a zone is chosen.
         */
        public String getTemperatureUiNodeId() {
            return mHeatingProductId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            parcel.writeString(mName);
            parcel.writeString(mHeatingProductId);
        }

        /**
         * Returns only the name, which is the text an ArrayAdapter shows for each list row.
         */
        @Override
        public String toString() {
            return mName;
        }

        public static final Creator<Zone> CREATOR = new Creator<Zone>() {
            @Override
            public Zone createFromParcel(final Parcel in) {
                return new Zone(in);
            }

            @Override
            public Zone[] newArray(final int size) {
                return new Zone[size];
            }
        };
    }
}
