package uk.co.lantenex.hive.camera.whitelabel.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a day's events, newest first, and whether the camera has more.
 */
public class EventPage {

    /**
     * Empty rather than null when the JSON has no events.
     */
    public List<CameraEvent> events = new ArrayList<>();
    /**
     * When true, the next page is asked for with page + 1.
     */
    public boolean more;
}
