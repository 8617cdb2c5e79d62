package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.accountDetails.AccountRepository;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Saves one field of the signed-in user's account: a value that passes the field's check is sent to the platform
 * and read back; an invalid value or a refused save is told with a message and the editor stays open.
 */
abstract class AccountFieldEditor {

    private final Context context;
    private final AccountRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String input = "";
    private SaveButton saveButton;
    private String shown = "";

    /** The editor's screen: its save button is enabled while the input is a new value. */
    interface SaveButton {
        void setSaveEnabled(boolean enabled);
    }

    AccountFieldEditor(Context context, AccountRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void onInputChanged(String text) {
        // Trimmed, so spaces alone count as empty, and a value differing only in outer spaces
        // counts as unchanged.
        input = text == null ? "" : text.trim();
        if (saveButton != null) {
            // For example, shown "abc" and input " abc " leave save disabled.
            saveButton.setSaveEnabled(!input.isEmpty() && !input.equals(shown));
        }
    }

    public void save(String text) {
        // Reads the text again, so a save still uses the current text even with no input events
        // before it. Only isValid decides whether it is sent.
        onInputChanged(text);
        if (!isValid(input)) {
            Toast.makeText(context, invalidMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // A new user with only this editor's field set by apply. It is sent as the changes.
        UserEntity.User changes = new UserEntity.User();
        apply(changes, input);
        disposables.add(repository.update(changes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved,
                        error -> Toast.makeText(context, R.string.error_snackbar_unexpected_error, Toast.LENGTH_LONG)
                                .show()));
    }

    void attach(SaveButton button, String value) {
        // The button is not updated here, only on the next input change.
        saveButton = button;
        shown = value == null ? "" : value.trim();
    }

    public void detachView() {
        saveButton = null;
        // Clearing drops a save still in flight, so onSaved and its error message do not run.
        disposables.clear();
    }

    abstract boolean isValid(String value);

    abstract int invalidMessage();

    abstract void apply(UserEntity.User changes, String value);

    abstract void onSaved();
}
