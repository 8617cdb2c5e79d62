/*
 * Abstract base for light devices built on BaseDevice. It holds the shared numeric defaults and
 * limits (brightness, colour temperature, hue, saturation, colour value and colour mode) that
 * LightColour and the schedule items fall back on. It reports schedule support as true and leaves
 * on-state, schedule state, vendor, mimic support and brightness to subclasses.
 */
package uk.co.lantenex.hive.model.light;

import uk.co.lantenex.hive.v6sdk.device.BaseDevice;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;

public abstract class BaseLight extends BaseDevice {
    public static final double BRIGHTNESS_VALUES = 10.0D;
    public static final double MINIMUM_BRIGHTNESS = 5.0D;
    public static final double DEFAULT_COLOUR_TEMPERATURE = 2700D;
    public static final double DEFAULT_COLOUR_HUE = 0D;
    public static final double DEFAULT_COLOUR_SATURATION = 99D;
    public static final int DEFAULT_HSV_HUE = 195;
    public static final double MAXIMUM_BRIGHTNESS = 100.0D;
    public static final double MINIMUM__COLOUR_VALUE = 5.0D;
    public static final double MAXIMUM_COLOUR_VALUE = 100.0D;
    public static final String DEFAULT_COLOUR_MODE = LightColourController.TUNABLEMODE;


    /**
     * Returns true for every subclass that does not override it.
     */
    public boolean hasScheduleSupport() {
        return true;
    }

    public abstract boolean isOn();

    public abstract boolean isScheduleOn();

    public abstract Vendor getVendor();

    public abstract boolean supportsMimic();

    public abstract String getBrightness();

}
