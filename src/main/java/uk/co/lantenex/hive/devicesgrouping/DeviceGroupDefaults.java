package uk.co.lantenex.hive.devicesgrouping;

/**
 * Values a light group takes when the user picks a colour: colours are full (no pale tints).
 */
public final class DeviceGroupDefaults {

    /**
     * Saturation used when a colour ring is picked while the group shows white tones.
     */
    public static int defaultSaturation = 99;

    public static int defaultTone = 2700;

    private DeviceGroupDefaults() {
    }
}
