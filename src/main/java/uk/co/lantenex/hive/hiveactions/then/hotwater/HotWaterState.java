/*
 * Wraps a hot water step's working copy for its editor with the four modes and three boost
 * lengths, and decides which pickers the view offers.
 */
package uk.co.lantenex.hive.hiveactions.then.hotwater;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The hot water then-step being edited with its modes and boost durations.
 */
public class HotWaterState extends StepState<HotWaterThen> {

    private final boolean removable;

    HotWaterState(HotWaterThen then, boolean removable) {
        super(then);
        this.removable = removable;
    }

    public static String formatMode(HotWaterModes.HotWaterMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public static String formatDuration(ThenBlock duration, StringResolver resolver) {
        return duration.describe(resolver);
    }

    public boolean canRemove() {
        return removable;
    }

    public HotWaterModes.HotWaterMode getMode() {
        return step.getMode();
    }

    public List<HotWaterModes.HotWaterMode> getModeOptions() {
        return Arrays.asList(HotWaterModes.HotWaterMode.values());
    }

    public ThenBlock getDuration() {
        return step.getDuration();
    }

    public List<ThenBlock> getDurationOptions() {
        // 30 minutes, 1 hour and 2 hours.
        return ThenBlock.of(30, 60, 120);
    }

    public boolean shouldShowModeDialog() {
        // Always true, since the enum has four modes.
        return getModeOptions().size() > 1;
    }

    /** @return true when the duration counts (a boost) and there is more than one to choose */
    public boolean shouldShowDurationDialog() {
        // With three duration options, this is true exactly when the mode is BOOST.
        return step.getMode() == HotWaterModes.HotWaterMode.BOOST && getDurationOptions().size() > 1;
    }
}
