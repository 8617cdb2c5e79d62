/*
 * Shows one of two alert dialogs about microphone access and reports the user's choice to its
 * target fragment, which must implement ActionListener. In the rationale variant, OK asks the
 * listener to request the permission. In the other variant, the settings button asks it to open
 * the system settings. Cancel only dismisses the dialog.
 */
package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;

/**
 * Explains why talking through the camera needs the microphone, or sends the user to the system settings when the
 * permission was denied for good. The target fragment is the {@link ActionListener}.
 */
public class MicrophonePermissionDialogFragment extends DialogFragment {

    public static final String TAG = MicrophonePermissionDialogFragment.class.getName();

    /**
     * PERMISSION_RATIONALE gets the explanation text; any other value gets the settings text and
     * button.
     */
    public enum DialogType {
        PERMISSION_RATIONALE,
        SYSTEM_SETTING_TO_BE_SHOWN
    }

    public interface ActionListener {
        void requestMicrophonePermission();

        void onSystemSettingsRequested();
    }

    public static MicrophonePermissionDialogFragment newInstance(DialogType dialogType) {
        MicrophonePermissionDialogFragment fragment = new MicrophonePermissionDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the dialog type survives the system recreating the fragment.
        args.putSerializable("DIALOG_TYPE", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DialogType dialogType = (DialogType) getArguments().getSerializable("DIALOG_TYPE");
        // The cast throws ClassCastException if the target fragment does not implement
        // ActionListener, so set it with setTargetFragment before showing.
        final ActionListener listener = (ActionListener) getTargetFragment();
        final boolean rationale = dialogType == DialogType.PERMISSION_RATIONALE;
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hivecam_microphone_permission_title)
                .setMessage(rationale ? R.string.hivecam_microphone_permission_rationale
                        : R.string.hivecam_microphone_permission_settings)
                .setPositiveButton(rationale ? R.string.ok : R.string.hivecam_microphone_permission_settings_button,
                        (dialog, which) -> {
                            if (rationale) {
                                listener.requestMicrophonePermission();
                            } else {
                                listener.onSystemSettingsRequested();
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
