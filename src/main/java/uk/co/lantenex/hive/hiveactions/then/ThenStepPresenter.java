package uk.co.lantenex.hive.hiveactions.then;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;

/**
 * A then-step editor: it edits the then at its position, or adds one when the position is past the last.
 *
 * @param <V> the editor's view
 * @param <S> the kind of then-step
 */
public abstract class ThenStepPresenter<V, S extends ThenAction> extends StepPresenter<V, S> {

    private final Class<S> stepClass;

    protected ThenStepPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                Class<S> stepClass) {
        super(editor, navigator, devices);
        this.stepClass = stepClass;
    }

    @Override
    protected S loadStep() {
        // Editing works on a copy, so the action stays unchanged until saveStep puts it back. A
        // then of another kind, or none (isInstance is false for null), starts a fresh step.
        ThenAction then = editor.getThen(index);
        if (stepClass.isInstance(then)) {
            return stepClass.cast(then.copy());
        }
        try {
            // Each then-step class needs a public no-argument constructor for this.
            return stepClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Then-steps need a public no-argument constructor: " + stepClass, e);
        }
    }

    /** @return true for a then already in the action that is not its only one (an action does something) */
    protected boolean canRemove() {
        // Keeps at least one then-step: neither the only one nor a step not yet added can be
        // removed.
        return index < editor.getThenCount() && editor.getThenCount() > 1;
    }

    /** Puts the working copy into the action. */
    protected boolean saveStep() {
        // With no step there is nothing to put, and the screen stays open.
        if (step == null) {
            return false;
        }
        editor.putThen(index, step);
        return true;
    }

    protected void removeStep() {
        editor.removeThen(index);
    }

    protected void saveAndClose() {
        if (saveStep()) {
            navigator.handleDone();
        }
    }

    protected void removeAndClose() {
        removeStep();
        navigator.handleTrash();
    }
}
