package uk.co.lantenex.hive.mimic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm a Mimic step (turn Mimic on, add a light to it, upgrade the hub ...). The answer goes to
 * the target fragment, a {@link MimicDialogListener}, with the request code it was shown for.
 */
public class MimicDialogFragment extends DialogFragment {

    public static final String TAG = MimicDialogFragment.class.getName();

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    public interface MimicDialogListener {
        void onConfirm(int requestCode);
    }

    /**
     * @param negative the text of the cancel button; no cancel button when null
     */
    public static MimicDialogFragment newInstance(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        MimicDialogFragment fragment = new MimicDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), (dialog, which) -> confirm());
        if (args.getString(NEGATIVE) != null) {
            // Cancelling closes the dialog without any callback to the target.
            builder.setNegativeButton(args.getString(NEGATIVE), (dialog, which) -> dismiss());
        }
        return builder.create();
    }

    private void confirm() {
        // With no target, or a target that is not a MimicDialogListener, confirming only closes
        // the dialog.
        Fragment target = getTargetFragment();
        if (target instanceof MimicDialogListener) {
            ((MimicDialogListener) target).onConfirm(getTargetRequestCode());
        }
    }
}
