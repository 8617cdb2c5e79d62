/*
 * Light configuration whose schedule is a list of colour-capable days rather than the parent's
 * schedule type.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.colour;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.objects.light.LightConfiguration;

public class LightColourConfiguration extends LightConfiguration {

    @Expose
    private ArrayList<LightColourScheduleDay> schedule;

    public LightColourConfiguration(boolean enabled, ArrayList<LightColourScheduleDay> schedule) {
        // Passes null as the parent's second argument and keeps the colour day list in this
        // class's own field.
        super(enabled, null);
        this.schedule = schedule;
    }

    public ArrayList<LightColourScheduleDay> getSchedule() {
        return schedule;
    }
}
