package uk.co.lantenex.hive.camera.hiveview.downloads;

/**
 * The state of the download of one recorded event.
 */
public class DownloadResult {

    private final String eventId;
    private final DownloadState state;

    /**
     * Pairs the event id with the state, so a listener can tell which event's download changed.
     */
    public DownloadResult(String eventId, DownloadState state) {
        this.eventId = eventId;
        this.state = state;
    }

    public String getEventId() {
        return eventId;
    }

    public DownloadState getState() {
        return state;
    }
}
