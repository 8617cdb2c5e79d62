/*
 * Holds the four hot water modes a then-step offers, each with its label resource resolved through
 * a StringResolver. The outer class only namespaces the enum and cannot be built.
 */
package uk.co.lantenex.hive.hiveactions.then.hotwater;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What a hot water then-step can set the hot water to.
 */
public final class HotWaterModes {

    public enum HotWaterMode {
        ON(R.string.hive_actions_mode_on),
        OFF(R.string.hive_actions_mode_off),
        SCHEDULE(R.string.hive_actions_mode_schedule),
        BOOST(R.string.hive_actions_mode_boost);

        private final int labelRes;

        HotWaterMode(int labelRes) {
            this.labelRes = labelRes;
        }

        public String label(StringResolver resolver) {
            return resolver.resolve(labelRes);
        }
    }

    private HotWaterModes() {
    }
}
