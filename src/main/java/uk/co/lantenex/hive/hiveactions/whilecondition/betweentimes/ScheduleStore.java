package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleScope;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;

/**
 * The week's schedule being edited, shared by the schedule screen and its dialogs; each change replaces it.
 */
@ScheduleScope
public class ScheduleStore {

    /**
     * Keeps the latest schedule, so a new subscriber gets it at once.
     */
    private final BehaviorSubject<WeekSchedule> schedule = BehaviorSubject.create();

    @Inject
    public ScheduleStore() {
    }

    public boolean isEmpty() {
        return !schedule.hasValue();
    }

    public WeekSchedule get() {
        // Null until the first set.
        return schedule.getValue();
    }

    /**
     * Callers set a new copy rather than changing the one held, so every change reaches
     * subscribers.
     */
    public void set(WeekSchedule weekSchedule) {
        schedule.onNext(weekSchedule);
    }

    /** @return the schedule now and after each change */
    public Observable<WeekSchedule> changes() {
        return schedule;
    }
}
