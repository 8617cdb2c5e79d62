/*
 * Groups one day's timed transitions under an integer day index. The list is stored and returned
 * by reference, so the caller and this object share and can change the same list.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.tunable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LightTunableScheduleDay {
    @Expose
    private int dayIndex;
    @Expose
    private ArrayList<LightTunableScheduleItem> transitions;

    /**
     * Neither argument is checked; a null transitions list is kept and returned as null.
     */
    public LightTunableScheduleDay(int dayIndex, ArrayList<LightTunableScheduleItem> transitions) {
        this.dayIndex = dayIndex;
        this.transitions = transitions;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public ArrayList<LightTunableScheduleItem> getTransitions() {
        return transitions;
    }
}
