package uk.co.lantenex.hive.core;

import android.os.Looper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Process-wide set-up that must run before anything else in the application starts.
 */
public final class AppSetup {

    private AppSetup() {}

    /**
     * This must run before AndroidSchedulers.mainThread() is first used, since the handler applies
     * only when that scheduler is first made.
     */
    public static void init() {
        // results delivered to the main thread are posted as asynchronous messages, not held back by vsync
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper(), true));
    }
}
