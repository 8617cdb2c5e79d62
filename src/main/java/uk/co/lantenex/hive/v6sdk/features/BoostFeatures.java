package uk.co.lantenex.hive.v6sdk.features;

/**
 * Boosting the heating of a zone.
 */
public interface BoostFeatures {

    /** Boosts the zone for the duration it was last boosted for. */
    void activateBoost(String heatingNodeId);
}
