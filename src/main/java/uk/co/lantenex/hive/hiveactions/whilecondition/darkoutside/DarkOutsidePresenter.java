/*
 * loadStep takes a copy of the dark-outside condition at the index, or makes a new one with both
 * offsets at AT. render shows the step together with the removable flag and the next sunrise and
 * sunset from SunTimes. The from and until callbacks change the step and then call update. The
 * action's editor changes only when done puts the step at the index, or when removal is confirmed.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.data.SunTimes;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.SunriseSunsetTypes;

/**
 * Edits (or adds) the action's dark-outside condition at a position of its while-conditions.
 */
public class DarkOutsidePresenter extends StepPresenter<DarkOutsidePresenter.DarkOutsideView, DarkOutsideCondition> {

    public interface DarkOutsideView {
        void showState(DarkOutsideState state);

        void showRemoveConfirmation();
    }

    private final SunTimes sunTimes;

    @Inject
    public DarkOutsidePresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                SunTimes sunTimes) {
        super(editor, navigator, devices);
        this.sunTimes = sunTimes;
    }

    public void attach(DarkOutsideView view, int whileIndex) {
        attachView(view, whileIndex);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected DarkOutsideCondition loadStep() {
        // A condition of another type at the index is not reused; a new dark-outside condition
        // takes its place.
        return editor.getWhileCondition(index) instanceof DarkOutsideCondition
                ? (DarkOutsideCondition) editor.getWhileCondition(index).copy() : new DarkOutsideCondition();
    }

    @Override
    protected void render() {
        // Removable only when the action already holds a while-condition at the index. The state
        // treats a null sun time as unknown (see hasNextTimes).
        view.showState(new DarkOutsideState(step, editor.getWhileCondition(index) != null,
                sunTimes.nextSunrise(), sunTimes.nextSunset()));
    }

    public void onFromOptionSelected(SunriseSunsetTypes.Offset from) {
        step.setFrom(from);
        update();
    }

    public void onUntilOptionSelected(SunriseSunsetTypes.Offset until) {
        step.setUntil(until);
        update();
    }

    public void onDoneClicked() {
        // Nothing is put while no step has been loaded.
        if (step == null) {
            return;
        }
        // Replaces the condition at the index, or adds this one there.
        editor.putWhileCondition(index, step);
        navigator.handleDone();
    }

    public void onRemoveClicked() {
        view.showRemoveConfirmation();
    }

    public void onRemoveConfirmed() {
        editor.removeWhileCondition(index);
        navigator.handleTrash();
    }
}
