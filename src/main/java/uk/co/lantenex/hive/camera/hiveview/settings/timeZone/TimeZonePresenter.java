/*
 * Turns the injected zone id list into labels, finds the position of the camera's current zone and
 * saves a chosen position back. A position indexes both timeZoneIds and the label list, which are
 * built in the same order. The current zone comes from the CameraModel, falling back to the
 * phone's default zone.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.timeZone;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.lantenex.hive.camera.hiveview.settings.NotificationScheduleStore;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The camera's time zone, chosen from the zones the phone knows; the choice is saved to the camera's settings.
 */
public class TimeZonePresenter {

    private final String nodeId;
    private final List<String> timeZoneIds;
    private final NotificationScheduleStore store;

    @Inject
    public TimeZonePresenter(@Named("nodeId") String nodeId, @Named("timeZoneIds") List<String> timeZoneIds,
                             NotificationScheduleStore store) {
        this.nodeId = nodeId;
        this.timeZoneIds = timeZoneIds;
        this.store = store;
    }

    /** The time zones as "(GMT+01:00) Europe/Paris". */
    public List<String> getTimeZones(Context context) {
        List<String> names = new ArrayList<>();
        for (String id : timeZoneIds) {
            // The raw offset leaves out daylight saving, so each zone shows its standard offset.
            // For example, -12600000 ms is -210 minutes, shown as (GMT-03:30). Underscores become
            // spaces only in the label.
            int offsetMinutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            names.add(String.format(Locale.getDefault(), "(GMT%s%02d:%02d) %s", offsetMinutes < 0 ? "-" : "+",
                    Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60, id.replace('_', ' ')));
        }
        return names;
    }

    public int getSelectedPosition() {
        HiveCamSettingsJson settings = CameraModel.getInstance().getCameraSettings(nodeId);
        String current = settings == null || settings.getTimeZone() == null ? TimeZone.getDefault().getID() : settings.getTimeZone();
        // A zone not in the list gives indexOf -1, which selects the first entry.
        return Math.max(0, timeZoneIds.indexOf(current));
    }

    public void selectTimeZone(int position) {
        HiveCamSettingsJson settings = CameraModel.getInstance().getCameraSettings(nodeId);
        if (settings == null) {
            // With no settings in the model, a new settings object with only the zone set is sent.
            settings = new HiveCamSettingsJson();
        }
        settings.setTimeZone(timeZoneIds.get(position));
        store.save(nodeId, settings).subscribe(() -> { },
                error -> Logger.warn(TimeZonePresenter.class.getSimpleName(), "time zone not saved: " + error.getMessage()));
    }
}
