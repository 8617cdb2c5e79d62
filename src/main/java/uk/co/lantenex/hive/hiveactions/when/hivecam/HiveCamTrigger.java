package uk.co.lantenex.hive.hiveactions.when.hivecam;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * When a Hive camera detects motion.
 */
public class HiveCamTrigger extends WhenTrigger {

    @Override
    public TemplateType getType() {
        return TemplateType.HIVE_CAM;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Uses the same motion sentence as the motion sensor trigger, filled with the camera's
        // label.
        return getDevice() == null ? resolver.resolve(R.string.hive_actions_choose_hive_cam)
                : resolver.resolve(R.string.hive_actions_when_motion_format, getDevice().label(resolver));
    }

    /**
     * Only the inherited device identifies this trigger, so no params are written or read.
     */
    @Override
    protected void writeParams(Map<String, String> params) {
        // the camera is all there is to it
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // the camera is all there is to it
    }
}
