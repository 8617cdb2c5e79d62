/*
 * A camera then-step that holds only an on/off mode, starting as ON. It describes itself from its
 * chosen camera and stores the mode by enum name under "mode".
 */
package uk.co.lantenex.hive.hiveactions.then.hivecam;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Turns a Hive camera's view on or off.
 */
public class HiveCamThen extends ThenAction {

    private static final String MODE = "mode";

    private LightMode mode = LightMode.ON;

    @Override
    public TemplateType getType() {
        return TemplateType.HIVE_CAM_MODE;
    }

    public LightMode getMode() {
        return mode;
    }

    public void setMode(LightMode mode) {
        this.mode = mode;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // With no camera chosen, the description asks for one. Otherwise ON and OFF pick different
        // strings, each with the camera's label filled in.
        if (getDevice() == null) {
            return resolver.resolve(R.string.hive_actions_choose_hive_cam);
        }
        return resolver.resolve(mode == LightMode.ON ? R.string.hive_actions_then_camera_on
                : R.string.hive_actions_then_camera_off, getDevice().label(resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        params.put(MODE, mode.name());
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // ON is passed as the default, the same value a new step starts with.
        mode = readEnum(params, MODE, LightMode.ON);
    }
}
