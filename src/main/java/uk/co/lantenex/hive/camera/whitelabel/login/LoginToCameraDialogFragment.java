/*
 * Runs the camera login dialog, which opens in a connecting state until the presenter calls one of
 * the CameraLoginView methods. The presenter then has it ask for the camera's existing password,
 * ask the user to create one, or close with an error. These states are children 0, 1 and 2 of a
 * ViewFlipper, and the submit button reads the displayed child to choose between presenter.login
 * and a locally validated presenter.createPassword. The presenter is injected in onAttach and
 * started and stopped with the fragment. Results go back to the host activity, which must
 * implement LoginResultListener.
 */
package uk.co.lantenex.hive.camera.whitelabel.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.login.injection.LoginModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.register_camera.PasswordTextWatcher;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.PasswordValidator;
import uk.co.lantenex.hive.injection.Injector2;

public class LoginToCameraDialogFragment extends DialogFragment implements CameraLoginPresenter.CameraLoginView {

    public static final String TAG = LoginToCameraDialogFragment.class.getCanonicalName();
    private final PasswordValidator passwordValidator = new PasswordValidator();
    private LoginResultListener listener;
    private AlertDialog dialog;
    /**
     * This is not bound from the layout but assigned in onStart, and the show listener and the
     * prompt methods read it afterwards.
     */
    Button positiveButton;
    @BindView(R.id.switcher_wlc_login)
    ViewFlipper mViewFlipper;
    @BindView(R.id.edittext_existing_password)
    EditText mExistingPasswordEditText;
    @BindView(R.id.checkbox_save_existing_password)
    CheckBox mRememberExistingPasswordCheckBox;
    @BindView(R.id.textinputlayout_new_password)
    TextInputLayout mNewPasswordInputLayout;
    @BindView(R.id.textinputlayout_new_password_confirm)
    TextInputLayout mConfirmNewPasswordInputLayout;
    @BindView(R.id.checkbox_save_new_password)
    CheckBox mRememberNewPasswordCheckBox;

    @Inject
    CameraLoginPresenter presenter;

    /**
     * The arguments Bundle is empty, and the fragment reads none.
     */
    public static LoginToCameraDialogFragment newInstance() {
        LoginToCameraDialogFragment fragment = new LoginToCameraDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement LoginResultListener, otherwise attaching fails with an
        // IllegalArgumentException naming the context.
        try {
            listener = (LoginResultListener) context;
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException(context + " must be " + LoginResultListener.class.getSimpleName());
        }

        // Injection happens here so that presenter is set before onStart calls presenter.start.
        // LoginModule receives this fragment.
        Injector2.getComponent(uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent.class, getActivity())
                .plus(new LoginModule(this))
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_whitelabel_camera_password, null);

        // Cancel routes through onCancel, so the host is told. The positive button's handler is
        // replaced on show below, taking the click away from AlertDialog's own handler, so a
        // submit does not close the dialog; it closes only through the result callbacks.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.wlc_camera_login_connecting)
                .setView(customView)
                .setPositiveButton(R.string.wlc_submit, null)
                .setNegativeButton(R.string.wlc_cancel, (dialogInterface, which) -> onCancel(dialogInterface))
                .setCancelable(false)
                .create();

        // Binds the @BindView fields to views inside the custom layout, so the prompt methods can
        // use them once the dialog exists.
        ButterKnife.bind(this, customView);

