/*
 * Presenter for the control mode setting. It translates between the controller's ControlMode and
 * the screen's ControlMode by constant name, reading the current mode from HeatingCoolModel and
 * sending changes through HeatingCoolController. The thermostat's configuration decides whether
 * the screen is restricted to heating only or cooling only.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.mode;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Drives the control mode setting of a heat/cool thermostat: heat, cool, both or off, within what it can do.
 */
public class ControlModePresenter {

    private final String nodeId;
    private final HeatingCoolController controller;
    private final HeatingCoolModel model;

    @Inject
    public ControlModePresenter(Fragment screen, HeatingCoolController controller) {
        this(ThermostatNodes.of(screen),
                controller, HeatingCoolModel.getInstance());
    }

    ControlModePresenter(String nodeId, HeatingCoolController controller, HeatingCoolModel model) {
        this.nodeId = nodeId;
        this.controller = controller;
        this.model = model;
    }

    public ControlModeSettingViewConfigurator.ControlMode getMode() {
        HeatingCoolController.ControlMode mode = model.getControlMode(nodeId);
        // The conversion goes through name() and valueOf, so every controller mode must have a
        // screen constant with the same name, or valueOf throws IllegalArgumentException. A null
        // mode is shown as OFF.
        return mode != null ? ControlModeSettingViewConfigurator.ControlMode.valueOf(mode.name())
                : ControlModeSettingViewConfigurator.ControlMode.OFF;
    }

    /**
     * @return the modes a heating-only or cooling-only thermostat is kept to; null when it does both
     */
    public ControlModeSettingViewConfigurator.ControlModeRestriction getModeRestriction() {
        HeatingCoolController.Config config = model.getConfiguration(nodeId);
        if (config == HeatingCoolController.Config.HEATING_ONLY) {
            return ControlModeSettingViewConfigurator.ControlModeRestriction.HEAT_ONLY;
        } else if (config == HeatingCoolController.Config.COOLING_ONLY) {
            return ControlModeSettingViewConfigurator.ControlModeRestriction.COOL_ONLY;
        }
        return null;
    }

    public void selectMode(ControlModeSettingViewConfigurator.ControlMode mode) {
        // Choosing the mode already shown sends no request and posts no event.
        if (mode == getMode()) {
            return;
        }
        controller.setControlMode(nodeId, HeatingCoolController.ControlMode.valueOf(mode.name()),
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        // Posts the same BoostEvent on both success and failure, so anyone
                        // listening hears that the request finished whatever its outcome.
                        EventBus.post(new LeakEvents.BoostEvent());
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        EventBus.post(new LeakEvents.BoostEvent());
                    }
                });
    }
}
