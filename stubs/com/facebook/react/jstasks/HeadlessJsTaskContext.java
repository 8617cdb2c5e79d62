// Stand-in for React Native's HeadlessJsTaskContext (React Native is not served): the JavaScript side's task queue.
// One per application. No JavaScript runs here, so it keeps the tasks started, in order, for whoever plays
// the JavaScript side.
package com.facebook.react.jstasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HeadlessJsTaskContext {

    private static final Map<Context, HeadlessJsTaskContext> INSTANCES = new WeakHashMap<>();

    private final List<HeadlessJsTaskConfig> mStartedTasks = new ArrayList<>();

    public static synchronized HeadlessJsTaskContext getInstance(Context context) {
        Context application = context.getApplicationContext();
        HeadlessJsTaskContext instance = INSTANCES.get(application);
        if (instance == null) {
            instance = new HeadlessJsTaskContext();
            INSTANCES.put(application, instance);
        }
        return instance;
    }

    /** Starts the task and returns its id. */
    public synchronized int startTask(HeadlessJsTaskConfig taskConfig) {
        // No UI-thread or foreground check here, unlike React Native's startTask.
        mStartedTasks.add(taskConfig);
        return mStartedTasks.size();
    }

    /** The tasks started so far, oldest first. */
    public synchronized List<HeadlessJsTaskConfig> getStartedTasks() {
        return new ArrayList<>(mStartedTasks);
    }
}
