package uk.co.lantenex.hive.activehub.controlpage.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;

/**
 * Something the Active Hub reported, shown on its control page: a sound it heard (with the recorded clip) or an
 * upgrade of its software it is waiting for.
 */
public class ControlPageEvent {

    /**
     * Names must match the type strings exactly, as getType compares them by name.
     */
    public enum Type {
        GLASS_BREAK, SMOKE_ALARM, DOG_BARK, FIRMWARE_UPGRADE
    }

    /** What the user said about a sound the hub heard. */
    public enum Feedback {
        CORRECT, INCORRECT
    }

    private String id;
    private String hubId;
    /**
     * Kept as text; getType maps it, and an unknown value reads as null.
     */
    private String type;
    private long time;
    private String clipUrl;
    private long durationMillis;
    private String feedback;
    private String version;
    private int minutes;

    public String getId() {
        return id;
    }

    public String getHubId() {
        return hubId;
    }

    /**
     * @return the type, null for one this app does not know
     */
    public Type getType() {
        // The comparison is case-sensitive, so "glass_break" is unknown; a null type gives null.
        for (Type known : Type.values()) {
            if (known.name().equals(type)) {
                return known;
            }
        }
        return null;
    }

    public boolean isSound() {
        Type known = getType();
        // An unknown type is neither a sound nor an upgrade.
        return known != null && known != Type.FIRMWARE_UPGRADE;
    }

    /** @return the name of the sound heard, or of the upgrade */
    public int getNameRes() {
        Type known = getType();
        if (known == null) {
            return R.string.active_hub_sound_unknown;
        }
        switch (known) {
            case GLASS_BREAK:
                return R.string.active_hub_sound_glass;
            case SMOKE_ALARM:
                return R.string.active_hub_sound_alarm;
            case DOG_BARK:
                return R.string.active_hub_sound_dog;
            // Reached only by FIRMWARE_UPGRADE.
            default:
                return R.string.active_hub_sound_upgrade;
        }
    }

    public long getTime() {
        return time;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public Feedback getFeedback() {
        // Null means no feedback; any text other than CORRECT or INCORRECT makes valueOf throw
        // IllegalArgumentException.
        return feedback == null ? null : Feedback.valueOf(feedback);
    }

    /** @return the software version an upgrade brings */
    public String getVersion() {
        return version;
    }

    /** @return how long an upgrade takes */
    public int getMinutes() {
        return minutes;
    }

    /** The events of a hub as the platform lists them, newest first. */
    public static class Events {

        private List<ControlPageEvent> hubEvents = new ArrayList<>();

        public List<ControlPageEvent> getHubEvents() {
            return hubEvents;
        }
    }
}
