/*
 * Narrows the shared radius dialog to the leaving radius: its arguments are read under this
 * class's name, and a confirmed value and unit go to the listener's leaving callback.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import uk.co.lantenex.hive.model.NaGeolocationModel;

/**
 * Picks the radius around the home that counts as leaving.
 */
public class LeavingRadiusDialog extends RadiusDialog {

    public static final String CLASS_NAME = LeavingRadiusDialog.class.getName();

    @Override
    String getArgumentsKey() {
        return CLASS_NAME;
    }

    @Override
    void onRadiusSelected(GeolocationTempDialog.RadiusListener listener, int radius, NaGeolocationModel.Unit unit) {
        listener.onLeavingRadiusChanged(radius, unit);
    }
}
