package uk.co.lantenex.hive.v6sdk.schedule.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.utils.DeepCopier;

/**
 * A week of a heating zone's slots, each with its target temperature.
 */
public class GenericSchedule extends WeeklySchedule<ScheduleItem> {

    /**
     * Copies into an ArrayList, the map's value type, so any List, a subList view included, can be
     * stored.
     */
    public ArrayList<ScheduleItem> put(String day, List<ScheduleItem> items) {
        return super.put(day, new ArrayList<>(items));
    }

    @Override
    public GenericSchedule copy() {
        return new DeepCopier().copy(this);
    }
}
