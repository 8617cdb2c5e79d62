/*
 * Adds an optional colour temperature to the white light action that tunable schedule transitions
 * carry; it starts null and is set only through setColourTemperature.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.tunable;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteAction;

public class LightTunableAction extends LightWhiteAction {
    @Expose
    private Double colourTemperature;

    public LightTunableAction(String mode, Double brightness) {
        super(mode, brightness);
    }

    public Double getColourTemperature() {
        return colourTemperature;
    }

    public void setColourTemperature(Double colourTemperature) {
        this.colourTemperature = colourTemperature;
    }
}
