/*
 * Builds a dialog with two wheels for a geolocation radius, one for a whole-number value and one
 * for a unit, from arguments the subclass names. On save, confirm turns the wheel positions back
 * into a value and a unit and hands them to the subclass, which picks the listener callback.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.NaGeolocationModel;

/**
 * Picks the value and the unit of a geolocation radius; the screen that opened it (its target fragment, a
 * {@link GeolocationTempDialog.RadiusListener}) gets the radius when the user confirms.
 */
abstract class RadiusDialog extends DialogFragment {

    /**
     * This is the top of the value wheel, and a stored radius above it is shown as this value, so
     * a stored 80 starts the wheel at 50.
     */
    static final int MAX_RADIUS = 50;

    NumberPicker valuePicker;
    NumberPicker unitPicker;

    /**
     * @return the name the dialog's arguments are kept under
     */
    abstract String getArgumentsKey();

    abstract void onRadiusSelected(GeolocationTempDialog.RadiusListener listener, int radius, NaGeolocationModel.Unit unit);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The settings sit in a nested bundle under the subclass's key, not in the arguments
        // directly, so whoever opens the dialog must put them there.
        Bundle arguments = getArguments().getParcelable(getArgumentsKey());
        NaGeolocationModel.Unit[] units = NaGeolocationModel.Unit.values();
        String[] unitLabels = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            unitLabels[i] = getString(units[i].getDisplayText());
        }

        valuePicker = new NumberPicker(getContext());
        valuePicker.setMinValue(1);
        valuePicker.setMaxValue(MAX_RADIUS);
        // Clamps the stored value into 1 to 50, so a missing or zero value starts the wheel at 1.
        valuePicker.setValue(Math.max(1, Math.min(MAX_RADIUS, arguments.getInt("KEY_DISTANCE_VALUE"))));
        unitPicker = new NumberPicker(getContext());
        unitPicker.setMinValue(0);
        // Wheel positions are the enum ordinals, so the labels line up with Unit.values() and
        // confirm can index that array back.
        unitPicker.setMaxValue(units.length - 1);
        unitPicker.setDisplayedValues(unitLabels);
        NaGeolocationModel.Unit unit = (NaGeolocationModel.Unit) arguments.getSerializable("KEY_DISTANCE_UNIT");
        // Without a stored unit the wheel starts on miles.
        unitPicker.setValue(unit != null ? unit.ordinal() : NaGeolocationModel.Unit.MILES.ordinal());

        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(valuePicker);
        pickers.addView(unitPicker);

        return new AlertDialog.Builder(getContext())
                .setTitle(arguments.getInt("KEY_DIALOG_TITLE"))
                .setView(pickers)
                .setPositiveButton(R.string.save, (dialog, which) -> confirm())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    void confirm() {
        // With no target fragment, or one that does not take radii, the choice is dropped.
        if (getTargetFragment() instanceof GeolocationTempDialog.RadiusListener) {
            onRadiusSelected((GeolocationTempDialog.RadiusListener) getTargetFragment(), valuePicker.getValue(),
                    NaGeolocationModel.Unit.values()[unitPicker.getValue()]);
        }
    }
}
