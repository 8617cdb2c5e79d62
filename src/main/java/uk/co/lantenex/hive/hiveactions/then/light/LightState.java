/*
 * Snapshot handed to the light view. Mode, brightness and duration are read live from the step
 * passed in, while the light options and the fixed and removable flags are set when render()
 * builds it. The static format helpers turn any option into text, so the dialogs can label every
 * choice and not just the current value. The shouldShow methods tell the view which pickers it may
 * open.
 */
package uk.co.lantenex.hive.hiveactions.then.light;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The light then-step being edited: the light, on or off, the brightness and how long, with their choices.
 */
public class LightState extends StepState<LightThen> {

    /**
     * Spacing between the offered brightness percentages.
     */
    private static final int BRIGHTNESS_STEP = 10;

    private final List<ActionLabels> lights;
    private final boolean lightFixed;
    private final boolean removable;

    LightState(LightThen then, List<ActionLabels> lights, boolean lightFixed, boolean removable) {
        super(then);
        this.lights = lights;
        this.lightFixed = lightFixed;
        this.removable = removable;
    }

    public static String formatMode(LightMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public static String formatBrightness(Integer brightness, StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_percent_format, brightness);
    }

    public static String formatDuration(ThenBlock duration, StringResolver resolver) {
        return duration.describe(resolver);
    }

    public boolean canRemove() {
        return removable;
    }

    public String getLightName(StringResolver resolver) {
        // Falls back to the no-device text until a light is chosen.
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> getLightOptions() {
        return lights;
    }

    public boolean isLightFixed() {
        return lightFixed;
    }

    /**
     * A fixed light gets no picker, so the view cannot change it.
     */
    public boolean shouldShowLightDialog() {
        return !lightFixed;
    }

    public LightMode getMode() {
        return step.getMode();
    }

    public List<LightMode> getModeOptions() {
        return Arrays.asList(LightMode.values());
    }

    public boolean shouldShowModeDialog() {
        return true;
    }

    public Integer getBrightness() {
        return step.getBrightness();
    }

    /**
     * Builds percentages from BRIGHTNESS_STEP up to 100 inclusive. With a step of 10 that gives
     * 10, 20, … 100: ten values, with no 0.
     */
    public List<Integer> getBrightnessOptions() {
        List<Integer> options = new ArrayList<>();
        for (int brightness = BRIGHTNESS_STEP; brightness <= 100; brightness += BRIGHTNESS_STEP) {
            options.add(brightness);
        }
        return options;
    }

    /** @return true while the light is turned on, the only time its brightness counts */
    public boolean shouldShowBrightnessDialog() {
        return step.getMode() == LightMode.ON;
    }

    public ThenBlock getDuration() {
        return step.getDuration();
    }

    public List<ThenBlock> getDurationOptions() {
        // Durations offered to the picker. The plug editor's list is the same without 5.
        return ThenBlock.of(0, 5, 15, 30, 60, 120, 240);
    }

    public boolean shouldShowDurationDialog() {
        return true;
    }
}
