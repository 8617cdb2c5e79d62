/*
 * A heating then-step that keeps a mode, a target and a duration, describes itself from its zone
 * and mode, and stores all three as string params. A new step starts as a 60-minute boost to a
 * target of 20. readParams passes those same values to its readers as defaults.
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.utils.TemperatureFormatter;

/**
 * Sets the heating of a zone off, to its schedule, to a temperature, or boosts it for a while.
 */
public class HeatingThen extends ThenAction {

    static final float DEFAULT_TARGET = 20f;
    static final int DEFAULT_DURATION = 60;

    private static final String MODE = "mode";
    private static final String TARGET = "target";
    private static final String DURATION = "duration";

    private ThenHeatingOptions.ThenHeatingMode mode = ThenHeatingOptions.ThenHeatingMode.BOOST;
    private float target = DEFAULT_TARGET;
    private ThenBlock duration = new ThenBlock(DEFAULT_DURATION);

    @Override
    public TemplateType getType() {
        return TemplateType.HEATING;
    }

    public ThenHeatingOptions.ThenHeatingMode getMode() {
        return mode;
    }

    public void setMode(ThenHeatingOptions.ThenHeatingMode mode) {
        this.mode = mode;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public ThenBlock getDuration() {
        return duration;
    }

    public void setDuration(ThenBlock duration) {
        this.duration = duration;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Without a zone, the description asks the user to choose one instead of describing the
        // setting.
        if (getDevice() == null) {
            return resolver.resolve(R.string.hive_actions_choose_zone);
        }
        String zone = getDevice().label(resolver);
        // Only MANUAL and BOOST show the target, and only BOOST shows the duration. The default
        // branch covers BOOST, the one mode left.
        switch (mode) {
            case OFF:
                return resolver.resolve(R.string.hive_actions_then_heating_off, zone);
            case SCHEDULE:
                return resolver.resolve(R.string.hive_actions_then_heating_schedule, zone);
            case MANUAL:
                return resolver.resolve(R.string.hive_actions_then_heating_manual, zone,
                        TemperatureFormatter.format(target));
            default:
                return resolver.resolve(R.string.hive_actions_then_heating_boost, zone,
                        TemperatureFormatter.format(target), duration.describe(resolver));
        }
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // All three values are written whatever the mode. For example, OFF with the defaults is
        // stored as "OFF", "20.0" and "60", so an OFF step still carries a target and a duration.
        params.put(MODE, mode.name());
        params.put(TARGET, String.valueOf(target));
        params.put(DURATION, String.valueOf(duration.getMinutes()));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        mode = readEnum(params, MODE, ThenHeatingOptions.ThenHeatingMode.BOOST);
        target = readFloat(params, TARGET, DEFAULT_TARGET);
        // Only the minutes are stored, so the block is rebuilt from them.
        duration = new ThenBlock(readInt(params, DURATION, DEFAULT_DURATION));
    }
}
