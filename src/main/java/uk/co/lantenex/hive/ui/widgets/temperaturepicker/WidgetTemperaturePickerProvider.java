/*
 * Connects the temperature picker widget to its service, updater and error type through
 * BaseWidgetProvider. It also posts a WidgetEnabled event when the first such widget is enabled.
 */
package uk.co.lantenex.hive.ui.widgets.temperaturepicker;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.BaseWidgetProvider;
import uk.co.lantenex.hive.ui.widgets.WidgetErrors;

public class WidgetTemperaturePickerProvider extends BaseWidgetProvider {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only ACTION_APPWIDGET_ENABLED triggers the event, and the event is posted before the
        // base class handles the broadcast.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
            EventBus.post(new ActionEvents.WidgetEnabled());
        }

        // Every intent, including the enabled one, still reaches the base provider so its normal
        // handling runs.
        super.onReceive(context, intent);
    }

    @Override
    protected Class<? extends IntentService> getServiceClass() { return WidgetTemperaturePickerService.class; }

    @Override
    protected WidgetUpdater createUpdater(final Context context) { return new TemperaturePickerWidgetUpdater(context); }

    @Override
    protected RuntimeException createErrorException() { return new WidgetErrors.TemperaturePickerWidgetError(); }
}
