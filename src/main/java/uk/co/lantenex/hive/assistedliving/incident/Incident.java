package uk.co.lantenex.hive.assistedliving.incident;

import com.google.gson.annotations.SerializedName;

/**
 * Something that happened at the cared-for person's home (a fall detected, no movement in the morning, a sensor gone
 * offline) as the platform records it.
 */
public class Incident {

    public enum Status {
        OPEN, DISMISSED
    }

    public enum Type {
        ALERT, INACTIVITY, SENSOR_OFFLINE
    }

    /**
     * Each name must match the platform's JSON key; Gson fills these fields by reflection, so
     * there are no setters.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private Type type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("status")
    private Status status;

    public String getId() {
        return id;
    }

    /**
     * A missing type, or a name Gson cannot map to this enum, leaves the field null; such
     * incidents are treated as alerts.
     */
    public Type getType() {
        return type == null ? Type.ALERT : type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A missing status counts as open.
     */
    public boolean isDismissed() {
        return status == Status.DISMISSED;
    }
}
