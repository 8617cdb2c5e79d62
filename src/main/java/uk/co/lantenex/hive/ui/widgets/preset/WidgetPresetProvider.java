/*
 * Connects the preset widget to its service, updater and error type by supplying them to
 * BaseWidgetProvider. When widgets are deleted, it also overwrites their stored preset
 * temperatures.
 */
package uk.co.lantenex.hive.ui.widgets.preset;

import android.app.IntentService;
import android.content.Context;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.BaseWidgetProvider;
import uk.co.lantenex.hive.ui.widgets.WidgetErrors;

public class WidgetPresetProvider extends BaseWidgetProvider {

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int widgetId: appWidgetIds) {
            // Each deleted widget's entry is set to -1.0F, so a later widget that reuses the id
            // does not read the old preset.
            HiveAppStatusModel.getInstance().setWidgetPresetTemperature(widgetId, -1.0F);
        }
    }

    @Override
    protected Class<? extends IntentService> getServiceClass() {
        return WidgetPresetService.class;
    }

    @Override
    protected WidgetUpdater createUpdater(final Context context) {
        return new PresetWidgetUpdater(context);
    }

    @Override
    protected RuntimeException createErrorException() {
        return new WidgetErrors.PresetWidgetError();
    }
}
