package uk.co.lantenex.hive.ui.base;

/**
 * The contract between the schedule screens and their week-day selector.
 */
public interface ScheduleContract {

    /**
     * Days run from Monday (0) to Sunday (6).
     */
    interface WeekdayChangeListener {

        /**
         * @param weekday the day the user selected, Monday being 0
         */
        void onWeekdaySelected(int weekday);
    }
}
