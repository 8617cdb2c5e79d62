/*
 * Runs the geofence intent services directly through buildIntentService and handleIntent. Each
 * gets an intent shaped like a Play services geofence transition, and the test reads what it posts
 * from the shadow notification manager. Notifications are looked up by the transition code as
 * their id. One test also runs the notification-actions service with a leaving action and waits
 * for the cloud to record the heating's mode as OFF.
 */
package uk.co.lantenex.hive.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.location.na.NaGeofenceTransitionIntentService;
import uk.co.lantenex.hive.model.GeolocationSettingsData;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The geofence services from the intents Play services and the geofence notification's actions deliver. */
public class GeofenceServicesTest extends SignedInScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps every notification posted during the test, so each one can be read back by
     * id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** The intent Play services delivers on a geofence transition (GeofencingEvent.fromIntent reads these extras). */
    private static Intent transition(int transition) {
        // Only the transition extra is set, so the event carries no triggering geofences.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", transition);
    }

    @Test
    public void arrivingHomeOffersABoostForTheColdHeating() {
        GeolocationSettingsData settings = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        float home = settings.getHomeTemperature();
        settings.setHomeTemperature(25f); // the user wants it warmer at home than the heating's 20°
        // The settings object is shared, so the finally block restores the home temperature even
        // if the wait fails.
        try {
            Robolectric.buildIntentService(GeofenceTransitionIntentService.class,
                    transition(Geofence.GEOFENCE_TRANSITION_ENTER)).create().handleIntent();
            // The service posts on a background path, so the test waits for the notification
            // instead of reading it at once.
            await(() -> notifications.getNotification(Geofence.GEOFENCE_TRANSITION_ENTER) != null);
        } finally {
            settings.setHomeTemperature(home);
        }

        Notification notification = notifications.getNotification(Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals(context.getString(R.string.geolocation_proximity_arriving_home_notification_title),
                shadowOf(notification).getContentTitle().toString());
        // The boost offer must be the notification's first action.
        assertEquals(context.getString(R.string.geolocation_action_boost), notification.actions[0].title.toString());
    }

    @Test
    public void aFailedGeofenceEventPostsNothing() {
        // An error-code extra makes the parsed event report an error, and the service must then
        // stop before refreshing or notifying.
        Robolectric.buildIntentService(GeofenceTransitionIntentService.class,
                transition(Geofence.GEOFENCE_TRANSITION_ENTER).putExtra("gms_error_code", 1000)).create().handleIntent();
        idle();

        // No refresh running shows that the service never started fetching data.
        assertFalse("no fetch of the target temperatures", RefreshManager.getInstance().isRefreshing());
        assertNull(notifications.getNotification(Geofence.GEOFENCE_TRANSITION_ENTER));
    }

    @Test
    public void theOffActionOnLeavingTurnsTheHeatingOff() {
        // These extras are the action id and the transition that the leaving notification's off
        // action carries.
        Intent off = new Intent(context, NotificationActionsIntentService.class)
                .putExtra("id", 3).putExtra("transition", Geofence.GEOFENCE_TRANSITION_EXIT);
        Robolectric.buildIntentService(NotificationActionsIntentService.class, off).create().handleIntent();
        // The heating change reaches the cloud asynchronously, so the test polls the cloud's mode
        // attribute.
        await(() -> "OFF".equals(cloud.attribute(HiveCloud.HEATING, "activeHeatCoolMode").getAsString()));
    }

    @Test
    public void leavingHomeTellsWhichThermostatCoolsBelowTheLeavingTemperature() {
        Robolectric.buildIntentService(NaGeofenceTransitionIntentService.class,
                transition(Geofence.GEOFENCE_TRANSITION_EXIT)).create().handleIntent();
        await(() -> notifications.getNotification(Geofence.GEOFENCE_TRANSITION_EXIT) != null);

        Notification notification = notifications.getNotification(Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals(context.getString(R.string.na_geolocation_notification_title_leaving_home),
                shadowOf(notification).getContentTitle().toString());
        // The expected text is the resource string formatted with the thermostat's name and its
        // temperature.
        assertEquals(context.getString(R.string.na_geolocation_temp_below, "Thermostat (NA)", "77.9°"),
                shadowOf(notification).getContentText().toString());
    }
}
