package uk.co.lantenex.hive.v6sdk.util;

/**
 * Temperatures as the widgets read them.
 */
public final class TemperatureUtils {

    /** What stands for a temperature that is not available. */
    public static final float NOT_AVAILABLE = -9000f;

    private TemperatureUtils() {
    }

    /** @return the temperature rounded to the half degrees targets are set in */
    public static float normalise(float temperature) {
        // E.g. 20.3 gives 20.5, 20.2 gives 20.0, 20.25 gives 20.5: halves round up.
        return Math.round(temperature * 2f) / 2f;
    }

    /** @return the temperature in the text, NOT_AVAILABLE if there is none */
    public static float parseTemperature(String text) {
        try {
            // Null and non-numbers give NOT_AVAILABLE; surrounding spaces are allowed.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException | NullPointerException notANumber) {
            return NOT_AVAILABLE;
        }
    }
}
