/*
 * Extends the tunable light action with HSV colour components and a colour-mode string. Each HSV
 * field is a Double written through DoubleAsIntSerializer, so a hue of 240.9 is sent as 240 but
 * can be read back with fractions. The constructor sets only state and brightness through the
 * parent, leaving the HSV fields and colour mode null until their setters run.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.colour;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableAction;

public class LightColourAction extends LightTunableAction {

    @Expose
    @JsonAdapter(DoubleAsIntSerializer.class)
    private Double hsvHue;

    @Expose
    @JsonAdapter(DoubleAsIntSerializer.class)
    private Double hsvSaturation;

    @Expose
    @JsonAdapter(DoubleAsIntSerializer.class)
    private Double hsvValue;

    @Expose
    private String colourMode;

    public LightColourAction(String state, Double brightness) {
        super(state, brightness);
    }

    public Double getHsvHue() {
        return hsvHue;
    }

    public void setHsvHue(Double hsvHue) {
        this.hsvHue = hsvHue;
    }

    public Double getHsvSaturation() {
        return hsvSaturation;
    }

    public void setHsvSaturation(Double hsvSaturation) {
        this.hsvSaturation = hsvSaturation;
    }

    public Double getHsvValue() {
        return hsvValue;
    }

    public void setHsvValue(Double hsvValue) {
        this.hsvValue = hsvValue;
    }

    public String getcolourMode() {
        return colourMode;
    }

    public void setcolourMode(String colourMode) {
        this.colourMode = colourMode;
    }

}
