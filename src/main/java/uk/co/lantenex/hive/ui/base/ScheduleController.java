package uk.co.lantenex.hive.ui.base;

/**
 * Edits the weekly schedule a {@link ScheduleFragment} shows; days are indexed from Monday (0).
 */
public interface ScheduleController {

    /**
     * Opens adding a time slot to the day.
     */
    void addTimeSlot(String nodeId, int day);

    /**
     * Opens editing the slot at the position of the day.
     *
     * @param endTime the formatted time the slot ends
     */
    void editTimeSlot(String nodeId, int day, int position, String endTime);

    /**
     * Removes the slot at the position of the day. Days are counted from Monday (0).
     */
    void deleteTimeSlot(int day, int position);

    /**
     * Opens copying the day's slots to other days.
     */
    void copyDay(int day);

    /**
     * Puts the day's slots back to the defaults.
     */
    void resetDay(int day);
}
