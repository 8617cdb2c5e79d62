/*
 * Holds the heating modes a then-step offers. Each mode carries its label string resource and
 * resolves it through a StringResolver. The outer class only namespaces the enum and cannot be
 * built.
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What a heating then-step can set a zone to.
 */
public final class ThenHeatingOptions {

    public enum ThenHeatingMode {
        OFF(R.string.hive_actions_mode_off),
        SCHEDULE(R.string.hive_actions_mode_schedule),
        MANUAL(R.string.hive_actions_mode_manual),
        BOOST(R.string.hive_actions_mode_boost);

        private final int labelRes;

        ThenHeatingMode(int labelRes) {
            this.labelRes = labelRes;
        }

        public String label(StringResolver resolver) {
            return resolver.resolve(labelRes);
        }
    }

    private ThenHeatingOptions() {
    }
}
