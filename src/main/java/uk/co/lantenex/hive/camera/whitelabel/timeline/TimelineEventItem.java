/*
 * Wraps a CameraEvent with what a timeline row shows: the start as HH:mm, a sound or motion title
 * and icon, and the duration; its event id lets TimelineItems find and mark the row.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraEvent;

/**
 * An event as a row of the timeline: when it started, what it was and how long it was recorded.
 */
public class TimelineEventItem {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private final CameraEvent event;

    public TimelineEventItem(CameraEvent event) {
        this.event = event;
    }

    public String getEventId() {
        return event.id;
    }

    public CameraEvent getEvent() {
        return event;
    }

    String getStartTime() {
        // parse expects an ISO local date-time with no offset and throws otherwise; the HH:mm
        // pattern drops the seconds.
        return LocalDateTime.parse(event.start).format(TIME);
    }

    int getTitleRes() {
        // Any type other than TYPE_SOUND, null included, gets the motion title; equals is called
        // on the constant, so a null type does not throw.
        return CameraEvent.TYPE_SOUND.equals(event.type)
                ? R.string.wlc_camera_timeline_sound_event : R.string.wlc_camera_timeline_motion_event;
    }

    int getIconRes() {
        return CameraEvent.TYPE_SOUND.equals(event.type) ? R.drawable.ic_wlc_event_sound : R.drawable.ic_wlc_event_motion;
    }

    int getDuration() {
        return event.duration;
    }
}
