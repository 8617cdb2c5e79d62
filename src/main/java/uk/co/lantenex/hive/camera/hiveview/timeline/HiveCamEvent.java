/*
 * Immutable timeline event built from the SDK's event JSON and passed between Android components
 * as a Parcelable. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. withName returns a renamed copy instead of changing this one.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;

/**
 * A recorded camera event of the timeline.
 */
public class HiveCamEvent implements Parcelable {

    private final String id;
    private final String name;
    private final HiveCamEventsJson.EventType type;
    /**
     * Start and duration are milliseconds, taken from getStartTimeMillis and
     * getEventDurationMillis.
     */
    private final long startTime;
    private final long duration;
    /**
     * True for every recording state other than COMPLETE, null included.
     */
    private final boolean inProgress;

    public HiveCamEvent(String id, String name, HiveCamEventsJson.EventType type, long startTime, long duration,
                        boolean inProgress) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
        this.inProgress = inProgress;
    }

    public static HiveCamEvent from(HiveCamEventsJson.Event event) {
        return new HiveCamEvent(event.getEventId(), event.getName(), event.getEventType(), event.getStartTimeMillis(),
                event.getEventDurationMillis(),
                event.getRecordingState() != HiveCamEventsJson.RecordingState.COMPLETE);
    }

    protected HiveCamEvent(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The type travels as its enum name and is read back with valueOf, so both sides need the
        // same enum constants.
        type = HiveCamEventsJson.EventType.valueOf(in.readString());
        startTime = in.readLong();
        duration = in.readLong();
        inProgress = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public HiveCamEventsJson.EventType getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isMoments() {
        // Moments are the MPHOTOS type; the adapter gives them their own icon background and no
        // overflow menu.
        return type == HiveCamEventsJson.EventType.MPHOTOS;
    }

    HiveCamEvent withName(String newName) {
        // Keeps everything but the name, so the adapter can swap the copy in by id through
        // replace().
        return new HiveCamEvent(id, newName, type, startTime, duration, inProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type.name());
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeInt(inProgress ? 1 : 0);
    }

    /**
     * Required by Parcelable; Android finds this static field by name to rebuild events.
     */
    public static final Creator<HiveCamEvent> CREATOR = new Creator<HiveCamEvent>() {
        @Override
        public HiveCamEvent createFromParcel(Parcel in) {
            return new HiveCamEvent(in);
        }

        @Override
        public HiveCamEvent[] newArray(int size) {
            return new HiveCamEvent[size];
        }
    };
}
