/*
 * Narrows the shared radius dialog to the arriving radius: its arguments are read under this
 * class's name, and a confirmed value and unit go to the listener's arriving callback.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import uk.co.lantenex.hive.model.NaGeolocationModel;

/**
 * Picks the radius around the home that counts as arriving.
 */
public class ArrivingRadiusDialog extends RadiusDialog {

    public static final String CLASS_NAME = ArrivingRadiusDialog.class.getName();

    @Override
    String getArgumentsKey() {
        return CLASS_NAME;
    }

    @Override
    void onRadiusSelected(GeolocationTempDialog.RadiusListener listener, int radius, NaGeolocationModel.Unit unit) {
        listener.onArrivingRadiusChanged(radius, unit);
    }
}
