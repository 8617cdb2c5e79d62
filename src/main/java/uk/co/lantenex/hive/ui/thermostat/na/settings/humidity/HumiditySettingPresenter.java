/*
 * Presenter for the target humidity setting. It reads the node's values from HumidityModel as
 * floats and rounds them to whole numbers for the screen, and sends new targets through
 * HumidityController. Whether the setting can be changed depends on the thermostat's control mode
 * in HeatingCoolModel.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.humidity;

import android.support.v4.app.Fragment;

import javax.inject.Inject;

import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.controllers.SimpleSuccessFailureCallback;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

/**
 * Drives the humidity setting of a heat/cool thermostat: the humidity it keeps, within its range and steps.
 */
public class HumiditySettingPresenter {

    private final String nodeId;
    private final HumidityModel model;
    private final HumidityController controller;

    @Inject
    public HumiditySettingPresenter(Fragment screen) {
        this(ThermostatNodes.of(screen),
                HumidityModel.getInstance(), HumidityController.getInstance());
    }

    HumiditySettingPresenter(String nodeId, HumidityModel model, HumidityController controller) {
        this.nodeId = nodeId;
        this.model = model;
        this.controller = controller;
    }

    public boolean isSupported() {
        return model.hasHumidityControl(nodeId);
    }

    /**
     * @return true when a target humidity is set (it is off otherwise)
     */
    public boolean hasHumiditySetting() {
        return model.getTargetHumidity(nodeId) > 0;
    }

    /**
     * @return true unless the thermostat is off
     */
    public boolean isEnabled() {
        // Reads the shared HeatingCoolModel instance directly rather than an injected model. A
        // null control mode counts as enabled.
        return HeatingCoolModel.getInstance().getControlMode(nodeId) != HeatingCoolController.ControlMode.OFF;
    }

    public int getHumidity() {
        // Math.round rounds halves up, so a target of 45.5 gives 46.
        return Math.round(model.getTargetHumidity(nodeId));
    }

    public int getMinimum() {
        return Math.round(model.getMinTargetHumidity(nodeId));
    }

    public int getMaximum() {
        return Math.round(model.getMaxTargetHumidity(nodeId));
    }

    public int getStep() {
        // The step is never below 1. An increment of 0.4 would round to 0 and is raised to 1, so
        // stepping through the range always moves forward.
        return Math.max(1, Math.round(model.getTargetHumidityIncrement(nodeId)));
    }

    /**
     * @param humidity the humidity to keep, 0 for off
     */
    public void setHumidity(int humidity) {
        controller.setTargetHumidity(nodeId, humidity, new SimpleSuccessFailureCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
