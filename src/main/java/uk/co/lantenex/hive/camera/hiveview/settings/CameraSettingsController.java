/*
 * Routes a requested settings screen name either to a fragment placed in the host activity's
 * container or to a separate time zone activity, and passes camera updates to every attached
 * settings fragment. Both methods work on the one activity given at construction, and an unknown
 * screen name closes that activity.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.settings.timeZone.HiveCamSettingsTimeZoneActivity;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Opens the camera settings screens and tells them when the camera changed.
 */
public class CameraSettingsController {

    public static final String SCREEN_NOTIFICATIONS = "notifications";
    public static final String SCREEN_TIME_ZONE = "time_zone";

    private final FragmentActivity activity;

    public CameraSettingsController(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Notifications replaces whatever fragment is in the container and tags it with the screen
     * name. The time zone screen starts its own activity with the same intent extras, so it sees
     * the same camera, and finishes this activity so back does not return to it.
     */
    public void showScreen(String screen) {
        switch (screen) {
            case SCREEN_NOTIFICATIONS:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.hive_fragment_container, new HiveCamNotificationsSettingsFragment(), screen)
                        .commit();
                activity.setTitle(R.string.menu_camera_settings_notifications);
                break;
            case SCREEN_TIME_ZONE:
                activity.startActivity(new Intent(activity, HiveCamSettingsTimeZoneActivity.class)
                        .putExtras(activity.getIntent()));
                activity.finish();
                break;
            default:
                Logger.warn(CameraSettingsController.class.getSimpleName(), "unknown settings screen: " + screen);
                activity.finish();
        }
    }

    /** A camera update arrived (realtime, triggered or local): the settings screens show it. */
    public void handleEvent(Object event) {
        // Each added HiveCamSettingsBaseFragment gets onCameraUpdated. Fragments that are not
        // added, such as one being removed, are skipped, so they are never asked to touch their
        // views.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HiveCamSettingsBaseFragment && fragment.isAdded()) {
                ((HiveCamSettingsBaseFragment) fragment).onCameraUpdated();
            }
        }
    }
}
