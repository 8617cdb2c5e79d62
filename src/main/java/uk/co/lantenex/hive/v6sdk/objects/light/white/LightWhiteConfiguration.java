/*
 * Holds a white light's configuration, keeping its week schedule as a list of
 * LightWhiteScheduleDay in an @Expose field that Gson serialises with this object.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.white;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.objects.light.LightConfiguration;

public class LightWhiteConfiguration extends LightConfiguration {

    @Expose
    private ArrayList<LightWhiteScheduleDay> schedule;

    public LightWhiteConfiguration(boolean countdownTarget, ArrayList<LightWhiteScheduleDay> schedule) {
        // The parent always receives null as its second argument, and the given list reference is
        // kept without copying.
        super(countdownTarget, null);
        this.schedule = schedule;
    }

    public ArrayList<LightWhiteScheduleDay> getSchedule() {
        return schedule;
    }
}
