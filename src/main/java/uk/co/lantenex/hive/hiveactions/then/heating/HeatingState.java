/*
 * Wraps a heating step's working copy for the editor view. Current values are read live from the
 * step, while the zone list, the zone-hidden flag and the trash flag are fixed when the presenter
 * builds the state in render. Mode, target and duration choices are rebuilt on each call from
 * fixed lists.
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.Temperatures;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The heating then-step being edited: the zone, the mode, the target and how long a boost lasts, with the
 * choices of each.
 */
public class HeatingState extends StepState<HeatingThen> {

    /**
     * Targets run from 5 to 32 in steps of 0.5, which Temperatures.range turns into 55 values: 54
     * steps plus the minimum.
     */
    private static final float MIN_TARGET = 5f;
    private static final float MAX_TARGET = 32f;

    private final List<ActionLabels> zones;
    /**
     * Set from the presenter's isDeviceFixed(); trashShown comes from its canRemove().
     */
    private final boolean zoneHidden;
    private final boolean trashShown;

    HeatingState(HeatingThen then, List<ActionLabels> zones, boolean zoneHidden, boolean trashShown) {
        super(then);
        this.zones = zones;
        this.zoneHidden = zoneHidden;
        this.trashShown = trashShown;
    }

    public static String formatMode(ThenHeatingOptions.ThenHeatingMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public String getZoneName(StringResolver resolver) {
        // Until a zone is chosen, the no-device text is shown in place of a name.
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> getZoneOptions() {
        return zones;
    }

    public ActionLabels getZoneSelection() {
        return step.getDevice();
    }

    public boolean isZoneHidden() {
        return zoneHidden;
    }

    public ThenHeatingOptions.ThenHeatingMode getMode() {
        return step.getMode();
    }

    public String getModeLabel(StringResolver resolver) {
        return formatMode(step.getMode(), resolver);
    }

    public List<ThenHeatingOptions.ThenHeatingMode> getModeOptions() {
        // All four modes, in declaration order: OFF, SCHEDULE, MANUAL, BOOST.
        return Arrays.asList(ThenHeatingOptions.ThenHeatingMode.values());
    }

    public ThenHeatingOptions.ThenHeatingMode getModeSelection() {
        return step.getMode();
    }

    public float getTargetTemperature() {
        return step.getTarget();
    }

    public List<Float> getTargetOptions() {
        return Temperatures.range(MIN_TARGET, MAX_TARGET);
    }

    public Float getTargetSelection() {
        // Boxed to match the element type of getTargetOptions; a target of 20f equals the 20.0
        // entry there.
        return step.getTarget();
    }

    public ThenBlock getDuration() {
        return step.getDuration();
    }

    public List<ThenBlock> getDurationOptions() {
        // Boost lengths of 30 minutes and 1, 2, 3, 4 and 6 hours. Because ThenBlock compares by
        // minutes, the step's current block equals the matching entry.
        return ThenBlock.of(30, 60, 120, 180, 240, 360);
    }

    public ThenBlock getDurationSelection() {
        return step.getDuration();
    }

    public boolean showTrash() {
        return trashShown;
    }
}
