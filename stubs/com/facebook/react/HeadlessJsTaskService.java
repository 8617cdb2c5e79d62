// Stand-in for React Native's HeadlessJsTaskService (React Native is not served): a service that starts a JavaScript
// task. No JavaScript runs here: the task is handed to HeadlessJsTaskContext, which keeps the tasks started.
package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.jstasks.HeadlessJsTaskContext;

public abstract class HeadlessJsTaskService extends Service {

    private static PowerManager.WakeLock sWakeLock;

    /** Keeps the CPU awake until a task service stops, as a task may be started from a broadcast. */
    public static void acquireWakeLockNow(Context context) {
        if (sWakeLock == null || !sWakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    HeadlessJsTaskService.class.getCanonicalName());
            sWakeLock.setReferenceCounted(false);
            sWakeLock.acquire();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
        if (taskConfig != null) {
            acquireWakeLockNow(this);
            // The task is only recorded here; React Native would run it in JavaScript and stop the
            // service when no task remains.
            HeadlessJsTaskContext.getInstance(this).startTask(taskConfig);
            return START_REDELIVER_INTENT;
        }
        return START_NOT_STICKY;
    }

    /** The task to start for this intent, or null to start none. */
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sWakeLock != null) {
            sWakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
