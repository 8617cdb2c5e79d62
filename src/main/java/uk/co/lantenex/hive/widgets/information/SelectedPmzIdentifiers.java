/*
 * Holds one heating product id as an immutable value that can travel in Intent extras through
 * Parcelable and be compared by value; writeToParcel writes the string, the Parcel constructor
 * reads it back, and CREATOR is what Android calls to rebuild instances.
 */
package uk.co.lantenex.hive.widgets.information;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedPmzIdentifiers implements Parcelable {
    private final String mHeatingProductId;

    public SelectedPmzIdentifiers(String heatingProductId) {
        mHeatingProductId = heatingProductId;
    }

    /**
     * Reads the single string written by writeToParcel; any field added later must be written and
     * read in the same order.
     */
    protected SelectedPmzIdentifiers(Parcel in) {
        mHeatingProductId = in.readString();
    }

    public static final Creator<SelectedPmzIdentifiers> CREATOR = new Creator<SelectedPmzIdentifiers>() {
        @Override
        public SelectedPmzIdentifiers createFromParcel(Parcel in) {
            return new SelectedPmzIdentifiers(in);
        }

        @Override
        public SelectedPmzIdentifiers[] newArray(int size) {
            return new SelectedPmzIdentifiers[size];
        }
    };

    public String getHeatingProductId() {
        return mHeatingProductId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHeatingProductId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedPmzIdentifiers that = (SelectedPmzIdentifiers) o;
        // Null-safe comparison: two instances with null ids are equal, and a null id never equals
        // a non-null one.
        return mHeatingProductId != null ? mHeatingProductId.equals(that.mHeatingProductId) : that.mHeatingProductId == null;
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null id, in step with equals, so equal instances share a hash.
        return mHeatingProductId != null ? mHeatingProductId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SelectedPmzIdentifiers{" +
                "mHeatingProductId='" + mHeatingProductId + '\'' +
                '}';
    }
}
