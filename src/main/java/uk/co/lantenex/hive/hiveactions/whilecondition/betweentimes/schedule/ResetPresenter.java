/*
 * resetSchedule replaces only the given day, in a copy of the store's schedule, with that day's
 * slots from a new default schedule. It then stores the copy and closes the attached view, if
 * there is one. Every other day keeps its slots.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.BetweenTimesCondition;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleStore;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Puts a day of the schedule back to the slots a new schedule starts with.
 */
public class ResetPresenter {

    public interface ResetView {
        void closeDialog();
    }

    private final ScheduleStore store;
    private ResetView view;

    @Inject
    public ResetPresenter(ScheduleStore store) {
        this.store = store;
    }

    public void attachView(ResetView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void resetSchedule(int day) {
        String key = Weekday.getKey(day);
        WeekSchedule schedule = BetweenTimesCondition.copyOf(store.get());
        // The default schedule goes through copyOf, so the day's list comes out as an ArrayList
        // like the lists of the other days.
        schedule.put(key, BetweenTimesCondition.copyOf(BetweenTimesCondition.defaultSchedule()).get(key));
        store.set(schedule);
        // The view is null after detachView; the store is still updated in that case.
        if (view != null) {
            view.closeDialog();
        }
    }
}
