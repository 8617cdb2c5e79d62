/*
 * The class carries no scope, so each dialog gets its own instance, while the ScheduleStore it
 * writes to is shared. attach gives the listener the current schedule, but only if the store holds
 * one. saveSchedule builds the new schedule from a copy of the one passed in, writes it to the
 * store, which makes the schedule list re-render through its subscription, and then asks the
 * listener to close.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.BetweenTimesCondition;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleStore;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;

/**
 * Adds a time slot to a day of the schedule; a slot already starting at that time is replaced.
 */
public class AddSchedulePresenter {

    public interface ScheduleListener {
        void onScheduleLoaded(WeekSchedule schedule);

        void onCancel();
    }

    private final ScheduleStore store;
    private ScheduleListener listener;

    @Inject
    public AddSchedulePresenter(ScheduleStore store) {
        this.store = store;
    }

    public void attach(ScheduleListener listener) {
        this.listener = listener;
        if (!store.isEmpty()) {
            listener.onScheduleLoaded(store.get());
        }
    }

    public void detach() {
        listener = null;
    }

    public void saveSchedule(WeekSchedule edited, String day, int startMinutes, boolean on) {
        // Works on a copy so the schedule passed in, which may be the store's current value, is
        // not changed in place and the store emits a new object. The copy holds only Weekday keys,
        // so day must be one of them.
        WeekSchedule schedule = BetweenTimesCondition.copyOf(edited);
        ArrayList<GenericScheduleItem> slots = schedule.get(day);
        for (Iterator<GenericScheduleItem> slot = slots.iterator(); slot.hasNext(); ) {
            // Drops every slot whose getTime equals startMinutes. For example, a day with slots at
            // 06:30 and 08:30 that gets 06:30 added as off keeps 08:30 and ends with one 06:30
            // slot, now off.
            if (slot.next().getTime() == startMinutes) {
                slot.remove();
            }
        }
        slots.add(new GenericScheduleItem(BetweenTimesCondition.time24hr(startMinutes), on));
        // The new slot was appended at the end, so the day is sorted again by time.
        schedule.sort();
        store.set(schedule);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
