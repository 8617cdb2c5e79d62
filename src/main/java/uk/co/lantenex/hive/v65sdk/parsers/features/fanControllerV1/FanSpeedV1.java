package uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1;

public enum FanSpeedV1 {

    /** Low flow rate for the fan */
    LOW("LOW"),

    /** Medium flow rate for the fan */
    MEDIUM("MEDIUM"),

    /** High flow rate for the fan */
    HIGH("HIGH");

    /**
     * Matches the constant's name exactly, e.g. MEDIUM gives "MEDIUM".
     */
    private final String value;

    FanSpeedV1(String s) {
        this.value = s;
    }

    /** Returns the speed value as string */
    public String getValue() {
        return value;
    }
}
