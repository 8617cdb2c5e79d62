/*
 * Wraps a camera settings object and remembers whether its schedule was enabled when wrapped, so a
 * later change to that flag can be detected. The setter writes straight through to the wrapped
 * settings.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.v6sdk.objects.SyntheticDeviceConfiguration;

/**
 * When a camera notifies: always, or only in the times of its weekly schedule.
 */
public class NotificationSchedule {

    private final HiveCamSettingsJson settings;
    /**
     * Captured once in the constructor. isChanged compares only this flag, so turning the schedule
     * off and back on reads as unchanged, and edits to the days are not compared.
     */
    private final boolean loadedActive;

    public NotificationSchedule(HiveCamSettingsJson settings) {
        this.settings = settings;
        this.loadedActive = getNotificationScheduleActive();
    }

    public Boolean getNotificationScheduleActive() {
        // A null flag reads as false.
        return Boolean.TRUE.equals(settings.getScheduleEnabled());
    }

    public void setNotificationScheduleActive(boolean active) {
        settings.setScheduleEnabled(active);
    }

    public List<SyntheticDeviceConfiguration.ScheduleDay> getDays() {
        List<SyntheticDeviceConfiguration.ScheduleDay> days = settings.getSchedule();
        return days == null ? Collections.<SyntheticDeviceConfiguration.ScheduleDay>emptyList() : days;
    }

    HiveCamSettingsJson getSettings() {
        return settings;
    }

    boolean isChanged() {
        return loadedActive != getNotificationScheduleActive();
    }
}
