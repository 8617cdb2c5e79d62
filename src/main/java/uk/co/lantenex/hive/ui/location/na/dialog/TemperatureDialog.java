package uk.co.lantenex.hive.ui.location.na.dialog;

/**
 * The geolocation temperature dialogs ({@link NaGeolocationTempDialogSingleFragment},
 * {@link NaGeolocationTempDialogDualFragment}) as the screen that opens them sees them.
 */
public interface TemperatureDialog {

    /**
     * The screen that opened a temperature dialog (its target fragment).
     */
    interface TemperatureDialogListener {

        /**
         * A dialog kept new temperatures: show them.
         */
        void refreshTemperatures();
    }
}
