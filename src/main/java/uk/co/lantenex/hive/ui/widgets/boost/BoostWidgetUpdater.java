/*
 * Sends a boost from a widget tap. The boost type is fixed at construction from the provider
 * class. perform handles only ACTION_BOOST and passes other actions to the base. It looks up the
 * widget's zone and turns the stored hours into minutes. It then calls the hot water or the
 * heating controller, and redraws the widget whether the request succeeds or fails.
 */
package uk.co.lantenex.hive.ui.widgets.boost;

import android.app.Service;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.boost.BoostModel2;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost.WidgetHotWaterBoostProvider;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HotWaterController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The boost widgets (heating or hot water, told apart by their provider): a tap boosts the widget's zone for the
 * hours chosen when it was set up.
 */
public class BoostWidgetUpdater extends WidgetUpdater {

    /**
     * Must match the action BoostWidgetService puts in the widget's click intent.
     */
    public static final String ACTION_BOOST = "boost_from_widget";
    /**
     * Target temperature sent with each heating boost, together with the zone's heating node id.
     */
    static final float HEATING_BOOST_TEMPERATURE = 22f;

    private final BoostModel2.BoostType boostType;

    public BoostWidgetUpdater(Context context, Class<? extends AppWidgetProvider> providerClass,
                              Class<? extends Service> serviceClass) {
        super(context, providerClass, serviceClass);
        // Any provider but the hot water one means a heating boost.
        boostType = WidgetHotWaterBoostProvider.class.equals(providerClass)
                ? BoostModel2.BoostType.HOT_WATER_BOOST : BoostModel2.BoostType.HEATING_BOOST;
    }

    public BoostModel2.BoostType getBoostType() {
        return boostType;
    }

    @Override
    public boolean perform(String action, int appWidgetId) {
        if (!ACTION_BOOST.equals(action)) {
            return super.perform(action, appWidgetId);
        }
        PlumbMultiZone zone = getZone(appWidgetId);
        // With no zone for the widget the action still counts as handled, and no request is sent.
        if (zone == null) {
            return true;
        }
        // Stored hours become minutes, e.g. 2 hours gives 120.
        int minutes = HiveAppStatusModel.getInstance().getWidgetsBoostTime(appWidgetId) * 60;
        final int[] ids = {appWidgetId};
        // Both outcomes redraw the same widget, so it shows its state after the request whatever
        // the result.
        ResponseCallback<NodeEntity> redraw = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                update(ids);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                update(ids);
            }
        };
        if (boostType == BoostModel2.BoostType.HOT_WATER_BOOST) {
            // A hot water boost sends no node id; only the heating boost uses the zone's heating
            // node.
            HotWaterController.getInstance().setBoostMode(minutes, redraw);
        } else {
            HeatingController.getInstance().setBoostMode(zone.getHeatingNodeId(), minutes, HEATING_BOOST_TEMPERATURE, redraw);
        }
        // True reports the action handled at once, though the request completes later in the
        // callback.
        return true;
    }
}
