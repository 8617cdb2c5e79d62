package uk.co.lantenex.hive.utils.temperature;

import java.text.NumberFormat;
import java.util.Locale;

import model.HeatingModel;

import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;

/**
 * Converts the platform's temperatures (Celsius) into the user's unit: Fahrenheit in the countries that use it,
 * Celsius elsewhere; and formats them.
 */
public class TemperatureConverter {

    /** Screens that format temperatures get one injected. */
    @javax.inject.Inject
    public TemperatureConverter() {
    }

    /** The lowest target temperature: the frost protection temperature. */
    private static final float FROST_TEMPERATURE = 7f;
    private static final float MAX_TEMPERATURE = 32f;
    private static final float STEP = 0.5f;

    private static boolean usesFahrenheit() {
        String country = Locale.getDefault().getCountry();
        // Reads the default locale on each call, so a locale change applies at once.
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    /** @return the temperature in the user's unit */
    public static float convert(float celsius) {
        // 21 °C gives 69.8 °F.
        return usesFahrenheit() ? celsius * 9f / 5f + 32f : celsius;
    }

    /** @return the temperature (already in the user's unit) with at most one decimal */
    public static String format(float temperature) {
        // Unlike TemperatureFormatter, grouping stays on: 1000 shows as "1,000" in an English
        // locale.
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
        // Rounds half up: 21.25 gives 42.5, then 43, then 21.5. 21.2 gives 42.4, then 42, then
        // 21.0.
        return Math.round(temperature / STEP) * STEP;
    }

    /** @return the temperature within the range targets can be set in */
    public static float clampTemperature(float temperature) {
        // 5 gives 7 and 35 gives 32.
        return Math.max(FROST_TEMPERATURE, Math.min(MAX_TEMPERATURE, temperature));
    }

    /** @return true if the target is the frost protection temperature (the heating is off) */
    public static boolean isFrostTemperature(float temperature) {
        // Anything at or below 7 counts as frost protection.
        return temperature <= FROST_TEMPERATURE;
    }

    // the scale's colours: cool blue at frost protection, through yellow and orange, to red at the top
    private static final int[][] SCALE_COLOURS = {{82, 162, 219}, {247, 207, 69}, {246, 140, 30}, {214, 48, 39}};

    /**
     * @return the target scale, frost protection to the highest, in half degrees, each with its colour and its
     * value as label (the temperature control reads the value back from the label)
     */
    public static RgbColor[] getTemperatureColors() {
        // (32 - 7) / 0.5 = 50 steps, so there are 51 entries, from 7 to 32.
        int steps = (int) ((MAX_TEMPERATURE - FROST_TEMPERATURE) / STEP);
        RgbColor[] scale = new RgbColor[steps + 1];
        for (int i = 0; i <= steps; i++) {
            float temperature = FROST_TEMPERATURE + i * STEP;
            // Position runs from 0 to 3 across the four colours. At i = 25 (19.5°) it is 1.5:
            // halfway from yellow to orange, giving (247, 174, 50).
            float position = (float) i / steps * (SCALE_COLOURS.length - 1);
            // At the last step the position is 3. The clamp keeps from + 1 inside the array, and
            // part becomes 1, which gives exactly red.
            int from = Math.min((int) position, SCALE_COLOURS.length - 2);
            float part = position - from;
            int[] rgb = new int[3];
            for (int c = 0; c < 3; c++) {
                rgb[c] = Math.round(SCALE_COLOURS[from][c] + part * (SCALE_COLOURS[from + 1][c] - SCALE_COLOURS[from][c]));
            }
            scale[i] = new RgbColor(rgb[0], rgb[1], rgb[2], label(temperature));
        }
        return scale;
    }

    /** @return the target scale the temperature control turns through (as getTemperatureColors) */
    public static RgbColor[] getTemperatures() {
        return getTemperatureColors();
    }

    /** @return the scale label of the zone's frost protection temperature */
    public static String getNodeTemperature(String heatingNodeId) {
        // A null zone gives 0, and any frost value of 0 or below falls back to 7, so the label is
        // "7".
        float frost = heatingNodeId == null ? 0f : HeatingModel.getInstance().getFrostProtectTemperature(heatingNodeId);
        // 8.2 rounds to 8.0, and the label is "8".
        return label(frost > 0f ? roundToStep(frost) : FROST_TEMPERATURE);
    }

    /** @return the scale label shown as frost protection for the zone */
    public static String getFrostLabel(String heatingNodeId) {
        return getNodeTemperature(heatingNodeId);
    }

    /** @return a scale label ("21.5") as the user reads numbers, without the degree sign */
    public static String formatTemperature(String label) {
        // The label must be a number; anything else throws NumberFormatException.
        return format(Float.parseFloat(label));
    }

    private static String label(float temperature) {
        // Whole values drop ".0": 21 gives "21" and 21.5 gives "21.5". Float.toString always uses
        // '.', so the label parses back whatever the locale.
        return temperature == (int) temperature ? String.valueOf((int) temperature) : String.valueOf(temperature);
    }
}
