/*
 * Holds a synthetic device's Gson-serialised configuration: an enabled flag, a mode string and a
 * list of days, each holding time-ordered transitions whose action carries a state string. The
 * static convert turns a WeekSchedule of on/off items into that day list, choosing state strings
 * by the schedule's type; SyntheticSchedule.buildSchedule maps them back to booleans. The
 * constructor taking a WeekSchedule fills the list through convert, while the no-argument
 * constructor leaves every field at its default.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class SyntheticDeviceConfiguration {

    @Expose
    protected boolean enabled;
    @Expose
    private String mode;
    @Expose
    protected ArrayList<ScheduleDay> schedule;

    public SyntheticDeviceConfiguration() {
    }

    public SyntheticDeviceConfiguration(boolean enabled, WeekSchedule schedule) {
        this.enabled = enabled;
        // The schedule must be non-null, since convert dereferences it straight away.
        this.schedule = convert(schedule);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ArrayList<ScheduleDay> getSchedule() {
        return schedule;
    }

    @Deprecated
    public static ArrayList<ScheduleDay> convert(WeekSchedule schedule) {
        ArrayList<ScheduleDay> scheduleDays = new ArrayList<>();

        for (Weekday day : Weekday.values()) {
            ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();
            for (GenericScheduleItem item : schedule.get(Weekday.fromIndex(day.ordinal()))) {
                ScheduleItem.Action action = new ScheduleItem.Action();
                boolean isOn = item.isOn();

                switch (schedule.getScheduleType()) {
                    case ARM_DISARM:
                        action.setState(isOn ? ScheduleItem.ARM : ScheduleItem.DISARM);
                        break;
                    case ON_OFF:
                        action.setState(isOn ? ScheduleItem.ON : ScheduleItem.OFF);
                        break;
                    case ENABLE_DISABLE:
                        action.setState(isOn ? ScheduleItem.ENABLE : ScheduleItem.DISABLE);
                        break;
                    case ARMED_PRIVACY:
                        action.setState(isOn ? ScheduleItem.ARMED : ScheduleItem.PRIVACY);
                        break;
                    // Any other schedule type leaves the action's state null.
                    default:
                        break;
                }

                ScheduleItem scheduleItem = new ScheduleItem(item.getTime24hr(), action);
                scheduleItems.add(scheduleItem);
            }
            // Ordering is by plain string comparison of the times, so "06:30" sorts before
            // "18:00".
            Collections.sort(scheduleItems);
            ScheduleDay scheduleDay = new ScheduleDay(day.ordinal() + 1, scheduleItems);
            scheduleDays.add(scheduleDay);
        }

        return scheduleDays;
    }

    public static class ScheduleDay implements Serializable {

        @Expose
        private int dayIndex;

        @Expose
        private ArrayList<ScheduleItem> transitions;

        /**
         * The index is stored modulo 8, keeping non-negative input within 0 to 7: 3 stays 3, while
         * 8 becomes 0.
         */
        public ScheduleDay(int dayIndex, ArrayList<ScheduleItem> transitions) {
            this.dayIndex = dayIndex % 8;
            this.transitions = transitions;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public ArrayList<ScheduleItem> getTransitions() {
            return transitions;
        }
    }

    /**
     * Time plus action for one transition; the constants are the state strings that convert writes
     * and buildSchedule reads.
     */
    public static class ScheduleItem implements Serializable, Comparable<ScheduleItem> {
        public static final String ON = "ON";
        public static final String OFF = "OFF";
        public static final String ARM = "ARM";
        public static final String DISARM = "DISARM";
        public static final String ENABLE = "ENABLE";
        public static final String DISABLE = "DISABLE";
        public static final String MPHOTOS = "MPHOTOS";
        public static final String ARMED = "ARMED";
        public static final String PRIVACY = "PRIVACY";

        @Expose
        private String time;

        @Expose
        private Action action;

        public ScheduleItem(String time, Action action) {
            this.time = time;
            this.action = action;
        }

        public String getTime() {
            return time;
        }

        public Action getAction() {
            return action;
        }

        @Override
        public int compareTo(ScheduleItem another) {
            return getTime().compareTo(another.getTime());
        }

        public static class Action implements Serializable {

            @Expose
            private String state;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
