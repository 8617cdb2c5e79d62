/*
 * Shows a dialog that the user cannot cancel, asks for the camera password and hands it to a
 * SaveCameraPasswordPresenter. onAttach takes the host activity as the callback, injects the
 * presenter and gives it this view. onCreateDialog then inflates and binds the layout, and onStart
 * and onStop start and stop the presenter. The presenter reports the outcome through the view
 * methods, and each one forwards it to the host's PasswordDialogCallback and dismisses the dialog.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.injection.PasswordDialogModule;

public class SaveCameraPasswordDialogFragment extends DialogFragment implements
    SaveCameraPasswordPresenter.SaveCameraPasswordView {
    public static final String TAG = SaveCameraPasswordDialogFragment.class.getCanonicalName();

    @BindView(R.id.switcher_wlc_login)
    ViewSwitcher mViewSwitcher;

    @BindView(R.id.edittext_password)
    EditText mPasswordEditText;

    /**
     * The host activity, cast in onAttach; every outcome, including the Cancel button, is reported
     * through it.
     */
    private PasswordDialogCallback listener;

    @Inject
    SaveCameraPasswordPresenter presenter;

    /**
     * Pass the fragment manager; the dialog is added under TAG, so it can be found again with
     * findFragmentByTag.
     */
    public static void show(FragmentManager fm) {
        SaveCameraPasswordDialogFragment fragment = new SaveCameraPasswordDialogFragment();
        fragment.setArguments(new Bundle());

        fragment.show(fm, TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement PasswordDialogCallback; otherwise the cast failure is
            // rethrown as an IllegalArgumentException that names the context.
            listener = (PasswordDialogCallback) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(context + " must be " + PasswordDialogCallback.class
                .getSimpleName());
        }

        // Injection and setView happen here, so the presenter is ready before onCreateDialog and
        // onStart use it.
        Injector2.from(getActivity())
            .cameraComponent()
            .passwordDialogComponent(new PasswordDialogModule())
            .inject(this);

        presenter.setView(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams") final View view = getActivity().getLayoutInflater()
            .inflate(R.layout.dialog_whitelabel_camera_save_password, null);

        // Fills mViewSwitcher and mPasswordEditText from the inflated view, so they can only be
        // used after this line.
        ButterKnife.bind(this, view);

        // Shows the switcher's second child at first; showLoginSwitcher later changes it to the
        // first child.
        mViewSwitcher.setDisplayedChild(1);

        // The Save button gets a null listener here and its real handler in the show listener
        // below, so a click does not dismiss the dialog while the save is in progress.
        // setCancelable(false) blocks the back key and outside touches.
        final android.support.v7.app.AlertDialog
            dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(R.string.wlc_camera_login_message_password)
            .setView(view)
            .setPositiveButton(R.string.wlc_save, null)
            .setNegativeButton(R.string.wlc_cancel, (dialogInterface, i) -> listener.onCancelled())
            .setCancelable(false)
            .create();

        // An AlertDialog's buttons exist only once the dialog is shown, which is why getButton is
        // called inside the show listener.
        dialog.setOnShowListener(dialogInterface -> {
            final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setOnClickListener(clicked -> {
                // Disable while we're trying to save the password
                b.setEnabled(false);

                String password = mPasswordEditText.getText().toString();

                presenter.savePassword(password);
            });
        });

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter runs only while the dialog is started, and onStop stops it again.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.stop();
    }

    @Override
    public void showLoginSwitcher() {
        // Switches to the switcher's first child.
        mViewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void onPasswordSaveCancelled() {
        // Each outcome method tells the host first, then dismisses the dialog.
        listener.onCancelled();

        dismiss();
    }

    @Override
    public void onPasswordSaveFailed() {
        listener.onFailed();

        dismiss();
    }

    @Override
    public void onPasswordSaveRetry() {
        listener.onRetry();

        dismiss();
    }

    /**
     * Implemented by the host activity to learn how the save attempt ended.
     */
    public interface PasswordDialogCallback {
        void onCancelled();

        void onFailed();

        void onRetry();
    }
}
