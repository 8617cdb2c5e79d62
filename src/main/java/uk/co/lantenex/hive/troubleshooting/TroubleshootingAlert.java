package uk.co.lantenex.hive.troubleshooting;

/**
 * The alerts the dynamic troubleshooting walks the user through.
 */
public enum TroubleshootingAlert {
    /** The heating did not come on when it should have. */
    HEATING_ALERT,
    /** The leak sensor saw a small flow of water for a long time. */
    LOW_WATER_FLOW
}
