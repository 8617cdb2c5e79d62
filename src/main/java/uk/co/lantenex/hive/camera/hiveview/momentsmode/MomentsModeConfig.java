/*
 * Holds a camera's moments mode settings and converts them to and from the server's
 * MomentsModeJson, where the mode string marks whether the mode is on. The start is in seconds and
 * the duration in minutes, and the two combine into an end time in milliseconds for activity
 * checks.
 */
package uk.co.lantenex.hive.camera.hiveview.momentsmode;

import java.io.Serializable;

import uk.co.lantenex.hive.v6sdk.objects.MomentsModeJson;

/**
 * A camera's moments mode: it takes a number of photos over a time instead of recording video.
 */
public class MomentsModeConfig implements Serializable {

    public static final String MODE_MOMENTS = "MPHOTOS";

    private final String cameraId;
    private final int durationMinutes;
    private final int numberOfPhotos;
    private final long startTimestamp;
    private final boolean active;

    public MomentsModeConfig(String cameraId, int durationMinutes, int numberOfPhotos, long startTimestamp,
                             boolean active) {
        this.cameraId = cameraId;
        this.durationMinutes = durationMinutes;
        this.numberOfPhotos = numberOfPhotos;
        this.startTimestamp = startTimestamp;
        this.active = active;
    }

    /**
     * Only a mode equal to MODE_MOMENTS counts as active; a null or any other mode gives an
     * inactive config.
     */
    public static MomentsModeConfig from(String cameraId, MomentsModeJson json) {
        return new MomentsModeConfig(cameraId, json.getDurationMinutes(), json.getNumberOfPhotos(),
                json.getStartTimestamp(), MODE_MOMENTS.equals(json.getMode()));
    }

    public MomentsModeJson toJson() {
        MomentsModeJson json = new MomentsModeJson();
        json.setCameraId(cameraId);
        json.setDurationMinutes(durationMinutes);
        json.setNumberOfPhotos(numberOfPhotos);
        json.setStartTimestamp(startTimestamp);
        // An inactive config sends a null mode rather than any other value.
        json.setMode(active ? MODE_MOMENTS : null);
        return json;
    }

    public String getCameraId() {
        return cameraId;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public int getNumberOfPhotos() {
        return numberOfPhotos;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /** Moments mode is switched on and its time has not run out. */
    public boolean isActive(long nowMillis) {
        // Strictly before the end: at exactly the end time the mode is no longer active.
        return active && nowMillis < getEndMillis();
    }

    public long getEndMillis() {
        // Example: a start of 1000 s and 30 minutes end at 1,000,000 + 1,800,000 = 2,800,000 ms;
        // the L suffixes keep the arithmetic in long.
        return startTimestamp * 1000L + durationMinutes * 60000L;
    }
}
