/*
 * Wraps a humidity trigger with the zone list and a hidden flag for the view, and supplies the
 * labels and option lists for zone, direction and threshold. Threshold options are rebuilt from
 * fixed bounds on each call. The threshold picker's title follows the trigger's current direction,
 * so it has to be read again after the direction changes.
 */
package uk.co.lantenex.hive.hiveactions.when.humidity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The humidity trigger being edited with the zones, directions and thresholds it can be set to.
 */
public class HumidityConfig extends StepState<HumidityTrigger> {

    /**
     * The threshold options run from 30 to 90 percent in steps of 5, both ends included: 30, 35,
     * and so on up to 90, which makes thirteen values.
     */
    private static final int MIN_THRESHOLD = 30;
    private static final int MAX_THRESHOLD = 90;
    private static final int THRESHOLD_STEP = 5;

    private final List<ActionLabels> zones;
    private final boolean zoneHidden;

    HumidityConfig(HumidityTrigger trigger, List<ActionLabels> zones, boolean zoneHidden) {
        super(trigger);
        this.zones = zones;
        this.zoneHidden = zoneHidden;
    }

    public static String stateLabelOf(HumidityStates.HumidityDirection direction, StringResolver resolver) {
        return resolver.resolve(direction.labelRes);
    }

    /**
     * The threshold is a whole percentage passed as it is to the percent format.
     */
    public static String thresholdLabelOf(Integer threshold, StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_percent_format, threshold);
    }

    public HumidityStates.HumidityDirection currentDirection() {
        return step.getDirection();
    }

    public Integer currentThreshold() {
        return step.getThreshold();
    }

    public boolean isZoneHidden() {
        return zoneHidden;
    }

    public String zoneLabel(StringResolver resolver) {
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> zoneOptions() {
        return zones;
    }

    public int zoneTitleRes() {
        return R.string.hive_actions_choose_zone;
    }

    public List<HumidityStates.HumidityDirection> stateOptions() {
        return Arrays.asList(HumidityStates.HumidityDirection.values());
    }

    public int stateTitleRes() {
        return R.string.hive_actions_choose_zone_humidity_state;
    }

    /**
     * A new list on every call, so a caller can change it without affecting later calls.
     */
    public List<Integer> thresholdOptions() {
        List<Integer> thresholds = new ArrayList<>();
        // With a step of 5, the loop reaches 90 exactly and stops after adding it.
        for (int threshold = MIN_THRESHOLD; threshold <= MAX_THRESHOLD; threshold += THRESHOLD_STEP) {
            thresholds.add(threshold);
        }
        return thresholds;
    }

    public int thresholdTitleRes() {
        // Any direction other than FALLS_BELOW, which at present means only RISES_ABOVE, gets the
        // rises-above title.
        return step.getDirection() == HumidityStates.HumidityDirection.FALLS_BELOW
                ? R.string.hive_actions_choose_zone_falls_below : R.string.hive_actions_choose_zone_rises_above;
    }
}
