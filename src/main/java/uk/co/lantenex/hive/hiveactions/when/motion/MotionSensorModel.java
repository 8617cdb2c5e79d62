/*
 * Wraps a motion sensor trigger with the sensor list and a hidden flag for the view, and exposes
 * the chosen sensor both as the device itself and as a label. The presenter builds a new one on
 * each render.
 */
package uk.co.lantenex.hive.hiveactions.when.motion;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The motion sensor trigger being edited with the sensors it can listen to.
 */
public class MotionSensorModel extends StepState<MotionSensorTrigger> {

    private final List<ActionLabels> sensors;
    /**
     * Receives the presenter's isDeviceFixed() result.
     */
    private final boolean sensorHidden;

    MotionSensorModel(MotionSensorTrigger trigger, List<ActionLabels> sensors, boolean sensorHidden) {
        super(trigger);
        this.sensors = sensors;
        this.sensorHidden = sensorHidden;
    }

    public ActionLabels getSelectedSensor() {
        return step.getDevice();
    }

    public List<ActionLabels> getSensorOptions() {
        return sensors;
    }

    /**
     * Falls back to the no-device string while no sensor is chosen, so the view always gets a
     * label.
     */
    public String getSensorValue(StringResolver resolver) {
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public boolean isSensorOptionHidden() {
        return sensorHidden;
    }
}
