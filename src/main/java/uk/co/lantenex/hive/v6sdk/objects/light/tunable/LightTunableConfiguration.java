/*
 * Holds a tunable light's configuration. Its week schedule is a list of LightTunableScheduleDay
 * kept in this subclass's own @Expose field, which Gson includes when it is told to write only
 * exposed fields.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.tunable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.objects.light.LightConfiguration;

public class LightTunableConfiguration extends LightConfiguration {
    @Expose
    private ArrayList<LightTunableScheduleDay> schedule;

    public LightTunableConfiguration(boolean countdownTarget, ArrayList<LightTunableScheduleDay> schedule) {
        // The parent's second argument is always null here, and the caller's list reference is
        // stored as given rather than copied.
        super(countdownTarget, null);
        this.schedule = schedule;
    }

    public ArrayList<LightTunableScheduleDay> getSchedule() {
        return schedule;
    }
}
