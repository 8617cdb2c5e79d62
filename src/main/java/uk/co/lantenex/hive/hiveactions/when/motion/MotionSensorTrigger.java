package uk.co.lantenex.hive.hiveactions.when.motion;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * When a motion sensor detects motion.
 */
public class MotionSensorTrigger extends WhenTrigger {

    @Override
    public TemplateType getType() {
        return TemplateType.MOTION_SENSOR;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Uses the same motion sentence as the camera trigger, filled with the sensor's label.
        return getDevice() == null ? resolver.resolve(R.string.hive_actions_choose_sensor)
                : resolver.resolve(R.string.hive_actions_when_motion_format, getDevice().label(resolver));
    }

    /**
     * Only the inherited device identifies this trigger, so no params are written or read.
     */
    @Override
    protected void writeParams(Map<String, String> params) {
        // the sensor is all there is to it
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // the sensor is all there is to it
    }
}
