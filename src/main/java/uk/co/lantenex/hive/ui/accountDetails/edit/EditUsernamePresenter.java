/*
 * Edits the username, which is checked as an email address with Android's Patterns.EMAIL_ADDRESS.
 * A failed check reports R.string.error_invalid_email, and an accepted value goes into a
 * UserEntity.User through setUsername. The view is kept here and also handed to the superclass's
 * attach, so onSaved can move it on until detachView clears it.
 */
package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.content.Context;
import android.util.Patterns;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.accountDetails.AccountRepository;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Changes the username, the email address the user signs in with.
 */
public class EditUsernamePresenter extends AccountFieldEditor {

    public interface View extends SaveButton {
        void showNextView();

        void showUsername(String name);
    }

    private View view;

    @Inject
    public EditUsernamePresenter(Context context, AccountRepository repository) {
        super(context, repository);
    }

    public void attachView(View view, String username) {
        this.view = view;
        attach(view, username);
        // A null username shows as an empty field rather than reaching the view as null.
        view.showUsername(username == null ? "" : username);
    }

    @Override
    public void detachView() {
        super.detachView();
        view = null;
    }

    @Override
    boolean isValid(String value) {
        // matches() needs the whole value to be an address, so a trailing space or extra text
        // makes it fail.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    @Override
    int invalidMessage() {
        return R.string.error_invalid_email;
    }

    @Override
    void apply(UserEntity.User changes, String value) {
        changes.setUsername(value);
    }

    @Override
    void onSaved() {
        // The view is null before attachView and after detachView, and a save finishing then moves
        // no screen.
        if (view != null) {
            view.showNextView();
        }
    }
}
