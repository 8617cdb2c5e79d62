/*
 * Holds the mode, target temperature and duration of a thermostat step, turns them into a sentence
 * through the string resolver and stores them in a string map. writeParams and readParams use the
 * same three keys, so a step that is written and read back keeps its mode name, target and
 * duration minutes. readParams hands HEAT, 21 and 60 to the read helpers as the defaults for those
 * keys.
 */
package uk.co.lantenex.hive.hiveactions.then.tstat.hvac;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.utils.TemperatureFormatter;

/**
 * Sets a thermostat zone to heat or cool to a temperature for a while, or turns it off.
 */
public class ThermostatThen extends ThenAction {

    /**
     * Target temperature a new step starts with, and the default handed to readFloat.
     */
    static final float DEFAULT_TARGET = 21f;
    /**
     * Duration in minutes a new step starts with; a fresh ThenBlock is built from it, both here
     * and in readParams.
     */
    static final int DEFAULT_DURATION = 60;

    private static final String MODE = "mode";
    private static final String TARGET = "target";
    private static final String DURATION = "duration";

    private HvacMode mode = HvacMode.HEAT;
    private float target = DEFAULT_TARGET;
    private ThenBlock duration = new ThenBlock(DEFAULT_DURATION);

    @Override
    public TemplateType getType() {
        return TemplateType.THERMOSTAT;
    }

    public HvacMode getMode() {
        return mode;
    }

    public void setMode(HvacMode mode) {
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
        // With no zone chosen, the description asks the user to choose one and returns at once, so
        // getDevice() is not dereferenced while it is null.
        if (getDevice() == null) {
            return resolver.resolve(R.string.hive_actions_choose_zone);
        }
        String zone = getDevice().label(resolver);
        // OFF needs no target or duration, so only the zone label fills the string.
        if (mode == HvacMode.OFF) {
            return resolver.resolve(R.string.hive_actions_then_thermostat_off, zone);
        }
        return resolver.resolve(R.string.hive_actions_then_thermostat_set, zone, mode.label(resolver),
                TemperatureFormatter.format(target), duration.describe(resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        params.put(MODE, mode.name());
        params.put(TARGET, String.valueOf(target));
        // Only the block's minutes are stored, so anything else a ThenBlock holds must be rebuilt
        // from that number when it is read.
        params.put(DURATION, String.valueOf(duration.getMinutes()));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        mode = readEnum(params, MODE, HvacMode.HEAT);
        target = readFloat(params, TARGET, DEFAULT_TARGET);
        // A new ThenBlock replaces the old one instead of changing it, so a block handed out
        // earlier by getDuration keeps its old minutes.
        duration = new ThenBlock(readInt(params, DURATION, DEFAULT_DURATION));
    }
}
