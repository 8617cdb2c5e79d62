/*
 * copySchedule copies the store's schedule and, in that copy, overwrites every chosen day except
 * the source with new slot objects built from the source's times and states. It then stores the
 * result and tells the listener to close. Chosen names are compared with the Weekday keys ignoring
 * case, so a name that matches no key is ignored. The source day is skipped even if it is among
 * the chosen days.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.BetweenTimesCondition;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleStore;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Copies a day's slots onto the days chosen (named as the calendar names them, e.g. "Tuesday").
 */
public class CopySchedulePresenter {

    public interface CopyScheduleListener {
        void onCancel();
    }

    private final ScheduleStore store;
    private CopyScheduleListener listener;

    @Inject
    public CopySchedulePresenter(ScheduleStore store) {
        this.store = store;
    }

    public void attach(CopyScheduleListener listener) {
        this.listener = listener;
    }

    public void detach() {
        listener = null;
    }

    public void copySchedule(int dayIndex, ArrayList<String> days) {
        // Copies first so the store's current value is never changed in place.
        WeekSchedule schedule = BetweenTimesCondition.copyOf(store.get());
        List<GenericScheduleItem> source = schedule.get(Weekday.getKey(dayIndex));
        for (int day = 0; day < Weekday.values().length; day++) {
            String key = Weekday.getKey(day);
            if (day != dayIndex && containsIgnoringCase(days, key)) {
                ArrayList<GenericScheduleItem> slots = new ArrayList<>();
                for (GenericScheduleItem slot : source) {
                    // Each target day gets its own slot objects, so a later edit to one day's slot
                    // cannot change another day's.
                    slots.add(new GenericScheduleItem(slot.getTime24hr(), slot.isOn()));
                }
                schedule.put(key, slots);
            }
        }
        store.set(schedule);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static boolean containsIgnoringCase(List<String> names, String key) {
        for (String name : names) {
            if (name.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }
}
