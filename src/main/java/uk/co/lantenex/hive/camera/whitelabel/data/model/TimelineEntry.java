package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * A recording chosen on the timeline, with whether recordings come before and after it.
 */
public class TimelineEntry {

    public final CameraEvent event;
    /**
     * The two flags go as they are to the view's setPlaybackState.
     */
    public final boolean hasPrevious;
    public final boolean hasNext;

    public TimelineEntry(CameraEvent event, boolean hasPrevious, boolean hasNext) {
        this.event = event;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }
}
