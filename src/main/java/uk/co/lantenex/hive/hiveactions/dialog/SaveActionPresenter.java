/*
 * Checks the name typed for an action and hands a valid one to the shared HiveActionEditor; the
 * view calls attach, then onNameChanged per edit, then save. Names are judged after trimming, so
 * spaces around a name don't count toward the 50 characters, and a name of only spaces counts as
 * empty.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.HiveActionEditor;

/**
 * Names the action being saved: a name is needed and may be no longer than the cloud keeps.
 */
public class SaveActionPresenter {

    static final int MAX_NAME_LENGTH = 50;

    public interface SaveActionView {
        void onNameSaved();

        void setNameValid(boolean valid);

        void setSaveButtonEnabled(boolean enabled);
    }

    private final HiveActionEditor editor;
    private SaveActionView view;

    @Inject
    public SaveActionPresenter(HiveActionEditor editor) {
        this.editor = editor;
    }

    public void attach(SaveActionView view) {
        this.view = view;
        // Starts from the action's current name when editing, else from an empty name, which
        // leaves save disabled.
        onNameChanged(editor.isEditing() && editor.getAction().getName() != null ? editor.getAction().getName() : "");
    }

    public void detach() {
        view = null;
    }

    public void onNameChanged(String name) {
        if (view == null) {
            return;
        }
        boolean tooLong = name.trim().length() > MAX_NAME_LENGTH;
        view.setNameValid(!tooLong);
        // An empty name is not marked invalid, only unsaveable; a name over 50 characters is both.
        view.setSaveButtonEnabled(!tooLong && !name.trim().isEmpty());
    }

    public void save(String name) {
        String trimmed = name.trim();
        // save repeats the checks, so it never stores an empty or over-long name, whatever the
        // button showed.
        if (trimmed.isEmpty() || trimmed.length() > MAX_NAME_LENGTH) {
            return;
        }
        editor.setName(trimmed);
        view.onNameSaved();
    }
}
