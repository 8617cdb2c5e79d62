package uk.co.lantenex.hive.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Writes temperatures as the screens show them: whole degrees without decimals, half degrees with one
 * ({@code 21}, {@code 21.5}), in the user's locale.
 */
public final class TemperatureFormatter {

    private TemperatureFormatter() {
    }

    public static String format(float temperature) {
        // Builds a new formatter on each call, in the default locale, so the decimal separator
        // follows the user's settings.
        NumberFormat format = DecimalFormat.getInstance();
        format.setMinimumFractionDigits(0);
        // 21.0 gives "21" and 21.5 gives "21.5". 21.25 is rounded half-even to "21.2".
        format.setMaximumFractionDigits(1);
        format.setGroupingUsed(false);
        return format.format(temperature);
    }

    /**
     * Formats a temperature given as text; text that is no number is returned as it is.
     */
    public static String format(String temperature) {
        // Null text gives null back, not the input.
        if (temperature == null) {
            return null;
        }
        try {
            return format(Float.parseFloat(temperature.trim()));
        } catch (NumberFormatException notANumber) {
            return temperature;
        }
    }
}
