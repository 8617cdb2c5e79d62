/*
 * Draws an information widget from the last data held for it in ViewStateStore and from its zone
 * in the data source. showData stores new data and then redraws. showRefreshing and showError
 * redraw from the stored data and only switch between the progress bar, refresh button and warning
 * image. Each call builds a complete RemoteViews and replaces the widget's views. For that reason
 * every state sets all three visibilities and all click intents again.
 */
package uk.co.lantenex.hive.ui.widgets.information.presenter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.WidgetClock;
import uk.co.lantenex.hive.ui.widgets.WidgetIntent;
import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationProvider;
import uk.co.lantenex.hive.ui.widgets.information.actions.InformationDataSource;
import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;

/**
 * Draws an information widget: the room and target temperatures in their colours, a flame while the heating heats
 * (grey when it is off), the refresh button (a turning progress while refreshing, a warning mark when the refresh
 * failed). The refresh button refreshes, the Hive icon opens the app, and a widget without a zone opens the zone
 * chooser when tapped.
 */
public class InformationPresenter {

    private final Context context;
    private final InformationDataSource source;
    private final WidgetClock clock;
    private final ViewStateStore viewStateStore;

    public InformationPresenter(Context context, InformationDataSource source, WidgetClock clock,
                                ViewStateStore viewStateStore) {
        this.context = context;
        this.source = source;
        this.clock = clock;
        this.viewStateStore = viewStateStore;
    }

    public void showData(int appWidgetId, InformationDefaults data) {
        // Null data is stored as the default, which shows placeholders and no read time.
        viewStateStore.put(appWidgetId, data == null ? InformationDefaults.getDefault() : data);
        RemoteViews views = buildViews(appWidgetId);
        views.setViewVisibility(R.id.widget_progressBar, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_refresh_button, View.VISIBLE);
        views.setViewVisibility(R.id.widget_result_img, View.INVISIBLE);
        publish(appWidgetId, views);
    }

    public void showRefreshing(int appWidgetId) {
        // The last temperatures stay on screen while refreshing; only the button turns into
        // progress.
        RemoteViews views = buildViews(appWidgetId);
        views.setViewVisibility(R.id.widget_refresh_button, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_progressBar, View.VISIBLE);
        views.setViewVisibility(R.id.widget_result_img, View.INVISIBLE);
        publish(appWidgetId, views);
    }

    public void showError(int appWidgetId) {
        RemoteViews views = buildViews(appWidgetId);
        views.setViewVisibility(R.id.widget_progressBar, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_refresh_button, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_result_img, View.VISIBLE);
        views.setImageViewResource(R.id.widget_result_img, R.drawable.widget_warning);
        publish(appWidgetId, views);
    }

    private RemoteViews buildViews(int appWidgetId) {
        InformationDefaults data = viewStateStore.get(appWidgetId);
        InformationZoneData zone = source.getZone(appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_information_layout);
        showTemperature(views, appWidgetId, R.id.widget_inside_temp_circle_image, R.id.widget_inside_temp_circle_text,
                data.getInsideTemperature());
        showTemperature(views, appWidgetId, R.id.widget_target_temp_circle_image, R.id.widget_target_temp_circle_text,
                data.getTargetTemperature());
        // With the default data neither flame shows, since both flags are false.
        views.setViewVisibility(R.id.widget_flame, data.isHeatingOn() ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.widget_flame_gray, data.isHeatingOff() ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.widget_weather, data.hasData() ? View.VISIBLE : View.INVISIBLE);
        // The time is cleared when there is no data, so an older time does not stay on screen.
        views.setTextViewText(R.id.widget_weather_postcode_text, data.hasData() ? clock.formatTime(data.getReadAt()) : "");
        views.setOnClickPendingIntent(R.id.widget_hive_icon, broadcast(appWidgetId, "ACTION_APP_LAUNCH", null));
        // The zone rides in the intent so RefreshAction need not load it.
        views.setOnClickPendingIntent(R.id.widget_refresh_button, broadcast(appWidgetId, "ACTION_REFRESH", zone));
        // After an error the warning image sits where the refresh button was and refreshes too.
        views.setOnClickPendingIntent(R.id.widget_result_img, broadcast(appWidgetId, "ACTION_REFRESH", zone));
        // A tap on the body opens the zone chooser while no zone is set, and the app once one is.
        views.setOnClickPendingIntent(R.id.widget_area_layout,
                broadcast(appWidgetId, zone == null ? "ACTION_SELECT_PMZ" : "ACTION_APP_LAUNCH", null));
        return views;
    }

    private void showTemperature(RemoteViews views, int appWidgetId, int circleId, int textId, float temperature) {
        // UNKNOWN is the exact value the default data carries, so an exact comparison finds it;
        // the circle then gets placeholder text and colour.
        if (temperature == InformationDefaults.UNKNOWN) {
            views.setTextViewText(textId, WidgetPendingIntents.PLACEHOLDER_TEXT);
            views.setInt(circleId, "setBackgroundColor", WidgetPendingIntents.PLACEHOLDER_COLOR);
            return;
        }
        RgbColor colour = WidgetPendingIntents.getColorForTemperature(temperature, appWidgetId);
        views.setTextViewText(textId, colour.getLabel() + "\u00B0");
        // Alpha 255 makes the circle fully opaque.
        views.setInt(circleId, "setBackgroundColor", Color.argb(255, colour.getRed(), colour.getGreen(), colour.getBlue()));
    }

    private PendingIntent broadcast(int appWidgetId, String action, InformationZoneData zone) {
        Intent intent = new Intent(context, WidgetInformationProvider.class)
                .setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        if (zone != null) {
            intent.putExtra(WidgetIntent.EXTRA_CUSTOM, zone);
        }
        // FLAG_UPDATE_CURRENT puts fresh extras, such as a newly chosen zone, into an existing
        // pending intent with the same code; IMMUTABLE is added from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Codes are spread per widget, e.g. widget 5 gives 5*4+14%4=22 for "ACTION_REFRESH" and 21
        // for both 17-character actions. Pending intents with different actions stay apart even
        // with the same code.
        return PendingIntent.getBroadcast(context, appWidgetId * 4 + action.length() % 4, intent, flags);
    }

    private void publish(int appWidgetId, RemoteViews views) {
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }
}
