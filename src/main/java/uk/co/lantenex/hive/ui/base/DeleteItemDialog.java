/*
 * Builds a confirmation alert for deleting the list item at a given position, and reports that
 * position through the listener only when the user presses delete. The position travels in the
 * fragment's arguments, which Android restores when it rebuilds the fragment. The listener sits in
 * a plain field, so after such a rebuild it is null until the caller sets it again.
 */
package uk.co.lantenex.hive.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;

/**
 * Asks the user to confirm deleting an item of a list (a schedule's time slot), for users of accessibility services
 * who cannot swipe it away.
 */
public class DeleteItemDialog extends DialogFragment {

    /**
     * Bundle key shared by newInstance, which writes the position, and onCreateDialog, which reads
     * it back.
     */
    private static final String ARG_POSITION = "ARG_POSITION";

    private OnDeleteListener listener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public static DeleteItemDialog newInstance(int position) {
        DeleteItemDialog dialog = new DeleteItemDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    public static DeleteItemDialog create(int position) {
        return newInstance(position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the position stored by newInstance; a dialog built with the bare constructor has
        // no arguments here, so callers go through newInstance or create.
        final int position = getArguments().getInt(ARG_POSITION);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_item_confirmation)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // With no listener set, pressing delete only closes the dialog; cancel always
                    // just closes it.
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
