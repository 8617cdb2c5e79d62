package uk.co.lantenex.hive.widgets;

import android.content.Intent;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import java.util.concurrent.TimeUnit;

/**
 * A request from a widget to the app's JavaScript: a headless task named by the subclass, carrying the data it takes
 * from the intent. The JavaScript answers through the widgets' native modules.
 */
public abstract class HeadlessJsTask extends HeadlessJsTaskService {

    private static final long TIMEOUT_IN_MILLIS = TimeUnit.SECONDS.toMillis(30);

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come after super.onCreate. From Android O on, a service started with
        // startForegroundService has to go to the foreground soon.
        ServiceStarterCompat.setupForegroundRequestService(this);
    }

    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        // The JavaScript task gets 30 seconds, and the last argument lets it run while the app is
        // in the foreground too.
        return new HeadlessJsTaskConfig(getTaskName(), getData(intent), TIMEOUT_IN_MILLIS, true);
    }

    protected abstract WritableMap getData(Intent intent);

    protected abstract String getTaskName();
}
