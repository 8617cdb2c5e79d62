/*
 * Pairs a time string with a tunable action to form one schedule transition. It implements
 * Comparable on that string, so sorting a day's transitions orders them by the time text.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.tunable;

import com.google.gson.annotations.Expose;

public class LightTunableScheduleItem implements Comparable<LightTunableScheduleItem> {
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    public static final String ARM = "ARM";
    public static final String DISARM = "DISARM";
    @Expose
    private String time;
    @Expose
    private LightTunableAction action;

    public LightTunableScheduleItem(String time, LightTunableAction action) {
        this.time = time;
        this.action = action;
    }

    public String getTime() {
        return time;
    }

    public LightTunableAction getAction() {
        return action;
    }

    @Override
    public int compareTo(LightTunableScheduleItem lightTunableScheduleItem) {
        return getTime().compareTo(lightTunableScheduleItem.getTime());
    }
}
