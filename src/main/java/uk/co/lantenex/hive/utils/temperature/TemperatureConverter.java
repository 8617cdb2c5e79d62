package uk.co.lantenex.hive.utils.temperature;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Converts the platform's temperatures (Celsius) into the user's unit: Fahrenheit in the countries that use it,
 * Celsius elsewhere; and formats them.
 */
public class TemperatureConverter {

    /** The lowest target temperature: the frost protection temperature. */
    private static final float FROST_TEMPERATURE = 7f;
    private static final float MAX_TEMPERATURE = 32f;
    private static final float STEP = 0.5f;

    private static boolean usesFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    /** @return the temperature in the user's unit */
    public static float convert(float celsius) {
        return usesFahrenheit() ? celsius * 9f / 5f + 32f : celsius;
    }

    /** @return the temperature (already in the user's unit) with at most one decimal */
    public static String format(float temperature) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(1);
        return format.format(temperature);
    }

    /** @return the platform temperature in the user's unit, formatted, with the degree sign */
    public static String formatTemperature(float celsius) {
        return format(convert(celsius)) + "\u00B0";
    }

    /** @return the temperature rounded to the half degree steps targets are set in */
    public static float roundToStep(float temperature) {
        return Math.round(temperature / STEP) * STEP;
    }

    /** @return the temperature within the range targets can be set in */
    public static float clampTemperature(float temperature) {
        return Math.max(FROST_TEMPERATURE, Math.min(MAX_TEMPERATURE, temperature));
    }

    /** @return true if the target is the frost protection temperature (the heating is off) */
    public static boolean isFrostTemperature(float temperature) {
        return temperature <= FROST_TEMPERATURE;
    }
}
