package uk.co.lantenex.hive.hiveactions.then.tstat.hvac;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What a thermostat (heating and cooling) then-step can set its zone to.
 */
public enum HvacMode {
    /**
     * Declaration order is the order ThermostatState offers the modes.
     */
    HEAT(R.string.hive_actions_mode_heat),
    COOL(R.string.hive_actions_mode_cool),
    OFF(R.string.hive_actions_mode_off);

    private final int labelRes;

    HvacMode(int labelRes) {
        this.labelRes = labelRes;
    }

    public String label(StringResolver resolver) {
        return resolver.resolve(labelRes);
    }
}
