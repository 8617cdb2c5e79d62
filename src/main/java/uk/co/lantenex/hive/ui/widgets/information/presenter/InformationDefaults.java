package uk.co.lantenex.hive.ui.widgets.information.presenter;

import java.io.Serializable;

/**
 * What an information widget shows of its zone: the room and target temperatures, whether the heating is on or
 * off and when the data was read. The default is the widget without data.
 */
public class InformationDefaults implements Serializable {

    /**
     * Marks a temperature as not read; the presenter compares it exactly and shows the
     * placeholder.
     */
    public static final float UNKNOWN = -9000f;

    private final float insideTemperature;
    private final float targetTemperature;
    private final boolean heatingOn;
    private final boolean heatingOff;
    private final long readAt;

    public InformationDefaults(float insideTemperature, float targetTemperature, boolean heatingOn, boolean heatingOff,
                               long readAt) {
        this.insideTemperature = insideTemperature;
        this.targetTemperature = targetTemperature;
        this.heatingOn = heatingOn;
        this.heatingOff = heatingOff;
        this.readAt = readAt;
    }

    public static InformationDefaults getDefault() {
        // Both flags are false, so no flame shows, and read time 0 makes hasData() false.
        return new InformationDefaults(UNKNOWN, UNKNOWN, false, false, 0);
    }

    public float getInsideTemperature() {
        return insideTemperature;
    }

    public float getTargetTemperature() {
        return targetTemperature;
    }

    public boolean isHeatingOn() {
        return heatingOn;
    }

    public boolean isHeatingOff() {
        return heatingOff;
    }

    public long getReadAt() {
        return readAt;
    }

    public boolean hasData() {
        // Any read time after the epoch counts as data.
        return readAt > 0;
    }
}
