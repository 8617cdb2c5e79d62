/*
 * Holds a heating schedule parsed from JSON. days maps a day key to a list of ClimateScheduleItem
 * entries kept in the order received, relativeSetpoints maps a key to a RelativeSetPoint, and
 * formatting carries locale, unit, currency and timezone text. Getters hand back the stored map
 * and array references themselves, so changing what they return changes this object. setDays swaps
 * in a whole new map rather than merging with the old one.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.lantenex.hive.rest.v5.objects.ClimateScheduleItem;

public class ClimateScheduleResponse implements BaseResponse {

    /**
     * Day key strings, covering single days and the weekday and weekend groups; since days is a
     * HashMap keyed by String, get(DAY_MONDAY) only matches a key that is exactly monday.
     */
    public static final String DAY_WEEKDAYS = "weekdays";

    public static final String DAY_WEEKEND = "weekend";

    public static final String DAY_MONDAY = "monday";

    public static final String DAY_TUESDAY = "tuesday";

    public static final String DAY_WEDNESDAY = "wednesday";

    public static final String DAY_THURSDAY = "thursday";

    public static final String DAY_FRIDAY = "friday";

    public static final String DAY_SATURDAY = "saturday";

    public static final String DAY_SUNDAY = "sunday";

    /**
     * A HashMap keeps no day order, so iterating it may visit sunday before monday; fetch days by
     * the DAY_ constants to get a fixed order.
     */
    @Expose
    private HashMap<String, ArrayList<ClimateScheduleItem>> days;

    @Expose
    private String[] setpoints;

    @Expose
    private String control;

    @Expose
    private String mode;

    @Expose
    private String complexity;

    @Expose
    private Formatting formatting;

    @Expose
    private HashMap<String, RelativeSetPoint> relativeSetpoints;

    /* Getters */

    public HashMap<String, ArrayList<ClimateScheduleItem>> getDays() {
        return days;
    }

    public String[] getSetpoints() {
        return setpoints;
    }

    public String getMode() {
        return mode;
    }

    public String getControl() {
        return control;
    }

    public String getComplexity() {
        return complexity;
    }

    public Formatting getFormatting() {
        return formatting;
    }

    public HashMap<String, RelativeSetPoint> getRelativeSetpoints() {
        return relativeSetpoints;
    }

    @Override
    public String toString() {
        // Concatenating with an empty string yields the map's own text, or the text null when days
        // was absent from the JSON.
        return days + "";
    }

    /* Setters */

    public void setDays(HashMap<String, ArrayList<ClimateScheduleItem>> days) {
        this.days = days;
    }

    public static class Formatting {

        @Expose
        private String locale;

        @Expose
        private String temperatureUnit;

        @Expose
        private String currencyUnit;

        @Expose
        private String timezoneOffset;

        /* Getters */

        public String getLocale() {
            return locale;
        }

        public String getTemperatureUnit() {
            return temperatureUnit;
        }

        public String getCurrencyUnit() {
            return currencyUnit;
        }

        public String getTimezoneOffset() {
            return timezoneOffset;
        }
    }

    public static class RelativeSetPoint {

        /**
         * Key strings for relativeSetpoints.
         */
        public static final String RELATIVE_SET_POINT_PREVIOUS = "previous";

        public static final String RELATIVE_SET_POINT_CURRENT = "current";

        public static final String RELATIVE_SET_POINT_NEXT_PLUS_ONE = "nextPlusOne";

        public static final String RELATIVE_SET_POINT_NEXT = "next";

        @Expose
        private int event;

        @Expose
        private int setpoint;

        @Expose
        private float temperature;

        @Expose
        private String name;

        @Expose
        private long start;

        @Expose
        private String time;

        /* Getters */

        public float getTemperature() {
            return temperature;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public int getEvent() {
            return event;
        }

        public int getSetpoint() {
            return setpoint;
        }

        public long getStart() {
            return start;
        }

        /* Setters */

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setSetpoint(int setpoint) {
            this.setpoint = setpoint;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        @Override
        public String toString() {
            // Prints four of the six fields, leaving out name and start; e.g. temperature 21.5,
            // event 2, setpoint 1 and time 06:30 give temperature -> 21.5 event-> 2 setPoint-> 1
            // Time-> 06:30.
            return "temperature -> " + getTemperature()
                    + " event-> " + getEvent()
                    + " setPoint-> " + getSetpoint()
                    + " Time-> " + getTime();
        }
    }
}
