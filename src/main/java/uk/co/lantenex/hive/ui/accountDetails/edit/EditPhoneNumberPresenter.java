/*
 * Edits the account's landline number. It uses the same phone check and error message as the
 * mobile editor. An accepted value goes into a UserEntity.User through setPhone. The view is kept
 * here and also handed to the superclass's attach, so onSaved can move it on until detachView
 * clears it.
 */
package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.accountDetails.AccountRepository;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Changes the landline number of the account.
 */
public class EditPhoneNumberPresenter extends AccountFieldEditor {

    public interface View extends SaveButton {
        void showNextView();

        void showNumber(String number);
    }

    private View view;

    @Inject
    public EditPhoneNumberPresenter(Context context, AccountRepository repository) {
        super(context, repository);
    }

    public void attachView(View view, String number) {
        this.view = view;
        attach(view, number);
        // A null number shows as an empty field rather than reaching the view as null.
        view.showNumber(number == null ? "" : number);
    }

    @Override
    public void detachView() {
        super.detachView();
        view = null;
    }

    @Override
    boolean isValid(String value) {
        // Counting only digits, "(01) 234 5" has seven and passes, while "+12 345" has five and
        // fails.
        return PhoneNumbers.isValid(value);
    }

    @Override
    int invalidMessage() {
        return R.string.error_invalid_phone_number;
    }

    @Override
    void apply(UserEntity.User changes, String value) {
        changes.setPhone(value);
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
