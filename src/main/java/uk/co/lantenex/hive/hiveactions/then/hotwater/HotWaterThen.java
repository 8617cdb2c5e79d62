/*
 * Models a hot-water then-step as a mode plus a boost duration, and turns it into a description
 * and a string parameter map. A new step starts as BOOST with a block built from DEFAULT_DURATION
 * (60). Both values are written and read back whatever the mode, so a duration survives switching
 * to ON and back to BOOST. The duration is stored as its minute count and rebuilt from that count,
 * so a 90-minute block round-trips as "90".
 */
package uk.co.lantenex.hive.hiveactions.then.hotwater;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Turns the hot water on or off, puts it on its schedule, or boosts it for a while.
 */
public class HotWaterThen extends ThenAction {

    static final int DEFAULT_DURATION = 60;

    private static final String MODE = "mode";
    private static final String DURATION = "duration";

    private HotWaterModes.HotWaterMode mode = HotWaterModes.HotWaterMode.BOOST;
    private ThenBlock duration = new ThenBlock(DEFAULT_DURATION);

    @Override
    public TemplateType getType() {
        return TemplateType.HOT_WATER;
    }

    public HotWaterModes.HotWaterMode getMode() {
        return mode;
    }

    public void setMode(HotWaterModes.HotWaterMode mode) {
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
        // Only the boost text includes the duration. The default branch covers BOOST, so any mode
        // not listed above is also described as a boost.
        switch (mode) {
            case ON:
                return resolver.resolve(R.string.hive_actions_then_hot_water_on);
            case OFF:
                return resolver.resolve(R.string.hive_actions_then_hot_water_off);
            case SCHEDULE:
                return resolver.resolve(R.string.hive_actions_then_hot_water_schedule);
            default:
                return resolver.resolve(R.string.hive_actions_then_hot_water_boost, duration.describe(resolver));
        }
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // The constant's name is stored, so renaming a HotWaterMode constant changes the text that
        // is saved.
        params.put(MODE, mode.name());
        params.put(DURATION, String.valueOf(duration.getMinutes()));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // BOOST and DEFAULT_DURATION are passed as the defaults for these keys, matching the field
        // initialisers.
        mode = readEnum(params, MODE, HotWaterModes.HotWaterMode.BOOST);
        duration = new ThenBlock(readInt(params, DURATION, DEFAULT_DURATION));
    }
}
