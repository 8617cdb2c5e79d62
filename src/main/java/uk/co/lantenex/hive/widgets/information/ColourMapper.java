/*
 * Maps a temperature display string such as "18.5°" to an opaque ARGB colour int, using a fixed
 * table built once in the static initializer. Lookup is by exact string match. Any string not in
 * the table is logged and gets the error colour, so callers always receive a drawable colour.
 */
package uk.co.lantenex.hive.widgets.information;

import android.graphics.Color;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import uk.co.lantenex.hive.widgets.WidgetLog;

public class ColourMapper {

    /**
     * Keys are exact strings with one decimal place and a trailing degree sign, so "18", "18.50°"
     * or "18.5" all miss and fall through to ERROR; the map is unmodifiable once the static block
     * finishes.
     */
    private static final Map<String, Integer> mColourMappings;
    /**
     * Every colour in the table and the error colour use full opacity.
     */
    private static final int ALPHA = 0xFF;
    /**
     * Uses the same RGB values as the "20.0°" and "20.5°" entries, so an error and those
     * temperatures look the same on screen.
     */
    private static final int ERROR = Color.argb(ALPHA, 236, 110, 5);

    /**
     * A null temperature is not a key in the table, so containsKey returns false and the error
     * path runs instead of throwing.
     */
    public int getColourFor(String temperature) {
        if (mColourMappings.containsKey(temperature)) {
            return mColourMappings.get(temperature);
        } else {
            // Logs an exception without throwing, so the widget still renders with the error
            // colour.
            WidgetLog.error(new IllegalArgumentException("Invalid temperature: " + temperature));
            return ERROR;
        }
    }

    public int getErrorColour() {
        return ERROR;
    }


    static {
        // Entries run from "5.0°" to "32.0°" in half-degree steps, and each whole degree shares
        // its colour with the half degree above it. "32.0°" has no ".5" partner, so "32.5°",
        // anything above it and anything below "5.0°" get ERROR.
        Map<String, Integer> colours = new HashMap<>();

        colours.put("5.0°", Color.argb(ALPHA, 80, 181, 221));
        colours.put("5.5°", Color.argb(ALPHA, 80, 181, 221));

        colours.put("6.0°", Color.argb(ALPHA, 78, 178, 206));
        colours.put("6.5°", Color.argb(ALPHA, 78, 178, 206));

        colours.put("7.0°", Color.argb(ALPHA, 76, 176, 190));
        colours.put("7.5°", Color.argb(ALPHA, 76, 176, 190));

        colours.put("8.0°", Color.argb(ALPHA, 73, 173, 175));
        colours.put("8.5°", Color.argb(ALPHA, 73, 173, 175));

        colours.put("9.0°", Color.argb(ALPHA, 72, 171, 159));
        colours.put("9.5°", Color.argb(ALPHA, 72, 171, 159));

        colours.put("10.0°", Color.argb(ALPHA, 70, 168, 142));
        colours.put("10.5°", Color.argb(ALPHA, 70, 168, 142));

        colours.put("11.0°", Color.argb(ALPHA, 68, 166, 125));
        colours.put("11.5°", Color.argb(ALPHA, 68, 166, 125));

        colours.put("12.0°", Color.argb(ALPHA, 66, 164, 108));
        colours.put("12.5°", Color.argb(ALPHA, 66, 164, 108));

        colours.put("13.0°", Color.argb(ALPHA, 102, 173, 94));
        colours.put("13.5°", Color.argb(ALPHA, 102, 173, 94));

        colours.put("14.0°", Color.argb(ALPHA, 135, 190, 64));
        colours.put("14.5°", Color.argb(ALPHA, 135, 190, 64));

        colours.put("15.0°", Color.argb(ALPHA, 179, 204, 26));
        colours.put("15.5°", Color.argb(ALPHA, 179, 204, 26));

        colours.put("16.0°", Color.argb(ALPHA, 214, 213, 28));
        colours.put("16.5°", Color.argb(ALPHA, 214, 213, 28));

        // The literal 03 is an octal int literal whose value is 3, the same as a plain 3.
        colours.put("17.0°", Color.argb(ALPHA, 249, 202, 03));
        colours.put("17.5°", Color.argb(ALPHA, 249, 202, 03));

        colours.put("18.0°", Color.argb(ALPHA, 246, 181, 03));
        colours.put("18.5°", Color.argb(ALPHA, 246, 181, 03));

        colours.put("19.0°", Color.argb(ALPHA, 244, 150, 26));
        colours.put("19.5°", Color.argb(ALPHA, 244, 150, 26));

        colours.put("20.0°", Color.argb(ALPHA, 236, 110, 5));
        colours.put("20.5°", Color.argb(ALPHA, 236, 110, 5));

        colours.put("21.0°", Color.argb(ALPHA, 234, 90, 36));
        colours.put("21.5°", Color.argb(ALPHA, 234, 90, 36));

        colours.put("22.0°", Color.argb(ALPHA, 228, 87, 43));
        colours.put("22.5°", Color.argb(ALPHA, 228, 87, 43));

        colours.put("23.0°", Color.argb(ALPHA, 225, 74, 41));
        colours.put("23.5°", Color.argb(ALPHA, 225, 74, 41));

        colours.put("24.0°", Color.argb(ALPHA, 224, 65, 39));
        colours.put("24.5°", Color.argb(ALPHA, 224, 65, 39));

        colours.put("25.0°", Color.argb(ALPHA, 217, 55, 43));
        colours.put("25.5°", Color.argb(ALPHA, 217, 55, 43));

        colours.put("26.0°", Color.argb(ALPHA, 214, 49, 41));
        colours.put("26.5°", Color.argb(ALPHA, 214, 49, 41));

        colours.put("27.0°", Color.argb(ALPHA, 209, 43, 43));
        colours.put("27.5°", Color.argb(ALPHA, 209, 43, 43));

        colours.put("28.0°", Color.argb(ALPHA, 205, 40, 47));
        colours.put("28.5°", Color.argb(ALPHA, 205, 40, 47));

        colours.put("29.0°", Color.argb(ALPHA, 200, 36, 50));
        colours.put("29.5°", Color.argb(ALPHA, 200, 36, 50));

        colours.put("30.0°", Color.argb(ALPHA, 195, 35, 52));
        colours.put("30.5°", Color.argb(ALPHA, 195, 35, 52));

        colours.put("31.0°", Color.argb(ALPHA, 190, 33, 56));
        colours.put("31.5°", Color.argb(ALPHA, 190, 33, 56));

        colours.put("32.0°", Color.argb(ALPHA, 185, 32, 59));

        // Wrapping the map prevents any caller from changing the shared table after class
        // initialisation.
        mColourMappings = Collections.unmodifiableMap(colours);
    }
}
