package uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1;

public enum FanOperatingModeV1 {

    /** Fan will always be switched off */
    OFF("OFF"),

    /**
     * Fan will always be switched on
     */
    ALWAYS_ON("ALWAYS_ON"),

    /** Fan will be switched on and off automatically */
    AUTO("AUTO"),

    /** Fan will be switched on according to the chosen schedule */
    SCHEDULE("SCHEDULE");

    /**
     * Each value equals the constant's name, so getValue() and name() agree; Setpoint uses name().
     */
    private final String value;

    FanOperatingModeV1(String s) {
        this.value = s;
    }

    /** Returns the operating mode value as string */
    public String getValue() {
        return value;
    }
}
