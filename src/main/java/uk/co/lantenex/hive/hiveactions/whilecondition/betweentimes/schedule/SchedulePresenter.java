package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.BetweenTimesCondition;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleHost;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleStore;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleScope;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * The schedule list of a schedule condition and its time slot editor: shows the schedule, opens the dialogs
 * that add, edit, copy and reset slots, and deletes and saves slots.
 */
@ScheduleScope
public class SchedulePresenter {

    /** The schedule list shows the schedule whenever it changes; the slot editor shows it once and closes. */
    public interface ScheduleView {
        default void onScheduleLoaded(WeekSchedule weekSchedule) {
        }

        default void showSchedule(WeekSchedule schedule) {
        }

        default void closeDialog() {
        }
    }

    /**
     * One presenter per screen scope: the list binds as scheduleView and the open slot editor
     * attaches as slotView.
     */
    private final ScheduleStore store;
    private final ScheduleHost host;
    private ScheduleView scheduleView;
    private ScheduleView slotView;
    private Disposable changes = Disposables.disposed();

    @Inject
    public SchedulePresenter(ScheduleStore store, ScheduleHost host) {
        this.store = store;
        this.host = host;
    }

    /** Shows the schedule in the list now and after every change. */
    public void bindView(ScheduleView view) {
        scheduleView = view;
        // Binding again replaces the earlier subscription. The store replays its current schedule
        // at once.
        changes.dispose();
        changes = store.changes().subscribe(schedule -> {
            if (scheduleView != null) {
                scheduleView.onScheduleLoaded(schedule);
            }
        });
    }

    public void attachView(ScheduleView view) {
        slotView = view;
        if (!store.isEmpty()) {
            // The slot editor gets the schedule once, not on later changes.
            view.showSchedule(store.get());
        }
    }

    public void detachView() {
        slotView = null;
    }

    public void addTimeSlot(int day) {
        // Every dialog opens through the host, over the schedule screen.
        host.showDialog(AddScheduleFragment.newInstance(day), AddScheduleFragment.TAG);
    }

    public void editTimeSlot(int day, int position, String endTime) {
        host.showDialog(EditScheduleFragment.newInstance(day, position, endTime), EditScheduleFragment.TAG);
    }

    public void copySchedule(int day) {
        host.showDialog(CopyScheduleFragment.newInstance(day), CopyScheduleFragment.TAG);
    }

    public void resetSchedule(int day) {
        host.showDialog(ResetScheduleFragment.newInstance(day), ResetScheduleFragment.TAG);
    }

    public void deleteTimeSlot(int day, int position) {
        WeekSchedule schedule = BetweenTimesCondition.copyOf(store.get());
        ArrayList<GenericScheduleItem> slots = schedule.get(Weekday.getKey(day));
        // An out-of-range position leaves the store unchanged.
        if (position >= 0 && position < slots.size()) {
            slots.remove(position);
            store.set(schedule);
        }
    }

    /**
     * Saves the slot at the index of the day with its new start, state and end (the start of the next slot of
     * the day moves to the end given).
     */
    public void saveTimeSlot(WeekSchedule edited, String dayName, int index, int startMinutes, int endMinutes,
                             boolean on) {
        WeekSchedule schedule = BetweenTimesCondition.copyOf(edited);
        // Day keys are looked up in lower case. Locale.ENGLISH keeps the lookup the same in any
        // device locale.
        ArrayList<GenericScheduleItem> slots = schedule.get(dayName.toLowerCase(Locale.ENGLISH));
        if (slots == null || index < 0 || index >= slots.size()) {
            return;
        }
        slots.set(index, new GenericScheduleItem(BetweenTimesCondition.time24hr(startMinutes), on));
        // Example: saving a slot as 06:30 to 08:30 moves the next slot's start to 08:30. An end
        // not after the start leaves the next slot as it was.
        if (index + 1 < slots.size() && endMinutes > startMinutes) {
            slots.get(index + 1).setTime(endMinutes);
        }
        // Sorted after both changes, since the new start may pass a neighbouring slot.
        schedule.sort();
        store.set(schedule);
        if (slotView != null) {
            slotView.closeDialog();
        }
    }
}
