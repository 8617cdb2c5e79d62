/*
 * Models a light then-step as a mode, a brightness percentage and a duration, described for the
 * list and saved as string parameters. A new step defaults to ON, 100 and a zero-minute block, and
 * readParams passes the same values as the fallbacks for missing keys. Brightness is kept and
 * written even while the mode is OFF, so it comes back if the light is switched on again.
 */
package uk.co.lantenex.hive.hiveactions.then.light;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Turns a light (or a group of lights) on at a brightness, or off, for a while or until changed.
 */
public class LightThen extends ThenAction {

    static final int DEFAULT_BRIGHTNESS = 100;

    private static final String MODE = "mode";
    private static final String BRIGHTNESS = "brightness";
    private static final String DURATION = "duration";

    private LightMode mode = LightMode.ON;
    private int brightness = DEFAULT_BRIGHTNESS;
    private ThenBlock duration = new ThenBlock(0);

    @Override
    public TemplateType getType() {
        return TemplateType.LIGHT;
    }

    public LightMode getMode() {
        return mode;
    }

    public void setMode(LightMode mode) {
        this.mode = mode;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public ThenBlock getDuration() {
        return duration;
    }

    public void setDuration(ThenBlock duration) {
        this.duration = duration;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Before a light is picked, the description is a prompt to choose one.
        if (getDevice() == null) {
            return resolver.resolve(R.string.hive_actions_choose_light);
        }
        String light = getDevice().label(resolver);
        // Only ON mentions brightness. Every other mode uses the shared device-off text, which
        // PlugThen also uses.
        return mode == LightMode.ON
                ? resolver.resolve(R.string.hive_actions_then_light_on, light, brightness, duration.describe(resolver))
                : resolver.resolve(R.string.hive_actions_then_device_off, light, duration.describe(resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        params.put(MODE, mode.name());
        params.put(BRIGHTNESS, String.valueOf(brightness));
        // The duration is written as its minute count, which readParams passes back to the
        // ThenBlock constructor.
        params.put(DURATION, String.valueOf(duration.getMinutes()));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        mode = readEnum(params, MODE, LightMode.ON);
        brightness = readInt(params, BRIGHTNESS, DEFAULT_BRIGHTNESS);
        duration = new ThenBlock(readInt(params, DURATION, 0));
    }
}
