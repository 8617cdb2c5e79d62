package uk.co.lantenex.hive.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;

/**
 * Shows simple message dialogs and keeps track of them, so that a screen can close them when it goes away.
 */
public final class DialogHelper {

    /**
     * Dialogs still open, the one shown most recently last.
     */
    private static final List<Dialog> SHOWN = new ArrayList<>();

    private DialogHelper() {
    }

    /**
     * Shows the message with an OK button; an empty title shows none.
     */
    public static void show(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // Removes the dialog however it closes, whether by OK, back or dismiss().
        dialog.setOnDismissListener(closed -> SHOWN.remove(dialog));
        SHOWN.add(dialog);
        dialog.show();
    }

    /**
     * Closes the dialog shown last.
     */
    public static void dismiss() {
        if (!SHOWN.isEmpty()) {
            // Removed before dismissing, so the listener finds nothing more to remove. Each call
            // shrinks the list, which ends the loop in dismissAll().
            SHOWN.remove(SHOWN.size() - 1).dismiss();
        }
    }

    public static void dismissAll() {
        while (!SHOWN.isEmpty()) {
            dismiss();
        }
    }
}
