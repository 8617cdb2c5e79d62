package uk.co.lantenex.hive.v6sdk.schedule.model;

import uk.co.lantenex.hive.utils.DeepCopier;

/**
 * A week of on/off slots of the hot water.
 */
public class GenericWeekSchedule extends WeeklySchedule<GenericScheduleItem> {

    @Override
    public GenericWeekSchedule copy() {
        // Returns its own type so callers need no cast.
        return new DeepCopier().copy(this);
    }
}
