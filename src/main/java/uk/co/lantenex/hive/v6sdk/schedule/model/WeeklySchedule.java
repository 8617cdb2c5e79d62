package uk.co.lantenex.hive.v6sdk.schedule.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * A week of schedule slots keyed by day ("monday".."sunday").
 *
 * @param <E> the kind of slot
 */
public class WeeklySchedule<E extends ScheduleEntry> extends LinkedHashMap<String, ArrayList<E>> {

    /** @return the slots of the day with the given key, e.g. "monday" */
    @Override
    public ArrayList<E> get(Object day) {
        // Null when the day has no entry; the override only narrows the return type to ArrayList.
        return super.get(day);
    }

    /** @return the slots of the day with the given index, Monday being 0 */
    public ArrayList<E> get(int dayIndex) {
        return get(Weekday.getDayKey(dayIndex));
    }

    /** @return true if any day has a slot */
    public boolean hasData() {
        for (List<E> day : values()) {
            // Null day lists count as empty rather than failing.
            if (day != null && !day.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** @return a deep copy of the schedule, which can be changed without changing this one */
    public WeeklySchedule<E> copy() {
        return new DeepCopier().copy(this);
    }
}
