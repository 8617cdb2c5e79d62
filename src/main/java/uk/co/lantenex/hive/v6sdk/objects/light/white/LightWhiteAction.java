package uk.co.lantenex.hive.v6sdk.objects.light.white;

import com.google.gson.annotations.Expose;

/**
 * What a light schedule item does: switch the light on or off, at a brightness.
 */
public class LightWhiteAction {

    @Expose
    private String state;

    /**
     * Boxed, so it may be null; unbox only after a check, or a NullPointerException follows.
     */
    @Expose
    private Double brightness;

    public LightWhiteAction(String state, Double brightness) {
        this.state = state;
        this.brightness = brightness;
    }

    public String getState() {
        return state;
    }

    public Double getBrightness() {
        return brightness;
    }

    public void setBrightness(Double brightness) {
        this.brightness = brightness;
    }
}
