package uk.co.lantenex.hive.utils;

import android.graphics.Color;

import uk.co.lantenex.hive.R;

/**
 * The colours of the colour lights: hues (0-360 degrees) as colours and as names.
 */
public final class ColourUtils {

    private ColourUtils() {
    }

    /**
     * @return the fully saturated, fully bright colour of the hue
     */
    public static int getColour(double hue) {
        // Wraps any hue into 0-360 first, negatives included: -30 gives 330, 370 gives 10.
        return Color.HSVToColor(new float[]{(float) ((hue % 360 + 360) % 360), 1f, 1f});
    }

    public static int hueToColour(int hue) {
        return getColour(hue);
    }

    /**
     * @return the string resource naming the colour of the hue
     */
    public static int getColourNameRes(double hue) {
        // Each band includes its lower bound. Red spans both ends of the circle, from 345 up to
        // 360 and from 0 up to 15. Anything from 300 up to 345 is pink.
        double degrees = (hue % 360 + 360) % 360;
        if (degrees < 15 || degrees >= 345) {
            return R.string.colour_red;
        } else if (degrees < 45) {
            return R.string.colour_orange;
        } else if (degrees < 70) {
            return R.string.colour_yellow;
        } else if (degrees < 160) {
            return R.string.colour_green;
        } else if (degrees < 200) {
            return R.string.colour_cyan;
        } else if (degrees < 260) {
            return R.string.colour_blue;
        } else if (degrees < 300) {
            return R.string.colour_purple;
        }
        return R.string.colour_pink;
    }
}
