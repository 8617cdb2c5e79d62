/*
 * Wraps a contact sensor trigger with the sensor list and a hidden flag for the view, and turns
 * the trigger's device and state into labels through the resolver. The presenter builds a new one
 * on each render. The state options come straight from the ContactState enum, so adding a constant
 * there adds a choice here.
 */
package uk.co.lantenex.hive.hiveactions.when.contact;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The door sensor trigger being edited with the sensors and states it can be set to.
 */
public class ContactSensorConfig extends StepState<ContactSensorTrigger> {

    private final List<ActionLabels> sensors;
    /**
     * Receives the presenter's isDeviceFixed() result, which tells the view whether to hide the
     * sensor picker.
     */
    private final boolean sensorHidden;

    ContactSensorConfig(ContactSensorTrigger trigger, List<ActionLabels> sensors, boolean sensorHidden) {
        super(trigger);
        this.sensors = sensors;
        this.sensorHidden = sensorHidden;
    }

    /**
     * Static so the picker can label every option, not only the current state.
     */
    public static String stateLabelOf(ContactSensorTrigger.ContactState state, StringResolver resolver) {
        return resolver.resolve(state.labelRes);
    }

    public boolean isSensorHidden() {
        return sensorHidden;
    }

    /**
     * Falls back to the no-device string while no sensor is chosen.
     */
    public String sensorLabel(StringResolver resolver) {
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> sensorOptions() {
        return sensors;
    }

    public int sensorTitleRes() {
        return R.string.hive_actions_choose_sensor;
    }

    public String stateLabel(StringResolver resolver) {
        return stateLabelOf(step.getState(), resolver);
    }

    public List<ContactSensorTrigger.ContactState> stateOptions() {
        return Arrays.asList(ContactSensorTrigger.ContactState.values());
    }

    public int stateTitleRes() {
        return R.string.hive_actions_choose_contact_sensor_state;
    }
}
