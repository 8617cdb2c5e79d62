/*
 * Turns geofence enter and exit events into a notification that summarises which heating or
 * cooling zones will change, and to what temperature. onHandleIntent drops events that arrive
 * within four seconds of the stored last trigger time and validates each event. It records the
 * transition in a field that the title, the text and the notification id all read later. For a
 * logged-in user with a stored target temperature, it first requests geolocation target
 * temperatures and waits for the bus event; otherwise it builds the notification at once.
 * GeolocationMessage maps each mode and direction to its strings, threshold and zone lookup.
 */
package uk.co.lantenex.hive.location.na;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.model.NaGeolocationModel.GeolocationMode;
import uk.co.lantenex.hive.notifications.NotificationChannels;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.settings.GeolocationSettings;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class NaGeofenceTransitionIntentService extends IntentService {

    /**
     * Minimum gap in milliseconds between the stored last trigger time and the current event; an
     * event only 2500 ms after the last one is dropped before the intent is even parsed.
     */
    private static final Long MIN_INTERVAL_MS = 4000L;
    @Inject
    ContextualTipManager preferences;
    @Inject
    DeviceFeatureInterface deviceFeature;
    @Inject
    TemperatureConverter temperatureFormatter;
    @Inject
    GeolocationSettings settings;
    /**
     * Set in onHandleIntent and read later by showNotification, possibly from the bus callback, so
     * it must be written before fetchTargetTemperature runs.
     */
    private int geofenceTransition;
    private final String tag = NaGeofenceTransitionIntentService.class.getSimpleName();

    public NaGeofenceTransitionIntentService() {
        super("NaGeofenceTransitionIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens here so the fields are filled before onHandleIntent, which reads
        // settings on its first line.
        AppHelper.init(this);
        inject();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final long lastTimestamp = settings.getLastTriggerTime();
        // Example: a last trigger at 10000 ms and a current time of 13000 ms give 3000, which is
        // under the 4000 ms minimum, so the event is ignored.
        final long timeLapsed = System.currentTimeMillis() - lastTimestamp;
        // Skip transitions that follow the previous one too closely
        if (timeLapsed < MIN_INTERVAL_MS) return;

        final GeofencingEvent geofencingEvent =
                GeofencingEvent.fromIntent(intent);
        // A null event, or one reporting an error, is discarded silently; dwell and any other
        // transition types are filtered out below, so they never produce a notification.
        if (isValidEvent(geofencingEvent)) {
            geofenceTransition = geofencingEvent.getGeofenceTransition();
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                    geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                fetchTargetTemperature();
            }
        }
    }

    private boolean isValidEvent(final GeofencingEvent geofencingEvent) {
        return geofencingEvent != null && !geofencingEvent.hasError();
    }

    private void fetchTargetTemperature() {
        // Nothing happens for a logged-out user. With a stored target temperature, the service
        // registers on the bus before asking deviceFeature, so the response event cannot be
        // missed; onEvent then builds the notification.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            if (preferences.hasTargetTemperature()) {
                EventBus.register(this);
                deviceFeature.getTargetTemperatureGeolocation();
            } else {
                showNotification();
            }
        }
    }

    /**
     * Bus callback for the geolocation target temperature request; it unregisters first, so a
     * later event of the same type does not produce a second notification from this instance.
     */
    public void onEvent(DeviceFeatureInterface.EventGenericTargetTemperatureGeolocation event) {
        EventBus.unregister(this);
        showNotification();
    }

    private void showNotification() {
        final String message = buildNotificationText();
        // A null or empty message, such as when no zone matches the threshold, means no
        // notification is posted.
        if (!TextUtils.isEmpty(message)) {
            final Notification notification = createNotification(getNotificationTitle(), message);
            final NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // The transition constant doubles as the notification id, so a new arrival
            // notification replaces an earlier arrival one, while enter and exit notifications
            // stay separate.
            notificationManager.notify(geofenceTransition, notification);
        }
    }

    private String getNotificationTitle() {
        // Any transition other than enter gets the leaving title; only enter and exit reach this
        // point.
        return geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ?
                getString(R.string.na_geolocation_notification_title_arriving_home) :
                getString(R.string.na_geolocation_notification_title_leaving_home);
    }

    private String buildNotificationText() {
        final boolean arriving = geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER;
        final GeolocationMode mode = settings.getGeolocationMode();
        // HEAT and COOL each produce a single-mode message and DUAL joins both; any other mode
        // falls through to null, and no notification is shown.
        switch (mode) {
            case HEAT:
                return buildModeMessage(arriving, mode);
            case COOL:
                return buildModeMessage(arriving, mode);
            case DUAL:
                return buildCombinedMessage(arriving);
        }
        return null;
    }

    /**
     * Looks up the message row for the direction and mode, takes that row's threshold as the
     * temperature and formats it for display, then fetches the zones the settings report for that
     * threshold. The mode's total zone count is passed along so buildZoneText can tell all zones
     * from some.
     */
    private String buildModeMessage(boolean arriving, GeolocationMode mode) {
        final GeolocationMessage message = GeolocationMessage.find(arriving, mode);
        final float temperature = message.getTemperature(settings);
        final CharSequence temperatureString = temperatureFormatter.formatTemperature(temperature);
        final List<String> zones = message.getZones(settings, temperature);
        final int zoneCount = message.getPreposition(settings);
        return buildZoneText(zones, message.mainStringResId,
                getString(message.prepositionResId), temperatureString, zoneCount);
    }

    /**
     * Either part may be null when no zone matched; the result joins the non-empty parts with a
     * newline, or is null if both are empty.
     */
    private String buildCombinedMessage(boolean arriving) {
        final String heatString =
                buildModeMessage(arriving, NaGeolocationModel.GeolocationMode.HEAT);
        final String coolString =
                buildModeMessage(arriving, NaGeolocationModel.GeolocationMode.COOL);
        if (!TextUtils.isEmpty(heatString) && !TextUtils.isEmpty(coolString)) {
            return heatString + "\n" + coolString;
        } else if (!TextUtils.isEmpty(heatString)) {
            return heatString;
        } else if (!TextUtils.isEmpty(coolString)) {
            return coolString;
        } else {
            return null;
        }
    }

    /**
     * Chooses the wording by how many zones matched. Example: with 3 heat zones configured, one
     * match names that zone, three matches use the all-zones string, two use the more-than-one
     * string, and none gives null. The above or below preposition appears only in the multi-zone
     * strings.
     */
    private String buildZoneText(List<String> zones, int stringResId, String preposition,
                                 CharSequence temperatureString, int zoneCount) {
        if (zones.isEmpty()) {
            return null;
        }
        if (zones.size() == 1) {
            return getString(stringResId, zones.get(0), temperatureString);
        }
        if (zones.size() == zoneCount) {
            return getString(R.string.na_geolocation_all_zones, preposition,
                    temperatureString);
        }
        return getString(R.string.na_geolocation_more_than_one_zone, preposition,
                temperatureString);
    }

    private Notification createNotification(final String title, final String text) {
        // Tapping opens the bottom drawer activity as a launcher start; request code 0 with
        // FLAG_UPDATE_CURRENT means every notification from this service shares one PendingIntent.
        final Intent launchIntent = new Intent(this,
                HiveBottomDrawerActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent activity = PendingIntent
                .getActivity(this, 0, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // setDefaults(-1) turns on every default (sound, vibration and lights), BigTextStyle lets
        // the two-line DUAL text expand, and auto-cancel removes the notification once it is
        // tapped.
        return new NotificationCompat.Builder(this, NotificationChannels.getChannelId())
                .setSmallIcon(R.drawable.ic_stat_notify_geolocation)
                .setTicker(title)
                .setContentTitle((CharSequence) title)
                .setContentText(text)
                .setContentIntent(activity)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setDefaults(-1)
                .setChannelId(NotificationChannels.getChannelId())
                .build();
    }

    private void inject() {
        ((HiveApplication) getApplicationContext())
                .getAppGraph()
                .plus(new LocationModule())
                .inject(this);
    }

    /**
     * One row per mode and direction. Arriving in cool mode and leaving in heat mode use the above
     * wording, and the other two rows use the below wording; DUAL has no row and is handled by
     * combining HEAT and COOL.
     */
    public enum GeolocationMessage {
        COOL_ARRIVING(NaGeolocationModel.GeolocationMode.COOL, true,
                R.string.na_geolocation_temp_above, R.string.geolocation_above),
        COOL_LEAVING(NaGeolocationModel.GeolocationMode.COOL, false,
                R.string.na_geolocation_temp_below, R.string.geolocation_below),
        HEAT_ARRIVING(NaGeolocationModel.GeolocationMode.HEAT, true,
                R.string.na_geolocation_temp_below, R.string.geolocation_below),
        HEAT_LEAVING(NaGeolocationModel.GeolocationMode.HEAT, false,
                R.string.na_geolocation_temp_above, R.string.geolocation_above);

        final GeolocationMode geolocationMode;
        final boolean arriving;
        final int mainStringResId;
        final int prepositionResId;

        GeolocationMessage(GeolocationMode geolocationMode, boolean arriving, int mainStringResId,
                           int prepositionResId) {
            this.geolocationMode = geolocationMode;
            this.arriving = arriving;
            this.mainStringResId = mainStringResId;
            this.prepositionResId = prepositionResId;
        }

        /**
         * Linear search over the four rows; it throws for any pair without a row, such as DUAL, so
         * callers pass only HEAT or COOL.
         */
        public static GeolocationMessage find(boolean arriving, GeolocationMode geolocationMode) {
            for (GeolocationMessage value : GeolocationMessage.values()) {
                if (value.geolocationMode == geolocationMode && value.arriving == arriving) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Illegal inputs, mode: " + geolocationMode +
                    ", arriving:" + arriving);
        }

        /**
         * Zones come from the cool or heat list according to this row's mode, with the direction
         * and threshold passed through to the settings.
         */
        public List<String> getZones(GeolocationSettings settings, float temperature) {
            return geolocationMode == NaGeolocationModel.GeolocationMode.COOL ?
                    settings.getCoolZones(arriving, temperature) :
                    settings.getHeatZones(arriving, temperature);
        }

        /**
         * Arrival rows use the mode's arrival threshold, and leaving rows use its leave threshold.
         */
        public float getTemperature(GeolocationSettings settings) {
            return arriving ?
                    settings.getArrivalThreshold(geolocationMode) :
                    settings.getLeaveThreshold(geolocationMode);
        }

        /**
         * Returns the total configured zone count for this row's mode, not a string resource;
         * buildZoneText compares it against the size of the matched zone list.
         */
        public int getPreposition(GeolocationSettings settings) {
            return geolocationMode == NaGeolocationModel.GeolocationMode.COOL ?
                    settings.getCoolZoneCount() :
                    settings.getHeatZoneCount();
        }
    }
}
