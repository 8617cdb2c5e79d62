/*
 * Snapshot for the thermostat view. Mode, target and duration are read from the step on every
 * call, while the zone list and the fixed and removable flags are set when render() builds it.
 * Each field comes with a Choices list and a Selection getter that returns the step's current
 * value, as in the plug state.
 */
package uk.co.lantenex.hive.hiveactions.then.tstat.hvac;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.Temperatures;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The thermostat then-step being edited: zone, mode, target and duration with their choices.
 */
public class ThermostatState extends StepState<ThermostatThen> {

    /**
     * Lower and upper bounds handed to Temperatures.range for the target choices.
     */
    private static final float MIN_TARGET = 7f;
    private static final float MAX_TARGET = 32f;

    private final List<ActionLabels> zones;
    private final boolean deviceFixed;
    private final boolean removable;

    ThermostatState(ThermostatThen then, List<ActionLabels> zones, boolean deviceFixed, boolean removable) {
        super(then);
        this.zones = zones;
        this.deviceFixed = deviceFixed;
        this.removable = removable;
    }

    public static String describeMode(HvacMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public String getZoneName(StringResolver resolver) {
        // Falls back to the no-device text until a zone is chosen.
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> getZoneChoices() {
        return zones;
    }

    public ActionLabels getZoneSelection() {
        return step.getDevice();
    }

    public boolean isDeviceFixed() {
        return deviceFixed;
    }

    public String getModeText(StringResolver resolver) {
        // Text for the current mode, made by the same helper that labels the mode choices.
        return describeMode(step.getMode(), resolver);
    }

    public List<HvacMode> getModeChoices() {
        return Arrays.asList(HvacMode.values());
    }

    public HvacMode getModeSelection() {
        return step.getMode();
    }

    public float getTargetTemperature() {
        return step.getTarget();
    }

    public List<Float> getTargetChoices() {
        return Temperatures.range(MIN_TARGET, MAX_TARGET);
    }

    public Float getTargetSelection() {
        return step.getTarget();
    }

    public ThenBlock getDuration() {
        return step.getDuration();
    }

    public List<ThenBlock> getDurationChoices() {
        // Passed to ThenBlock.of like the light and plug lists, but starting at 30, with no 0
        // choice.
        return ThenBlock.of(30, 60, 120, 180, 240, 360);
    }

    public ThenBlock getDurationSelection() {
        return step.getDuration();
    }

    public boolean isRemovable() {
        return removable;
    }
}
