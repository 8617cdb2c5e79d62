/*
 * Snapshot for the plug view. Mode and duration are read live from the step, while the plug list
 * and the fixed and removable flags are set when render() builds it. Each field has a plain getter
 * and a matching Selection getter that return the same step value, plus a Choices list. The static
 * describe helpers label any choice, not just the current one.
 */
package uk.co.lantenex.hive.hiveactions.then.plug;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The plug then-step being edited with its plugs, on/off and durations.
 */
public class PlugState extends StepState<PlugThen> {

    private final List<ActionLabels> plugs;
    private final boolean deviceFixed;
    private final boolean removable;

    PlugState(PlugThen then, List<ActionLabels> plugs, boolean deviceFixed, boolean removable) {
        super(then);
        this.plugs = plugs;
        this.deviceFixed = deviceFixed;
        this.removable = removable;
    }

    public static String describeMode(LightMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public static String describeDuration(ThenBlock duration, StringResolver resolver) {
        return duration.describe(resolver);
    }

    public String getDeviceName(StringResolver resolver) {
        // Falls back to the no-device text until a plug is chosen.
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> getDeviceChoices() {
        return plugs;
    }

    public ActionLabels getDeviceSelection() {
        return step.getDevice();
    }

    public boolean isDeviceFixed() {
        return deviceFixed;
    }

    public LightMode getMode() {
        return step.getMode();
    }

    public List<LightMode> getModeChoices() {
        // All LightMode constants are offered, in declaration order.
        return Arrays.asList(LightMode.values());
    }

    public LightMode getModeSelection() {
        return step.getMode();
    }

    public ThenBlock getDuration() {
        return step.getDuration();
    }

    public List<ThenBlock> getDurationChoices() {
        // Durations offered to the picker; unlike the light list, there is no 5.
        return ThenBlock.of(0, 15, 30, 60, 120, 240);
    }

    public ThenBlock getDurationSelection() {
        return step.getDuration();
    }

    public boolean isRemovable() {
        return removable;
    }
}
