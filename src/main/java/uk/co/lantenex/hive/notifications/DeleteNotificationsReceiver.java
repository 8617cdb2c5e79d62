package uk.co.lantenex.hive.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This gets executed when the user dismisses the notification.
 * It clears the notifications of the notification's node type.
 */
public class DeleteNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "nodeType" extra is passed on as is, and is null when the intent lacks it.
        NotificationCleaner.clearNotifications(context, intent.getStringExtra("nodeType"));
    }
}
