/*
 * Gson-mapped weekly timetable in which each day holds a list of ScheduleDay entries, each made of
 * a time plus a mode, target temperatures or a hot-water flag. The data can arrive either per day
 * or grouped as weekdays and weekends. populateScheduleIfNeeded expands the grouped form into the
 * seven day fields. getScheduleByDay and setScheduleByDay address the days by index from 0 for
 * Monday to 6 for Sunday, and sort then orders each day's entries by time.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

public class Schedule {
    /**
     * Used as the exclusive loop bound over the day indexes 0 to 6.
     */
    public static final int DAYS_IN_WEEK = 7;
    @Expose
    private List<ScheduleDay> sunday = null;
    @Expose
    private List<ScheduleDay> monday = null;
    @Expose
    private List<ScheduleDay> tuesday = null;
    @Expose
    private List<ScheduleDay> wednesday = null;
    @Expose
    private List<ScheduleDay> thursday = null;
    @Expose
    private List<ScheduleDay> friday = null;
    @Expose
    private List<ScheduleDay> saturday = null;
    /**
     * Grouped forms: the populate step copies weekdays to indexes 0 to 4 and weekends to 5 and 6,
     * then clears both.
     */
    @Expose
    private List<ScheduleDay> weekdays = null;
    @Expose
    private List<ScheduleDay> weekends = null;
    /**
     * Not read by the day lookup, the setters by index or the populate step.
     */
    @Expose
    private List<ScheduleDay> everyday = null;

    public List<ScheduleDay> getSunday() {
        return sunday;
    }

    public List<ScheduleDay> getMonday() {
        return monday;
    }

    public List<ScheduleDay> getTuesday() {
        return tuesday;
    }

    public List<ScheduleDay> getWednesday() {
        return wednesday;
    }

    public List<ScheduleDay> getThursday() {
        return thursday;
    }

    public List<ScheduleDay> getFriday() {
        return friday;
    }

    public List<ScheduleDay> getSaturday() {
        return saturday;
    }

    public List<ScheduleDay> getWeekdays() {
        return weekdays;
    }

    public List<ScheduleDay> getWeekends() {
        return weekends;
    }

    public List<ScheduleDay> getEveryday() {
        return everyday;
    }

    public void setSunday(List<ScheduleDay> sunday) {
        this.sunday = sunday;
    }

    public void setMonday(List<ScheduleDay> monday) {
        this.monday = monday;
    }

    public void setTuesday(List<ScheduleDay> tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(List<ScheduleDay> wednesday) {
        this.wednesday = wednesday;
    }

    public void setThursday(List<ScheduleDay> thursday) {
        this.thursday = thursday;
    }

    public void setFriday(List<ScheduleDay> friday) {
        this.friday = friday;
    }

    public void setSaturday(List<ScheduleDay> saturday) {
        this.saturday = saturday;
    }

    public void setWeekdays(List<ScheduleDay> weekdays) {
        this.weekdays = weekdays;
    }

    public void setWeekends(List<ScheduleDay> weekends) {
        this.weekends = weekends;
    }

    public void setEveryday(List<ScheduleDay> everyday) {
        this.everyday = everyday;
    }

    /**
     * Index 0 is Monday and 6 is Sunday, so getScheduleByDay(6) returns sunday. Any other index
     * returns null.
     */
    public List<ScheduleDay> getScheduleByDay(int day) {
        switch (day) {
            case 0: return getMonday();
            case 1: return getTuesday();
            case 2: return getWednesday();
            case 3: return getThursday();
            case 4: return getFriday();
            case 5: return getSaturday();
            case 6: return getSunday();
            default: return null;
        }
    }

    /**
     * An index outside 0 to 6 falls into the default case, so the call has no effect.
     */
    public void setScheduleByDay(int day, List<ScheduleDay> scheduleDay) {
        switch (day) {
            case 0: setMonday(scheduleDay);
                break;
            case 1: setTuesday(scheduleDay);
                break;
            case 2: setWednesday(scheduleDay);
                break;
            case 3: setThursday(scheduleDay);
                break;
            case 4: setFriday(scheduleDay);
                break;
            case 5: setSaturday(scheduleDay);
                break;
            case 6: setSunday(scheduleDay);
                break;
            default: break;
        }
    }

    /**
     * Populates the schedule for the scheduleDay from the weekdays and weekend fields
     */
    public boolean populateScheduleIfNeeded() {
        boolean isPopulated = false;
        // Only Monday is tested: a null Monday is taken to mean the grouped form, and the other
        // six days are overwritten without being checked.
        if (getMonday() == null) {
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                if (i < 5) {
                    // The same list object is stored in all five weekdays, so changing one day's
                    // list changes Monday to Friday together. A null weekdays list leaves those
                    // five days null.
                    setScheduleByDay(i, getWeekdays());
                } else {
                    setScheduleByDay(i, getWeekends());
                }
            }
            // The groups are cleared after expansion so the object keeps only the per-day form.
            setWeekdays(null);
            setWeekends(null);
            // Returns true only when the expansion ran. When Monday was already set, the method
            // returns false and changes nothing.
            isPopulated = true;
        }
        return isPopulated;
    }

    /**
     * Sort by scheduledays.
     */
    public void sort() {
        // Collections.sort throws NullPointerException on a null day list, so every day must be
        // filled, for example by populateScheduleIfNeeded, before this is called.
        for (int day = 0; day < DAYS_IN_WEEK; day++) {
            List<ScheduleDay> daySchedule = getScheduleByDay(day);
            Collections.sort(daySchedule);
        }
    }

    /**
     * One timetable entry; its order relative to other entries comes from its time text alone.
     */
    public static class ScheduleDay implements Comparable<ScheduleDay> {

        @Expose
        private Double targetCoolTemperature;

        @Expose
        String time;

        @Expose
        private String heatCoolMode;

        @Expose
        private Double targetHeatTemperature;

        @Expose
        private Boolean hotWater;

        @Override
        public int compareTo(ScheduleDay scheduleDay) {
            // Plain string comparison, so times must be fixed width: "09:00" sorts before "10:00",
            // but "9:00" sorts after it. A null time throws NullPointerException.
            return this.time.compareTo(scheduleDay.getTime());
        }

        public ScheduleDay() {
        }

        /**
         * Heating entry that leaves hotWater and targetCoolTemperature null.
         */
        public ScheduleDay(String time, String heatCoolMode, Double targetHeatTemperature) {
            this.time = time;
            this.heatCoolMode = heatCoolMode;
            this.targetHeatTemperature = targetHeatTemperature;
        }

        /**
         * Hot-water entry that leaves the mode and both temperatures null.
         */
        public ScheduleDay(String time, boolean onOff) {
            this.time = time;
            this.hotWater = onOff;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getHeatCoolMode() {
            return heatCoolMode;
        }

        public Boolean isHotWater() {
            return hotWater;
        }

        public Double getTargetHeatTemperature() {
            return targetHeatTemperature;
        }

        public void setTargetHeatTemperature(Double targetHeatTemperature) {
            this.targetHeatTemperature = targetHeatTemperature;
        }

        public Double getTargetCoolTemperature() {
            return targetCoolTemperature;
        }

        /**
         * Each constant's value is identical to its name, so getValue returns, for example,
         * "HEAT_OR_COOL".
         */
        public enum HeatCoolMode {
            OFF("OFF"),
            BOOST("BOOST"),
            HEAT("HEAT"),
            COOL("COOL"),
            HEAT_OR_COOL("HEAT_OR_COOL");

            private final String value;

            public String getValue() {
                return value;
            }

            HeatCoolMode(final String text) {
                value = text;
            }
        }
    }
}