        // The dialog's show listener attaches the submit handler and reads positiveButton, which
        // onStart assigns.
        dialog.setOnShowListener(dialogInterface ->
                positiveButton.setOnClickListener(v -> submitForm()));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read after super.onStart(), which shows the dialog, so the button exists by this point.
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's lifecycle follows the fragment's start and stop.
        presenter.stop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached both from the negative button and from a framework cancel, and the host hears
        // onCancelled either way.
        listener.onCancelled();
    }

    //show the dialog to prompt for camera existing password on this device
    @Override
    public void showPasswordPrompt() {
        // Since the dialog is initially indeterminate, once we know
        // what we need to show, update the title and message.
        dialog.setTitle(R.string.wlc_camera_login_title_password);
        dialog.setMessage(getString(R.string.wlc_camera_login_message_password));
        // Child 1 holds the existing-password form. Enabling submit lets submitForm route to
        // submitExistingPassword.
        mViewFlipper.setDisplayedChild(1);
        positiveButton.setEnabled(true);
    }

    @Override
    public void showConnectError() {
        // The dialog closes and the host is told it was cancelled, so a connection failure ends
        // the flow the same way a user cancel does.
        Toast.makeText(getContext(), R.string.wlc_camera_error_generic, Toast.LENGTH_SHORT).show();
        dismiss();
        listener.onCancelled();

    }

    @Override
    public void showCreatePasswordPrompt() {
        // Since the dialog is initially indeterminate, once we know
        // what we need to show, update the title.
        dialog.setTitle(R.string.wlc_camera_login_create_password);
        // Each watcher is bound to its own input layout and is attached when this prompt is shown.
        mNewPasswordInputLayout.getEditText().addTextChangedListener(
                new PasswordTextWatcher(mNewPasswordInputLayout));
        mConfirmNewPasswordInputLayout.getEditText().addTextChangedListener(
                new PasswordTextWatcher(mConfirmNewPasswordInputLayout));
        // Child 2 holds the create-password form, which submitForm routes to submitNewPassword.
        mViewFlipper.setDisplayedChild(2);
        positiveButton.setEnabled(true);

    }

    @Override
    public void showConnecting() {
        // Submit stays disabled while connecting, and submitForm would ignore child 0 anyway.
        mViewFlipper.setDisplayedChild(0);
        positiveButton.setEnabled(false);
    }

    @Override
    public void showLoginError() {
        // The dialog stays open so the user can try another password.
        Toast.makeText(getContext(), R.string.wlc_camera_error_camera_login_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSucceeded() {
        // Both success paths dismiss first and then tell the host which outcome happened.
        dismiss();
        listener.onLoggedIn();
    }

    @Override
    public void onPasswordUpdateSucceeded() {
        dismiss();
        listener.onPasswordUpdated();
    }

    private void submitForm() {
        // Routes by the flipper's displayed child: 1 submits the existing password, 2 submits the
        // new one, and any other child, such as the connecting view, ignores the click.
        if (mViewFlipper.getDisplayedChild() == 1) {
            submitExistingPassword();
        } else if (mViewFlipper.getDisplayedChild() == 2) {
            submitNewPassword();
        }
    }

    private void submitExistingPassword() {
        String existingPassword = mExistingPasswordEditText.getText().toString();
        boolean save = mRememberExistingPasswordCheckBox.isChecked();

        presenter.login(existingPassword, save);
    }

    private void submitNewPassword() {
        String newPassword = mNewPasswordInputLayout.getEditText().getText().toString();
        String confirmedPassword = mConfirmNewPasswordInputLayout.getEditText().getText().toString();
        boolean save = mRememberNewPasswordCheckBox.isChecked();
        // Codes 1 to 5 each put an error on one field and clear the other, so only one message
        // shows at a time. Codes 1, 2 and 3 share one message. Any other code clears both errors
        // and passes the password to the presenter.
        final int validation = passwordValidator.validate(newPassword, confirmedPassword);

        switch (validation) {
            case 1:
            case 2:
            case 3:
                mNewPasswordInputLayout.setErrorTextAppearance(R.style.ErrorTextAppearance);
                mNewPasswordInputLayout.setError(getString(R.string.wlc_camera_general_settings_password_non_alphanumeric_or_wrong_length));
                mConfirmNewPasswordInputLayout.setError(null);
                break;
            case 4:
                mNewPasswordInputLayout.setErrorTextAppearance(R.style.ErrorTextAppearance);
                mNewPasswordInputLayout.setError(getString(R.string.wlc_camera_general_settings_password_unsupported_characters));
                mConfirmNewPasswordInputLayout.setError(null);
                break;
            case 5:
                mConfirmNewPasswordInputLayout.setErrorTextAppearance(R.style.ErrorTextAppearance);
                mConfirmNewPasswordInputLayout.setError(getString(R.string.wlc_camera_general_settings_password_passwords_do_not_match));
                mNewPasswordInputLayout.setError(null);
                break;
            default:
                mNewPasswordInputLayout.setError(null);
                mConfirmNewPasswordInputLayout.setError(null);
                presenter.createPassword(newPassword, save);
        }
    }

    /**
     * The host receives the outcome: logged in, password created, or cancelled, with connection
     * errors also reported as cancelled.
     */
    public interface LoginResultListener {
        void onLoggedIn();
        void onCancelled();
        void onPasswordUpdated();
    }

}
