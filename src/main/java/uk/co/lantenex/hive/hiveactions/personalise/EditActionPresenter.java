/*
 * Drives the action editor screen from the shared HiveActionEditor. attach pushes the edited
 * action's state to the view, step clicks hand off to the navigator with the step's position, and
 * save, remove and cancel end the screen through the navigator. Saving takes two calls:
 * onSaveClicked checks completeness and looks for a conflicting action, then the view asks for a
 * name and calls saveAction. Repository calls are held in one CompositeDisposable, which detach
 * clears so that no callback reaches a view that is gone.
 */
package uk.co.lantenex.hive.hiveactions.personalise;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.HiveActionsRepository;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.model.WhileConditionType;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.when.ConflictDescriptor;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The action editor: shows the action's steps and opens their editors, and saves, discards or removes the
 * action. An action is saved only when all its steps are complete and no other action has the same trigger.
 */
public class EditActionPresenter {

    private static final String TAG = EditActionPresenter.class.getSimpleName();

    public interface EditActionView {
        void showState(EditActionState state);

        void showSaveDialog(String name);

        void showQuickActionSaveDialog(String name);

        void showDiscardChangesDialog();

        void showRemoveActionDialog();

        void setSaveEnabled(boolean enabled);

        void showDuplicateWarning(ConflictDescriptor conflict);

        void showProgress();

        void hideProgress();

        void showEnableSwitch(boolean showSwitch, boolean switchChecked);

        void showRemoveButton(boolean shouldShowRemoveButton);
    }

    private final HiveActionEditor editor;
    private final ActionsHelper navigator;
    private final HiveActionsRepository repository;
    /**
     * Holds every pending repository call. detach uses clear rather than dispose, so the same
     * presenter can be attached again and make new requests.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private EditActionView view;

    @Inject
    public EditActionPresenter(HiveActionEditor editor, ActionsHelper navigator, HiveActionsRepository repository) {
        this.editor = editor;
        this.navigator = navigator;
        this.repository = repository;
    }

    public void attach(EditActionView view) {
        this.view = view;
        // The back handler is set before the editing check, so back still goes through
        // onCancelClicked when no action is being edited.
        navigator.setBackHandler(this::onCancelClicked);
        // With no action in the editor, the view is given no state, save button, switch or remove
        // button.
        if (!editor.isEditing()) {
            return;
        }
        HiveAction action = editor.getAction();
        view.showState(new EditActionState(action));
        view.setSaveEnabled(action.isComplete());
        // The enable switch and the remove button appear only for an action that already exists.
        // The switch's checked state mirrors the action's enabled flag.
        view.showEnableSwitch(!editor.isNew(), action.isEnabled());
        view.showRemoveButton(!editor.isNew());
    }

    public void detach() {
        requests.clear();
        navigator.setBackHandler(null);
        view = null;
    }

    public void onWhenClicked() {
        navigator.navigateToWhen();
    }

    public void onWhileClicked(int index) {
        // The condition's type is matched to WhileConditionType by enum name, so valueOf throws
        // IllegalArgumentException for any type not named DARK_OUTSIDE or SCHEDULE.
        navigator.navigateToWhile(WhileConditionType.valueOf(editor.getWhileCondition(index).getType().name()),
                index);
    }

    public void onThenClicked(int index) {
        ThenAction then = editor.getThen(index);
        navigator.navigateToThen(then.getType(), index);
    }

    public void onAddWhileClicked() {
        navigator.showWhilePicker();
    }

    public void onAddThenClicked() {
        navigator.showThenPicker();
    }

    public void onEnabledChanged(boolean enabled) {
        editor.setEnabled(enabled);
    }

    /** Checks the action can be saved, then asks for its name. */
    public void onSaveClicked() {
        HiveAction action = editor.getAction();
        // An incomplete action is ignored here, matching the save button that attach enables only
        // for a complete action.
        if (!action.isComplete()) {
            return;
        }
        view.showProgress();
        // The conflict lookup decides what comes next: a duplicate trigger shows the warning
        // instead of a name dialog, a quick action gets its own name dialog, and anything else
        // gets the usual one.
        requests.add(repository.findConflict(action).subscribe(conflict -> {
            view.hideProgress();
            if (conflict.isPresent()) {
                view.showDuplicateWarning(conflict.get());
            } else if (action.isQuickAction()) {
                view.showQuickActionSaveDialog(action.getName());
            } else {
                view.showSaveDialog(action.getName());
            }
        }, error -> {
            // When saved actions can't be read, saving is still offered: the plain name dialog is
            // shown without the conflict check.
            Logger.log(TAG, "Saved actions unavailable: " + error);
            view.hideProgress();
            view.showSaveDialog(action.getName());
        }));
    }

    /** Sends the named action to the cloud and, once it is there, ends the screen with its id. */
    public void saveAction() {
        view.showProgress();
        // On success the navigator is finished with whatever save emits. On failure only the
        // progress is hidden, and only if a view is still attached.
        requests.add(repository.save(editor.getAction()).subscribe(navigator::finishWithResult, error -> {
            Logger.log(TAG, "Action not saved: " + error);
            if (view != null) {
                view.hideProgress();
            }
        }));
    }

    public void onCancelClicked() {
        // This also runs from the back handler set in attach, so pressing back with unsaved edits
        // asks first.
        if (editor.hasChanges()) {
            view.showDiscardChangesDialog();
        } else {
            navigator.cancel();
        }
    }

    public void discardChanges() {
        // Cancels without checking hasChanges again.
        navigator.cancel();
    }

    public void onRemoveClicked() {
        view.showRemoveActionDialog();
    }

    public void removeAction() {
        // The id is read before the call so the navigator can finish with the removed action's id
        // after it is gone.
        String id = editor.getAction().getId();
        view.showProgress();
        requests.add(repository.remove(id).subscribe(() -> navigator.finishWithResult(id), error -> {
            Logger.log(TAG, "Action not removed: " + error);
            if (view != null) {
                view.hideProgress();
            }
        }));
    }
}
