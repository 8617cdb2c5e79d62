/*
 * The presenter loads a copy of the while-condition at the edited index, or a new schedule
 * condition, and seeds the shared ScheduleStore with its schedule only while the store is still
 * empty. After that, every store change is set on the step and shown again. The schedule list and
 * its dialogs write only to the store, so the action's editor is untouched until done puts the
 * store's latest schedule into the step at the index. The fragment calls attach in onStart and
 * detach in onStop.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;

/**
 * Edits (or adds) the action's schedule condition: the schedule screen and its dialogs change the schedule in
 * the store, and done puts it into the action.
 */
public class BetweenTimesPresenter extends StepPresenter<BetweenTimesPresenter.BetweenTimesView, BetweenTimesCondition> {

    public interface BetweenTimesView {
        void showState(BetweenTimesState state);

        void showRemoveConfirmation();
    }

    private final ScheduleStore store;
    /**
     * Starts already disposed, so detach and the first render can dispose it without a null check.
     */
    private Disposable changes = Disposables.disposed();

    @Inject
    public BetweenTimesPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                 ScheduleStore store) {
        super(editor, navigator, devices);
        this.store = store;
    }

    public void attach(BetweenTimesView view, int whileIndex) {
        attachView(view, whileIndex);
    }

    public void detach() {
        changes.dispose();
        detachView();
    }

    @Override
    protected BetweenTimesCondition loadStep() {
        // A condition of another type at the index is not reused; a new schedule condition takes
        // its place.
        BetweenTimesCondition condition = editor.getWhileCondition(index) instanceof BetweenTimesCondition
                ? (BetweenTimesCondition) editor.getWhileCondition(index).copy() : new BetweenTimesCondition();
        // Only the first load seeds the store. On a later attach, such as after onStop and
        // onStart, the store keeps the schedule edited so far rather than going back to the saved
        // one.
        if (store.isEmpty()) {
            store.set(condition.getSchedule());
        }
        return condition;
    }

    @Override
    protected void render() {
        changes.dispose();
        // The store's subject replays its current value, so the view is shown at once and then
        // again after each change. The step counts as removable when the action already holds a
        // while-condition at the index.
        changes = store.changes().subscribe(schedule -> {
            step.setSchedule(schedule);
            if (view != null) {
                view.showState(new BetweenTimesState(step, editor.getWhileCondition(index) != null));
            }
        });
    }

    public void onDoneClicked() {
        if (step == null) {
            return;
        }
        // Reads the store again so the step holds the latest schedule even if the subscription has
        // been disposed.
        step.setSchedule(store.get());
        editor.putWhileCondition(index, step);
        navigator.handleDone();
    }

    public void onRemoveClicked() {
        view.showRemoveConfirmation();
    }

    /**
     * Reached only after the user confirms the dialog opened by showRemoveConfirmation.
     */
    public void onRemoveConfirmed() {
        editor.removeWhileCondition(index);
        navigator.handleTrash();
    }
}
