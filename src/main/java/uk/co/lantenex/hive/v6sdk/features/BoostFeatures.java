package uk.co.lantenex.hive.v6sdk.features;

/**
 * Boosting the heating of a zone.
 */
public interface BoostFeatures {

    /** Boosts the zone for the duration it was last boosted for. */
    void activateBoost(String heatingNodeId);

    /** @param nodeId a heating zone's or the hot water's node */
    boolean isBoostActive(String nodeId);

    /** Ends the boost: the device goes back to the mode it ran in before (its schedule if unknown). */
    void cancelBoost(String nodeId);

    /** Boosts from now for that long (the heating at its boost temperature). */
    void setBoostDuration(String nodeId, int minutes);
}
