/*
 * Sends ACTION_APPWIDGET_UPDATE to each of the app's own widget providers that has at least one
 * placed widget, carrying those widgets' ids, so that each provider's onUpdate redraws them.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Asks every home-screen widget of the app that is placed on the home screen to show fresh data.
 */
public class WidgetUpdater {

    private final Context context;

    @Inject
    public WidgetUpdater(Context context) {
        this.context = context;
    }

    public void update() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            int[] ids = manager.getAppWidgetIds(provider);
            // getInstalledProviders lists every package's providers, so others are filtered out,
            // and providers with no placed widgets get no broadcast.
            if (provider.getPackageName().equals(context.getPackageName()) && ids.length > 0) {
                // setComponent makes the broadcast explicit, so only that provider receives it.
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }
}
