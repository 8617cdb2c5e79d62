package uk.co.lantenex.hive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.errors.ApiError;

/**
 * Takes the user where a service they asked for can be had: tells them a plan has ended and offers to call Hive, calls
 * the experts of a service, opens web pages (the hub upgrade).
 */
public class EntitlementNavigator {

    /**
     * The services the user can call Hive's experts about.
     */
    public enum ServiceType {
        /**
         * Each service carries the message shown before calling about it.
         */
        HEATING(R.string.entitlement_call_heating),
        BOILER(R.string.entitlement_call_boiler),
        LEAK(R.string.entitlement_call_leak);

        private final int callMessageRes;

        ServiceType(int callMessageRes) {
            this.callMessageRes = callMessageRes;
        }
    }

    private final Context context;

    @Inject
    public EntitlementNavigator(Context context) {
        this.context = context;
    }

    /**
     * The cloud refused a request because the user's plan does not include the service: tells the user and offers to
     * call Hive to renew it.
     */
    public void handleError(ApiError error) {
        String number = context.getString(R.string.account_support_number);
        String message = context.getString(R.string.entitlement_ended_message, number);
        // A dialog needs an activity. Other contexts get a toast and no offer to call.
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.entitlement_ended_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.entitlement_call_us, (dialog, which) -> dial(number))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public void showError(ApiError error) {
        handleError(error);
    }

    public void show(ApiError error) {
        handleError(error);
    }

    /**
     * Shows the message in a dialog on the activity.
     */
    public static void showMessage(Activity activity, String message) {
        // Nothing is shown for a finishing activity, which can no longer show a dialog.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * @return what the user is told before calling the experts of the service
     */
    public String getCallMessage(ServiceType serviceType) {
        // The message takes one argument, the support number.
        return context.getString(serviceType.callMessageRes, context.getString(R.string.account_support_number));
    }

    /**
     * Dials Hive's number for the service (the user confirms the call in the dialler).
     */
    public void call(ServiceType serviceType) {
        // Every service dials the same support number; only the message differs.
        dial(context.getString(R.string.account_support_number));
    }

    public void openUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the page where the user can have their hub upgraded.
     */
    public void navigate() {
        openUrl(context.getString(R.string.hub_upgrade_url));
    }

    private void dial(String number) {
        // Spaces are stripped for the tel: URI, so "01 23" dials "0123". ACTION_DIAL only fills in
        // the dialler.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
    }

    private void start(Intent intent) {
        // Starting an activity from any other context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
