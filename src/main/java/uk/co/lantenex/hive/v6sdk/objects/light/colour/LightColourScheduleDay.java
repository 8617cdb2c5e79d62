/*
 * One day of a colour-light schedule: a day index and its transitions. The index is stored exactly
 * as given, without the modulo-8 wrap that SyntheticDeviceConfiguration.ScheduleDay applies.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.colour;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LightColourScheduleDay {

    @Expose
    private int dayIndex;

    @Expose
    private ArrayList<LightColourScheduleItem> transitions;

    public LightColourScheduleDay(int dayIndex, ArrayList<LightColourScheduleItem> transitions) {
        this.dayIndex = dayIndex;
        this.transitions = transitions;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public ArrayList<LightColourScheduleItem> getTransitions() {
        return transitions;
    }
}
