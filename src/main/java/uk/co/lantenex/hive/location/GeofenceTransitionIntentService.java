/*
 * Turns geofence enter and exit events into a heating notification. onHandleIntent drops events
 * that come too soon after geofence creation, events with errors and other transitions, then
 * stores the transition in a field. For a logged-in user it either requests geolocation target
 * temperatures and waits for the reply on the EventBus, or posts a plain notification at once. The
 * detailed text counts the zones picked by createZoneFilter, and action buttons start
 * NotificationActionsIntentService with an action id and the transition. That service reuses
 * createZoneFilter and notificationIdFor, so both sides pick the same zones and the same
 * notification.
 */
package uk.co.lantenex.hive.location;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.GeolocationSettingsData;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.notifications.NotificationColors;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class GeofenceTransitionIntentService extends IntentService {

    private final String tag = GeofenceTransitionIntentService.class.getSimpleName();
    /**
     * Written by onHandleIntent and read by every later step. That includes onEvent, which runs
     * when the EventBus reply arrives and so sees whichever transition was stored last.
     */
    private int transition;
    private static final Long MIN_INTERVAL_MS = 4000L;

    public GeofenceTransitionIntentService() {
        super("GeofenceNotificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final long creationTime = HiveAppStatusModel.getInstance().getGeolocationSettingsData().getGeofenceCreationTime();

        // Avoid event received immediately after register geofence
        if (System.currentTimeMillis() - creationTime < MIN_INTERVAL_MS) {
            return;
        }

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent == null) {
            return;
        }

        if (!geofencingEvent.hasError()) {
            transition = geofencingEvent.getGeofenceTransition();
            // Dwell and any other transition codes are ignored.
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                handleTransition();
            }
        }
    }

    private void handleTransition() {
        // With contextual tips on, the service registers before making the request so the reply
        // reaches onEvent. With tips off, a logged-in user gets the simple notification without
        // actions at once. A logged-out user gets nothing.
        if (UserSessionManager.getInstance().isLoggedIn() && ContextualTipManager.getInstance().isEnabled()) {
            EventBus.register(this);
            DeviceFeatures.getDeviceFeatureInterface().getTargetTemperatureGeolocation();
        } else if (UserSessionManager.getInstance().isLoggedIn()) {
            sendNotification(false);
        }
    }

    public void onEvent(DeviceFeatureInterface.EventGenericTargetTemperatureGeolocation event) {
        // Unregisters first, so one registration handles one reply. A failed reply gives the
        // simple text with no buttons; a good one gives the detailed text with action buttons.
        EventBus.unregister(this);
        sendNotification(!event.isOK());
    }

    private void sendNotification(boolean isSimple) {
        // buildTitle runs before the text is checked, so the arriving or leaving event is posted
        // on the EventBus even when no zone is affected and no notification is shown.
        String title = buildTitle();
        String notificationText = buildNotificationText(isSimple);
        if (notificationText != null) {
            Notification notification = buildNotification(title, notificationText, !isSimple);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The id equals the transition code, so a new enter notification replaces an older
            // enter one, while enter and exit notifications can show side by side.
            notificationManager.notify(notificationIdFor(transition), notification);
        }
    }

    private String buildTitle() {
        String notificationTitle;
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            postArrivingEvent();
            notificationTitle = getString(R.string.geolocation_proximity_arriving_home_notification_title);
        } else {
            postLeavingEvent();
            notificationTitle = getString(R.string.geolocation_proximity_leaving_home_notification_title);
        }
        return notificationTitle;
    }

    private String buildNotificationText(boolean isSimple) {
        if (isSimple) {
            return getString(R.string.geolocation_proximity_default_notification_text);
        }
        final GeolocationSettingsData geoData = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        final float awayTemperature = geoData.getAwayTemperature();
        final float homeTemperature = geoData.getHomeTemperature();

        boolean arriving = (transition == Geofence.GEOFENCE_TRANSITION_ENTER);
        final ArrayList<PlumbMultiZone> zones = DeviceFeatures.getHeatingFeatures().getZones();
        final Observable<PlumbMultiZone> affected = Observable.fromIterable(zones).filter(createZoneFilter(arriving));
        final int numZones = zones.size();
        // affected is cold, so each count or blockingFirst reruns the filter over the zone list
        // and reads the temperatures again.
        final int numAffected = affected.count().blockingGet().intValue();
        // With no affected zone the method returns null, and sendNotification then shows nothing.
        if (numAffected == 0) {
            return null;
        }

        // With one zone the label is generic; otherwise it is the name of the first affected zone,
        // which only the one-affected message uses.
        String zoneText = numZones == 1
                ? getString(R.string.geolocation_your_heating)
                : affected.blockingFirst().getName();
        String direction = getString(arriving ? R.string.geolocation_below : R.string.geolocation_above);
        String temp = arriving ? formatTemperature(homeTemperature) : formatTemperature(awayTemperature);
        // Example: 1 zone with 1 affected gives the single-zone message with its temperature. 3
        // zones with 1 affected name that zone and its temperature. 3 of 3 affected give the
        // all-zones message with the direction and the home (arriving) or away (leaving) setpoint.
        // 2 of 3 give the more-than-one-zone message.
        if (numZones == 1 && numAffected == 1) {
            final String tempString = formatTemperature(DeviceFeatures.getHeatingFeatures().getTemperature(zones.get(0).getHeatingNodeId()));
            return getString(R.string.geolocation_single_zone_notification, tempString);
        } else if (numAffected == 1) {
            final String tempString = formatTemperature(DeviceFeatures.getHeatingFeatures().getTemperature(affected.blockingFirst().getHeatingNodeId()));
            return getString(R.string.geolocation_one_zone_notification, zoneText, tempString);
        } else if (numAffected == numZones) {
            return getString(R.string.geolocation_all_zones_notification, direction, temp);
        } else {
            return getString(R.string.geolocation_more_than_one_zone_notification, direction, temp);
        }
    }

    private String formatTemperature(float value) {
        return TemperatureConverter.format(value);
    }

    private Notification buildNotification(String title, String text, boolean showActions) {
        Intent notificationIntent = new Intent(this, HiveBottomDrawerActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Tapping the notification opens HiveBottomDrawerActivity as a launcher entry, and
        // setAutoCancel removes the notification on that tap.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        long[] vibrations = {250};

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_notify_geolocation)
                        .setTicker(title)
                        .setContentTitle((CharSequence) title)
                        .setContentText(text)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setVibrate(vibrations)
                        .setColor(NotificationColors.getColor());
        if (showActions) {
            addActions(builder);
        }
        return builder.build();
    }

    /**
     * Public and static so NotificationActionsIntentService can cancel the notification its action
     * came from.
     */
    public static int notificationIdFor(int type) {
        return type;
    }

    private void addActions(NotificationCompat.Builder builder) {
        boolean arriving = (transition == Geofence.GEOFENCE_TRANSITION_ENTER);
        // Rebuilds the same affected-zone stream as buildNotificationText, judged against the
        // current settings and temperatures.
        Observable<PlumbMultiZone> affected = Observable.fromIterable(DeviceFeatures.getHeatingFeatures().getZones()).filter(createZoneFilter(arriving));

        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                addBoostActions(builder, affected);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                addOffActions(builder, affected);
                break;
            default:
        }
    }

    private void addBoostActions(NotificationCompat.Builder builder,
                                 Observable<PlumbMultiZone> zones) {
        // Boost is offered on every arrival. The schedule button appears only if at least one
        // affected zone is not already in SCHEDULE mode.
        Observable<PlumbMultiZone> notScheduled = zones.filter(zone -> !ThermostatMode.SCHEDULE.equals(
                DeviceFeatures.getHeatingFeatures().getThermostatMode(zone.getHeatingNodeId())));

        // Each button passes the same number as its request code and as the id extra of its
        // intent.
        builder.addAction(new NotificationCompat.Action.Builder(0,
                getString(R.string.geolocation_action_boost),
                AppHelper.createPendingService(this,
                        2,
                        createActionIntent(2), 0)).build());

        if (notScheduled.count().blockingGet() > 0) {
            builder.addAction(new NotificationCompat.Action.Builder(0,
                    getString(R.string.geolocation_action_schedule),
                    AppHelper.createPendingService(this,
                            1,
                            createActionIntent(1), 0)).build());
        }
    }

    private void addOffActions(NotificationCompat.Builder builder,
                               Observable<PlumbMultiZone> zones) {
        // Off is offered on every departure. Advance appears only if at least one affected zone is
        // not in MANUAL mode, the same zones NotificationActionsIntentService will advance.
        builder.addAction(new NotificationCompat.Action.Builder(0,
                getString(R.string.geolocation_action_off),
                AppHelper.createPendingService(this,
                        3,
                        createActionIntent(3), 0)).build());

        Observable<PlumbMultiZone> notManual = zones.filter(zone -> !ThermostatMode.MANUAL.equals(
                DeviceFeatures.getHeatingFeatures().getThermostatMode(zone.getHeatingNodeId())));
        if (notManual.count().blockingGet() > 0) {
                builder.addAction(new NotificationCompat.Action.Builder(0,
                        getString(R.string.geolocation_action_advance),
                        AppHelper.createPendingService(this,
                                4,
                                createActionIntent(4), 0)).build());
        }
    }

    private Intent createActionIntent(int notificationAction) {
        Intent notificationIntent = new Intent(this, NotificationActionsIntentService.class);
        notificationIntent.putExtra("id", notificationAction);
        // The transition travels with the intent because the receiving service has no access to
        // this service's field.
        notificationIntent.putExtra("transition", transition);
        return notificationIntent;
    }

    private void postArrivingEvent() {
        EventBus.post(new ActionEvents.ArrivingEvent());
    }

    private void postLeavingEvent() {
        EventBus.post(new ActionEvents.LeavingEvent());
    }

    /**
     * Arriving picks zones colder than the home setpoint, and leaving picks zones warmer than the
     * away setpoint. Example: with home 21, a zone at 18 is picked on arrival; with away 16, a
     * zone at 15 is not picked on leaving. The setpoints are read once when the filter is made,
     * and zone temperatures on each test.
     */
    public static Predicate<PlumbMultiZone> createZoneFilter(final boolean arriving) {
        final GeolocationSettingsData geoData = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        final float awayTemperature = geoData.getAwayTemperature();
        final float homeTemperature = geoData.getHomeTemperature();
        return zone -> {
            float zoneTemp = DeviceFeatures.getHeatingFeatures().getTemperature(zone.getHeatingNodeId());
            return (arriving && zoneTemp < homeTemperature) || (!arriving && zoneTemp > awayTemperature);
        };
    }

}
