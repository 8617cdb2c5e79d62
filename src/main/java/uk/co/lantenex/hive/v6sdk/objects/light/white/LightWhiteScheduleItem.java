/*
 * Represents one white light schedule transition as a time string plus a LightWhiteAction. It
 * orders itself against other transitions by comparing those time strings.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.white;

import com.google.gson.annotations.Expose;

public class LightWhiteScheduleItem implements Comparable<LightWhiteScheduleItem> {
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    public static final String ARM = "ARM";
    public static final String DISARM = "DISARM";
    @Expose
    private String time;
    @Expose
    private LightWhiteAction action;

    public LightWhiteScheduleItem(String time, LightWhiteAction action) {
        this.time = time;
        this.action = action;
    }

    public String getTime() {
        return this.time;
    }


    public LightWhiteAction getAction() {
        return action;
    }

    @Override
    public int compareTo(LightWhiteScheduleItem lightWhiteScheduleItem) {
        return this.getTime().compareTo(lightWhiteScheduleItem.getTime());
    }
}
