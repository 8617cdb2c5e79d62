/*
 * Handles widget taps. For the preset action it sends the zone's heating node the preset
 * temperature stored for that widget, then opens the app without waiting for the reply. Any other
 * action goes to the base updater.
 */
package uk.co.lantenex.hive.ui.widgets.preset;

import android.content.Context;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The preset widget: a tap sets its zone's target to the widget's preset temperature and opens the app.
 */
public class PresetWidgetUpdater extends WidgetUpdater {

    public static final String ACTION_APPLY_PRESET = "update_and_launch_app_from_widget";

    public PresetWidgetUpdater(Context context) {
        super(context, WidgetPresetProvider.class, WidgetPresetService.class);
    }

    @Override
    public boolean perform(String action, int appWidgetId) {
        if (!ACTION_APPLY_PRESET.equals(action)) {
            return super.perform(action, appWidgetId);
        }
        // With no stored zone no request is sent, but the app still opens and the action counts as
        // handled.
        PlumbMultiZone zone = getZone(appWidgetId);
        if (zone != null) {
            float preset = HiveAppStatusModel.getInstance().getWidgetPresetTemperature(appWidgetId);
            // The id is wrapped in a one-element array because update is given an array of ids.
            final int[] ids = {appWidgetId};
            HeatingController.getInstance().setTargetTemperature(zone.getHeatingNodeId(), (double) preset,
                    new ResponseCallback<NodeEntity>(NodeEntity.class) {
                        @Override
                        public void onSuccess(NodeEntity response) {
                            // Success and failure both redraw the widget, so it shows the
                            // heating's state after the attempt.
                            update(ids);
                        }

                        @Override
                        public void onFailure(String errorCode, String responseBody) {
                            update(ids);
                        }
                    });
        }
        openApp();
        return true;
    }
}
