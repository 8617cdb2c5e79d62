package uk.co.lantenex.hive.utils;

import android.content.Context;

/**
 * Builds the pending intents the home-screen widgets fire.
 */
public final class WidgetPendingIntents {

    private static Context appContext;

    private WidgetPendingIntents() {}

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
