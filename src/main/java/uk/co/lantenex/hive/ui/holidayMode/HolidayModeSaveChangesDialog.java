/*
 * Dialog fragment asking whether to save an edited holiday, showing in its message the temperature
 * passed to newInstance, and on Save calling saveChanges on its target fragment. The temperature
 * travels in the arguments, which Android restores when it recreates the fragment, so
 * onCreateDialog can read it after a restart.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * Asks whether the changed holiday mode (kept at the temperature shown) should be saved; the screen that opened it
 * (its target fragment, a {@link Listener}) saves the changes on yes.
 */
public class HolidayModeSaveChangesDialog extends DialogFragment {

    public static final String TAG = HolidayModeSaveChangesDialog.class.getName();
    private static final String TEMPERATURE = "TEMPERATURE";

    public static HolidayModeSaveChangesDialog newInstance(float temperature) {
        HolidayModeSaveChangesDialog dialog = new HolidayModeSaveChangesDialog();
        Bundle arguments = new Bundle();
        arguments.putFloat(TEMPERATURE, temperature);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // Shown under TAG so findFragmentByTag(TAG) can find it.
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Formatted by TemperatureConverter, then placed into the message string's format
        // argument.
        String temperature = TemperatureConverter.formatTemperature(getArguments().getFloat(TEMPERATURE));
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.holiday_mode_save_changes_title)
                .setMessage(getString(R.string.holiday_mode_save_changes_message, temperature))
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // With no target fragment, or one not implementing Listener, Save only closes
                    // the dialog.
                    if (getTargetFragment() instanceof Listener) {
                        ((Listener) getTargetFragment()).saveChanges();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * The screen that opened the dialog.
     */
    public interface Listener {

        void saveChanges();
    }
}
