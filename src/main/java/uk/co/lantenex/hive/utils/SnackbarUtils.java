/*
 * Builds a long snackbar whose text is the title and message on two lines, with a background
 * colour set by the outcome and a dismiss action that closes it.
 */
package uk.co.lantenex.hive.utils;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * Shows the outcome of an action the user took (a success or an error) with a title, until dismissed.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static void showSuccess(String title, String message, View view) {
        show(title, message, view, R.color.leak_sensor_snackbar_background);
    }

    public static void showError(String title, String message, View view) {
        show(title, message, view, R.color.hive_error_color);
    }

    private static void show(String title, String message, View view, int backgroundColour) {
        // With no view to attach to, nothing is shown.
        if (view == null) {
            return;
        }
        // For example, ("Saved", "Sensor updated") shows "Saved" above "Sensor updated".
        Snackbar snackbar = Snackbar.make(view, title + "\n" + message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColour));
        snackbar.setAction(R.string.snackbar_dismiss, v -> snackbar.dismiss());
        snackbar.show();
    }
}
