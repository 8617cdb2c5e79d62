package uk.co.lantenex.hive.widgets.actions;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Builds broadcasts back to ActionsWidgetProvider for the app-launch button and for taps on grid
 * items.
 */
class PendingBroadcastFactory {

    private static final Class TARGET = ActionsWidgetProvider.class;
    private static final int REQUEST_CODE = 20190122;
    private static final int APP_LAUNCH_REQUEST_CODE = 20190123;
    private static final int UPDATE_EXTRAS_IN_EXISTING_INTENTS = PendingIntent.FLAG_UPDATE_CURRENT;
    static final String ACTION_APP_LAUNCH = "ACTION_APP_LAUNCH";
    static final String ACTION_TRIGGER_ACTION = "ACTION_TRIGGER_ACTION";
    private final Context mContext;

    PendingBroadcastFactory(Context context) {
        mContext = context;
    }

    PendingIntent getAppLaunchIntent() {
        Intent intent = new Intent(mContext, TARGET);
        intent.setAction(ACTION_APP_LAUNCH);

        // From Android S a mutability flag is required, and FLAG_MUTABLE allows extras to be
        // merged into the intent when it is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(
                    mContext, APP_LAUNCH_REQUEST_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        return PendingIntent.getBroadcast(
                mContext, APP_LAUNCH_REQUEST_CODE, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS);
    }

    /**
     * This template PendingIntent registers how to handle an action triggering.
     * When an action is clicked, the PendingIntent is updated with the details of
     * the action item and a second onReceive call is invoked, through an Intent.fillIn.
     *
     * @param appWidgetId the id of the widget instance.
     * @return an intent to be associated with tap events.
     */
    PendingIntent getTriggerActionIntentTemplate(int appWidgetId) {
        Intent intent = new Intent(mContext, TARGET);
        intent.setAction(ACTION_TRIGGER_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // PendingIntent matching ignores extras. Without a data URI unique to each widget id,
        // every widget would share this request code 0 PendingIntent, and FLAG_UPDATE_CURRENT
        // would leave only the last widget id in it.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Must be mutable, or the fill-in extras from getTriggerActionIntentFillIn could not
            // be merged in on tap.
            return PendingIntent.getBroadcast(mContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        return PendingIntent.getBroadcast(mContext, 0,
                intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS);
    }

    Intent getTriggerActionIntentFillIn(Action action) {

        Bundle b = new Bundle();
        // The Action travels as Gson JSON under "customExtras". onReceive turns the decorator's
        // string extra back into an Action with Gson.
        b.putString("customExtras", new Gson().toJson(action));

        Intent intent = new Intent();
        intent.putExtras(b);
        return intent;
    }
}
