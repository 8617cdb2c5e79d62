/*
 * Describes a humidity trigger by its direction and threshold, tells the cloud how to compare
 * readings, and stores both fields under two keys. The direction drives both getCondition and the
 * description format, so changing the direction changes the comparison and the sentence together.
 */
package uk.co.lantenex.hive.hiveactions.when.humidity;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * When the humidity of a zone rises above or falls below a threshold (in percent).
 */
public class HumidityTrigger extends WhenTrigger {

    /**
     * Starting threshold in percent, and also the default handed to readInt.
     */
    static final int DEFAULT_THRESHOLD = 70;

    private static final String DIRECTION = "direction";
    private static final String THRESHOLD = "threshold";

    /**
     * A new trigger starts as RISES_ABOVE 70, which is also what readParams passes as the
     * defaults.
     */
    private HumidityStates.HumidityDirection direction = HumidityStates.HumidityDirection.RISES_ABOVE;
    private int threshold = DEFAULT_THRESHOLD;

    @Override
    public TemplateType getType() {
        return TemplateType.HUMIDITY;
    }

    public HumidityStates.HumidityDirection getDirection() {
        return direction;
    }

    public void setDirection(HumidityStates.HumidityDirection direction) {
        this.direction = direction;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public RuleEntity.Condition getCondition() {
        // RISES_ABOVE maps to GT, and every other direction, which means FALLS_BELOW, maps to LT.
        return direction == HumidityStates.HumidityDirection.RISES_ABOVE
                ? RuleEntity.Condition.GT : RuleEntity.Condition.LT;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // The format gets the zone label and then the threshold number, for example the zone's
        // name and 70.
        return getDevice() == null ? resolver.resolve(R.string.hive_actions_choose_zone)
                : resolver.resolve(direction.descriptionRes, getDevice().label(resolver), threshold);
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // Direction is written by enum name and threshold as a decimal string, for example
        // RISES_ABOVE and "70".
        params.put(DIRECTION, direction.name());
        params.put(THRESHOLD, String.valueOf(threshold));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        direction = readEnum(params, DIRECTION, HumidityStates.HumidityDirection.RISES_ABOVE);
        threshold = readInt(params, THRESHOLD, DEFAULT_THRESHOLD);
    }
}
