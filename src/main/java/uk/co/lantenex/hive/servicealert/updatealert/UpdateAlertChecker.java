package uk.co.lantenex.hive.servicealert.updatealert;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Chooses the texts of the update dialog ({@link UpdateAlertDialogFragment#newInstance}: title, message, positive and
 * negative button, as string resources) for an update alert, and whether the dialog is shown.
 * The getters keep the names their callers use; each returns a string resource (0: no such button).
 * An optional app update or a service update is shown once; a forced or unsupported update every time.
 */
public class UpdateAlertChecker {

    private static final String PREFS = "update_alerts";

    private final Resources resources;
    private final SharedPreferences preferences;

    @Inject
    public UpdateAlertChecker(Context context) {
        resources = context.getResources();
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** @return the title of the app update dialog */
    public int getMajorVersion(UpdateAlert.UpdateType type) {
        // A null type throws NullPointerException in the switch. Any type other than FORCED and
        // UNSUPPORTED gets the optional texts.
        switch (type) {
            case FORCED:
                return R.string.forced_update_title;
            case UNSUPPORTED:
                return R.string.unsupported_update_title;
            default:
                return R.string.optional_update_title;
        }
    }

    /** @return the message of the app update dialog */
    public int getMinorVersion(UpdateAlert.UpdateType type) {
        switch (type) {
            case FORCED:
                return R.string.forced_update_message;
            case UNSUPPORTED:
                return R.string.unsupported_update_message;
            default:
                return R.string.optional_update_message;
        }
    }

    /** @return the positive button (open the store) of the app update dialog */
    public int getPatchVersion(UpdateAlert.UpdateType type) {
        // The same button for every update type.
        return R.string.update_alert_update;
    }

    /** @return the negative button of the app update dialog; none for a forced update */
    public int getMinimumVersion(UpdateAlert.UpdateType type) {
        switch (type) {
            case FORCED:
                // 0 means no negative button. The dialog has to handle it, and showOnce() keys it
                // as an empty name.
                return 0;
            case UNSUPPORTED:
                return R.string.update_alert_continue;
            default:
                return R.string.update_alert_not_now;
        }
    }

    /**
     * @return true when the app update dialog with this title, message and button is to be shown: always for a
     * forced or unsupported update, once for an optional one
     */
    public boolean shouldShowUpdateAlert(int title, int message, int positive) {
        // Decided by the title alone. Forced and unsupported titles always show and are never
        // recorded as shown.
        if (title == R.string.forced_update_title || title == R.string.unsupported_update_title) {
            return true;
        }
        // An optional update shows once for each combination of title, message and button. The
        // same texts stay hidden afterwards, even for a newer version.
        return showOnce("app", title, message, positive);
    }

    /** @return the title of the service update dialog */
    public int getActionsBlockMillis(UpdateAlert.Type type) {
        return R.string.service_update_title;
    }

    /** @return the message of the service update dialog: what the update stops for a while */
    public int getHubBlockMillis(UpdateAlert.Type type) {
        // HEATING, and any type not named above, gets the heating message.
        switch (type) {
            case ACTIONS:
                return R.string.service_update_actions_message;
            case HUB:
                return R.string.service_update_hub_message;
            default:
                return R.string.service_update_heating_message;
        }
    }

    /** @return the positive button (more about the update) of the service update dialog */
    public int getHeatingBlockMillis(UpdateAlert.Type type) {
        return R.string.learn_more;
    }

    /** @return the negative button of the service update dialog */
    public int getDurationDays(UpdateAlert.Type type) {
        return R.string.dismiss;
    }

    /** @return true the first time the service update dialog with this title, message and button comes up */
    public boolean shouldShowAlert(int title, int message, int positive) {
        return showOnce("service", title, message, positive);
    }

    private boolean showOnce(String kind, int title, int message, int positive) {
        // Keyed by resource entry names rather than ids, which can change between builds. For
        // example: "app:optional_update_title:optional_update_message:update_alert_update".
        String key = kind + ":" + name(title) + ":" + name(message) + ":" + name(positive);
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        // Recorded as shown before the dialog appears. If it is then never shown, it is still not
        // offered again.
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }

    private String name(int resId) {
        // 0 is no resource, and getResourceEntryName would throw Resources.NotFoundException for
        // it.
        return resId == 0 ? "" : resources.getResourceEntryName(resId);
    }
}
