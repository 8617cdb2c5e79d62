/*
 * Holds the direction enum; the private constructor stops the holder from being created.
 */
package uk.co.lantenex.hive.hiveactions.when.humidity;

import uk.co.lantenex.hive.R;

/**
 * The ways a zone's humidity can cross its threshold.
 */
public final class HumidityStates {

    /**
     * Each direction pairs a picker label with a description format that HumidityTrigger fills
     * with the zone label and the threshold.
     */
    public enum HumidityDirection {
        RISES_ABOVE(R.string.hive_actions_choose_zone_rises_above, R.string.hive_actions_when_humidity_rises),
        FALLS_BELOW(R.string.hive_actions_choose_zone_falls_below, R.string.hive_actions_when_humidity_falls);

        final int labelRes;
        final int descriptionRes;

        HumidityDirection(int labelRes, int descriptionRes) {
            this.labelRes = labelRes;
            this.descriptionRes = descriptionRes;
        }
    }

    private HumidityStates() {
    }
}
