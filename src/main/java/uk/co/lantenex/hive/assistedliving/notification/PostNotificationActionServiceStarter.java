package uk.co.lantenex.hive.assistedliving.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.aa;

public class PostNotificationActionServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        aa.a(
                context,
            PostNotificationActionService.class,
                20180725,
                intent);
    }
}
