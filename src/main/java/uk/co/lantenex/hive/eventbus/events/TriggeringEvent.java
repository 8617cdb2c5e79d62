/*
 * Carries the schedule slot the user picked as an immutable value that can cross an Android
 * Parcel. The parcel constructor reads the four fields in the order writeToParcel writes them:
 * day, dayLabel, slotIndex, endTime. CREATOR is what the platform calls to rebuild instances from
 * such a parcel.
 */
package uk.co.lantenex.hive.eventbus.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The schedule slot the user picked to add or edit: the day (key and label), the slot's index
 * ({@code -2} for a new slot) and the time the slot ends.
 */
public class TriggeringEvent implements Parcelable {

    private final String day;
    private final String dayLabel;
    private final int slotIndex;
    private final String endTime;

    public TriggeringEvent(String day, String dayLabel, int slotIndex, String endTime) {
        this.day = day;
        this.dayLabel = dayLabel;
        this.slotIndex = slotIndex;
        this.endTime = endTime;
    }

    /**
     * Reads must keep the same order and types as writeToParcel, or values land in the wrong
     * fields; for example, swapping the two label reads would swap day and dayLabel.
     */
    protected TriggeringEvent(Parcel in) {
        day = in.readString();
        dayLabel = in.readString();
        slotIndex = in.readInt();
        endTime = in.readString();
    }

    public String getDay() {
        return day;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The order written here is the layout the parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(dayLabel);
        dest.writeInt(slotIndex);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Parcelable needs a static CREATOR; newArray gives typed arrays when these are read as a
     * parcel array.
     */
    public static final Creator<TriggeringEvent> CREATOR = new Creator<TriggeringEvent>() {
        @Override
        public TriggeringEvent createFromParcel(Parcel in) {
            return new TriggeringEvent(in);
        }

        @Override
        public TriggeringEvent[] newArray(int size) {
            return new TriggeringEvent[size];
        }
    };
}
