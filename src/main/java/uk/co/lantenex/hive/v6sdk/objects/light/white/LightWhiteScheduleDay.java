/*
 * Ties an integer day index to that day's list of white light transitions. The list is handed back
 * as the same reference it was built with, so changes made through either side are shared.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.white;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LightWhiteScheduleDay {
    @Expose
    private int dayIndex;
    @Expose
    private ArrayList<LightWhiteScheduleItem> transitions;

    /**
     * No validation is done: any index is accepted, and a null list is stored as null.
     */
    public LightWhiteScheduleDay(int dayIndex, ArrayList<LightWhiteScheduleItem> transitions) {
        this.dayIndex = dayIndex;
        this.transitions = transitions;
    }

    public int getDayIndex() {
        return this.dayIndex;
    }

    public ArrayList<LightWhiteScheduleItem> getTransitions() {
        return this.transitions;
    }
}
