/*
 * Presenter for the emergency heating setting. It reads the node's override and temperatures from
 * HeatingCoolModel and starts or stops emergency heating through HeatingCoolController. The view
 * is held only between attachView and detachView. Both request outcomes ask the attached view to
 * refresh.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Drives the emergency heating setting of a heat/cool thermostat: the auxiliary heat runs instead of the heat
 * pump until switched off.
 */
public class EmergencyHeatingPresenter {

    private final String nodeId;
    private final HeatingCoolController controller;
    private final HeatingCoolModel model;
    /**
     * Null whenever no view is attached; every callback checks it before use.
     */
    private View view;

    @Inject
    public EmergencyHeatingPresenter(Fragment screen, HeatingCoolController controller) {
        this(ThermostatNodes.of(screen),
                controller, HeatingCoolModel.getInstance());
    }

    EmergencyHeatingPresenter(String nodeId, HeatingCoolController controller, HeatingCoolModel model) {
        this.nodeId = nodeId;
        this.controller = controller;
        this.model = model;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isEmergencyOn() {
        return model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.EMERGENCY_HEAT;
    }

    /**
     * @return the temperature inside, which decides whether emergency heating may be switched on
     */
    public float getTemperature() {
        Float temperature = model.getTemperature(nodeId);
        // A missing reading comes back as Float.MAX_VALUE, not null, so callers always get a
        // number that is higher than any real reading.
        return temperature != null ? temperature : Float.MAX_VALUE;
    }

    public void enableEmergencyHeating() {
        Float heatTarget = model.getTargetHeatTemp(nodeId);
        // Emergency heating starts at the node's current heat target. If the model has none, it
        // starts at the model's minimum heat target instead.
        controller.startEmergencyHeating(nodeId, heatTarget != null ? heatTarget : model.getMinHeatTargetTemp(),
                refreshing());
    }

    public void disableEmergencyHeating() {
        controller.stopEmergencyHeating(nodeId, refreshing());
    }

    /**
     * Success and failure do the same thing: the screen refreshes so it shows whatever state the
     * model now holds.
     */
    private ResponseCallback<NodeEntity> refreshing() {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (view != null) {
                    view.refresh();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.refresh();
                }
            }
        };
    }

    /**
     * The settings screen.
     */
    public interface View {

        void refresh();
    }
}
