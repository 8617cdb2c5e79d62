/*
 * Holds a hot water schedule parsed from JSON: days maps a day key to a HotWaterScheduleItem list,
 * and prev, current and next are single HotWaterSetPoint entries beside it. Getters return the
 * stored objects themselves, and setDays replaces the whole map.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.lantenex.hive.rest.v5.objects.HotWaterScheduleItem;

public class HotWaterScheduleResponse implements BaseResponse {

    /**
     * Day key strings for the days map; the weekday and weekend groups use a DAYS_ prefix while
     * single days use DAY_.
     */
    public static final String DAYS_WEEKDAYS = "weekdays";

    public static final String DAYS_WEEKEND = "weekend";

    public static final String DAY_MONDAY = "monday";

    public static final String DAY_TUESDAY = "tuesday";

    public static final String DAY_WEDNESDAY = "wednesday";

    public static final String DAY_THURSDAY = "thursday";

    public static final String DAY_FRIDAY = "friday";

    public static final String DAY_SATURDAY = "saturday";

    public static final String DAY_SUNDAY = "sunday";

    @Expose
    private String control;

    @Expose
    private String temperatureUnit;

    @Expose
    private String advancedSchedule;

    @Expose
    private String confirmed;

    @Expose
    private HotWaterSetPoint prev;

    @Expose
    private HotWaterSetPoint current;

    @Expose
    private HotWaterSetPoint next;

    @Expose
    private HashMap<String, ArrayList<HotWaterScheduleItem>> days;

    /* Getters */

    public String getControl() {
        return control;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public String getAdvancedSchedule() {
        return advancedSchedule;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public HashMap<String, ArrayList<HotWaterScheduleItem>> getDays() {
        return days;
    }

    public HotWaterSetPoint getPrev() {
        return prev;
    }

    public HotWaterSetPoint getCurrent() {
        return current;
    }

    public HotWaterSetPoint getNext() {
        return next;
    }

    @Override
    public String toString() {
        // Shows only the days map, or null when it is absent; prev, current and next are left out.
        return days + "";
    }

    /* Setters */

    public void setDays(HashMap<String, ArrayList<HotWaterScheduleItem>> days) {
        this.days = days;
    }

    public static class HotWaterSetPoint extends HotWaterScheduleItem {

        long start;

        @Override
        public String toString() {
            // Prints temperature, event, op, time and name in that order, each after its label,
            // all from inherited getters; start is not printed.
            return "temperature -> " + getTemperature()
                    + " event-> " + getEvent()
                    + " Op-> " + getOp()
                    + " Time-> " + getTime()
                    + " Name-> " + getName();
        }
    }

}
