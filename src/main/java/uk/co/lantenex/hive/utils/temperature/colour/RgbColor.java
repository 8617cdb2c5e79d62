/*
 * Immutable pairing of a colour's red, green and blue components with a text label, all set once
 * by the constructor. Each component has two accessors returning the same field, and getLabel and
 * getTemperatureText both return the label.
 */
package uk.co.lantenex.hive.utils.temperature.colour;

/**
 * A temperature of the target scale ("21.5") with the colour it is shown in.
 */
public class RgbColor {

    private final int red;
    private final int green;
    private final int blue;
    private final String label;

    /**
     * Values are stored as given, with no range check on the components and no null check on the
     * label.
     */
    public RgbColor(int red, int green, int blue, String label) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.label = label;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int red() {
        return red;
    }

    public int green() {
        return green;
    }

    public int blue() {
        return blue;
    }

    public String getLabel() {
        return label;
    }

    public String getTemperatureText() {
        return label;
    }
}
