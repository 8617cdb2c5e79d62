/*
 * Maps an event type to its label from string resources. Any type without its own case, motion
 * included, gets the motion label.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;

/**
 * The name of a kind of camera event.
 */
public class EventTypeFormatter {

    private final Context context;

    @Inject
    public EventTypeFormatter(Context context) {
        this.context = context;
    }

    public String format(HiveCamEventsJson.EventType type) {
        // A null type throws NullPointerException here, as switching on a null enum does.
        switch (type) {
            case AUDIO_ALL:
                return context.getString(R.string.hivecam_event_type_sound);
            case MOTION_SMART:
                return context.getString(R.string.hivecam_event_type_person);
            case MPHOTOS:
                return context.getString(R.string.hivecam_event_type_moments);
            case MOTION_ALL:
            default:
                return context.getString(R.string.hivecam_event_type_motion);
        }
    }
}
