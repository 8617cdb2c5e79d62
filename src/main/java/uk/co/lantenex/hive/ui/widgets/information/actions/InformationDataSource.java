package uk.co.lantenex.hive.ui.widgets.information.actions;

import android.content.Context;

import model.HeatingModel;

import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStore;
import uk.co.lantenex.hive.ui.widgets.information.presenter.InformationDefaults;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Where the information widget's data comes from: the zone kept for each widget, the home's devices read from the
 * cloud, and the heating model that holds what was read.
 */
public class InformationDataSource {

    /**
     * Each refresh calls exactly one of these.
     */
    public interface Callback {
        void onRefreshed();

        void onFailed();
    }

    private final Context context;
    private final PmzStore store;

    public InformationDataSource(Context context, PmzStore store) {
        this.context = context;
        this.store = store;
    }

    public InformationZoneData getZone(int appWidgetId) {
        return store.load(appWidgetId);
    }

    /**
     * Reads the home's devices from the cloud into the models.
     */
    public void refresh(final Callback callback) {
        // The controller saves what it reads into the models; the callback only reports the
        // outcome.
        RefreshController.getInstance().getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                callback.onRefreshed();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                callback.onFailed();
            }
        });
    }

    /**
     * @return what the widget shows of the zone as last read, the default without a zone
     */
    public InformationDefaults read(InformationZoneData zone) {
        // Without a zone or a heating node, the widget shows the default, which has no data.
        if (zone == null || zone.getHeatingNodeId() == null) {
            return InformationDefaults.getDefault();
        }
        HeatingModel heating = HeatingModel.getInstance();
        String id = zone.getHeatingNodeId();
        float inside = heating.getCurrentTemp(id);
        float target = heating.getTargetTemp(id);
        boolean off = ThermostatMode.OFF.equals(heating.getMode(id));
        // Heating counts as on only when it is not off and the target is above the room
        // temperature. For example, target 21 and room 19.5 is on, while 21 and 21 is not. The
        // read time is now, so hasData() holds.
        return new InformationDefaults(inside, target, !off && target > inside, off, System.currentTimeMillis());
    }
}
