package uk.co.lantenex.hive.tstat.format;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * Names the unit the user's temperatures are shown in, for the screens and what accessibility services read out.
 */
public class TemperatureDescriber {

    private final StringResolver strings;
    private final boolean abbreviated;

    @Inject
    public TemperatureDescriber(StringResolver strings) {
        // Injected instances give the unit's name, not its symbol.
        this(strings, false);
    }

    /**
     * @param abbreviated true for the unit's symbol, false for its name
     */
    public TemperatureDescriber(StringResolver strings, boolean abbreviated) {
        this.strings = strings;
        this.abbreviated = abbreviated;
    }

    private static boolean isFahrenheit() {
        // A converter that leaves 0 unchanged is taken as Celsius; any other result means
        // Fahrenheit.
        return TemperatureConverter.convert(0f) != 0f;
    }

    /**
     * @return the unit: "degrees Celsius", or "°C" when abbreviated
     */
    public String describe() {
        if (abbreviated) {
            return strings.getString(isFahrenheit() ? R.string.unit_fahrenheit_symbol : R.string.unit_celsius_symbol);
        }
        return getUnitDescription();
    }

    public String getUnitDescription() {
        return strings.getString(isFahrenheit() ? R.string.unit_degrees_fahrenheit : R.string.unit_degrees_celsius);
    }

    public String getLabel() {
        return describe();
    }

    /**
     * @return the unit's name: "Celsius" or "Fahrenheit"
     */
    public String getTemperatureUnit() {
        return strings.getString(isFahrenheit() ? R.string.unit_fahrenheit : R.string.unit_celsius);
    }
}
