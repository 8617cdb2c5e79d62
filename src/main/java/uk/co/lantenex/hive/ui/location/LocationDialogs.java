package uk.co.lantenex.hive.ui.location;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.model.NaGeolocationModel;

/**
 * Asks whether the home location of the geolocation should be reset to where the phone is now; on yes it keeps
 * the phone's last known location as the home and tells the screen that opened it (its target fragment, a
 * {@link LocationDialogListener}).
 */
public class LocationDialogs extends DialogFragment {

    public static final String CLASS_NAME = LocationDialogs.class.getName();

    @Inject
    NaGeolocationModel geolocationModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before onCreateDialog, so geolocationModel is set by the
        // time the yes button can call resetHomeLocation.
        Injector2.get(getActivity()).plus(new FragmentModule(this), new LocationModule()).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.geolocation_reset_location_title)
                .setMessage(R.string.geolocation_reset_location_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> resetHomeLocation())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    @SuppressLint("MissingPermission")
    void resetHomeLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Only enabled providers are asked, and the newest fix wins. For example, a GPS fix at
            // time 1000 and a network fix at time 2000 give the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        } catch (SecurityException e) {
            // Without location permission no fix is used, so the user gets the unavailable message
            // instead.
            location = null;
        }
        // Null when no enabled provider has a fix or permission was refused; nothing is saved
        // then.
        if (location == null) {
            Toast.makeText(getContext(), R.string.geolocation_location_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        // The new home is saved before the listener is told, so the listener reads the new
        // location.
        geolocationModel.setThermostatLocation(location);
        geolocationModel.save();
        // A missing target, or one that is not a listener, is not told.
        if (getTargetFragment() instanceof LocationDialogListener) {
            ((LocationDialogListener) getTargetFragment()).onGeolocationChanged();
        }
    }

    /**
     * The screen that opened the dialog.
     */
    public interface LocationDialogListener {

        /**
         * The home location changed: set the geofences up around it.
         */
        void onGeolocationChanged();
    }
}
