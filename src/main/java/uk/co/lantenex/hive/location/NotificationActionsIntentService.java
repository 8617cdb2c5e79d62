/*
 * Carries out a tapped action button from the geofence notification. It reads the action id and
 * transition from the intent extras, dismisses the notification by the id the posting service
 * used, and picks the affected zones again with the same filter. It then applies the heating
 * change to each of those zones. Without a scheduler, each subscribe runs synchronously, so all
 * changes are issued before onHandleIntent returns.
 */
package uk.co.lantenex.hive.location;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.location.Geofence;

import io.reactivex.Observable;

import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class NotificationActionsIntentService extends IntentService {
    public NotificationActionsIntentService() {
        super("NotificationActionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras is assumed non-null. A missing key reads as 0, which matches no action case
        // and counts as not arriving.
        int action = intent.getExtras().getInt("id");
        int transition = intent.getExtras().getInt("transition");
        boolean arriving = (transition == Geofence.GEOFENCE_TRANSITION_ENTER);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // notificationIdFor maps the transition to the same id the notification was posted with.
        notificationManager.cancel(GeofenceTransitionIntentService.notificationIdFor(transition));

        // The filter is rebuilt now, so zones are judged against current temperatures and
        // setpoints. A zone that has reached its setpoint since the notification was shown is left
        // unchanged.
        Observable<PlumbMultiZone> affected = Observable.fromIterable(DeviceFeatures.getHeatingFeatures().getZones())
                .filter(GeofenceTransitionIntentService.createZoneFilter(arriving));
        // Action ids: 1 schedule, 2 boost, 3 off, 4 advance
        switch (action) {
            case 1:
                affected.subscribe(zone ->
                        DeviceFeatures.getHeatingFeatures().setThermostatMode(zone.getHeatingNodeId(), ThermostatMode.SCHEDULE));
                break;
            case 2:
                affected.subscribe(zone -> DeviceFeatures.getBoostFeatures().activateBoost(zone.getHeatingNodeId()));
                break;
            case 3:
                affected.subscribe(zone -> DeviceFeatures.getHeatingFeatures().setThermostatMode(zone.getHeatingNodeId(), ThermostatMode.OFF));
                break;
            case 4:
                // Advance skips MANUAL zones. For each other zone that has a schedule, it finds
                // the next schedule entry, sets OVERRIDE, then sets that entry's temperature.
                // Zones with no schedule are left as they are.
                affected.filter(zone -> {
                    ThermostatMode mode = DeviceFeatures.getHeatingFeatures().getThermostatMode(zone.getHeatingNodeId());
                    return !ThermostatMode.MANUAL.equals(mode);
                }).subscribe(zone -> {
                    String heatingNodeId = zone.getHeatingNodeId();
                    GenericSchedule schedule = DeviceFeatures.getHeatingFeatures().getSchedule(heatingNodeId);
                    if (schedule != null) {
                        ScheduleIndex nextScheduleIndex = ScheduleHelper.getNextScheduleItem(schedule);
                        ScheduleItem entry = schedule.get(nextScheduleIndex.getDay()).get(nextScheduleIndex.getEntry());

                        DeviceFeatures.getHeatingFeatures().setThermostatMode(heatingNodeId, ThermostatMode.OVERRIDE);
                        DeviceFeatures.getHeatingFeatures().setTargetTemperature(heatingNodeId, entry.getTemperature());
                    }
                });
        }
    }
}
