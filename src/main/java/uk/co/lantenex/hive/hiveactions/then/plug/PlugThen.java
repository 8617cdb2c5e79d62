/*
 * Models a plug then-step as an on/off mode and a duration, described for the list and saved as
 * string parameters. A new step starts as ON with a zero-minute block. The mode is stored by enum
 * name and the duration by its minute count. readParams rebuilds both with ON and 0 as the
 * fallbacks.
 */
package uk.co.lantenex.hive.hiveactions.then.plug;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Turns a plug on or off, for a while or until changed.
 */
public class PlugThen extends ThenAction {

    private static final String MODE = "mode";
    private static final String DURATION = "duration";

    private LightMode mode = LightMode.ON;
    private ThenBlock duration = new ThenBlock(0);

    @Override
    public TemplateType getType() {
        return TemplateType.PLUG;
    }

    public LightMode getMode() {
        return mode;
    }

    public void setMode(LightMode mode) {
        this.mode = mode;
    }

    public ThenBlock getDuration() {
        return duration;
    }

    public void setDuration(ThenBlock duration) {
        this.duration = duration;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Before a plug is picked, the description is a prompt to choose one.
        if (getDevice() == null) {
            return resolver.resolve(R.string.hive_actions_choose_plug);
        }
        // ON picks the device-on text and any other mode picks device-off. Both are filled with
        // the plug label and the duration description.
        return resolver.resolve(mode == LightMode.ON ? R.string.hive_actions_then_device_on
                : R.string.hive_actions_then_device_off, getDevice().label(resolver), duration.describe(resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        params.put(MODE, mode.name());
        params.put(DURATION, String.valueOf(duration.getMinutes()));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        mode = readEnum(params, MODE, LightMode.ON);
        duration = new ThenBlock(readInt(params, DURATION, 0));
    }
}
