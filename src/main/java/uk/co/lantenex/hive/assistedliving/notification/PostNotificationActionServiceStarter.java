/*
 * Receives a notification action broadcast and queues it to PostNotificationActionService, passing
 * the received intent on unchanged. The fixed job id must be used for every enqueue of that
 * service class.
 */
package uk.co.lantenex.hive.assistedliving.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

public class PostNotificationActionServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(
                context,
            PostNotificationActionService.class,
                20180725,
                intent);
    }
}
