package uk.co.lantenex.hive.location.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * The North American geolocation: its settings kept on the device (one model for the whole app), the formatting
 * of its temperatures and the device features it reads.
 */
@Module
public class LocationModule {

    /**
     * Name of the preferences file the model is kept in.
     */
    private static final String PREFERENCES = "NaGeolocationModel";

    public LocationModule() {
    }

    /**
     * @param settingsScreen the geolocation settings screen the module is built for; what the module binds is the
     *                       same for every screen
     */
    public LocationModule(android.support.v4.app.Fragment settingsScreen) {
        // The fragment is not kept; the same bindings result for any screen.
        this();
    }

    /**
     * Static so that every module instance, and so every component, hands out the same model.
     */
    private static SharedPreferences keptIn;
    private static NaGeolocationModel model;

    /**
     * @return the one geolocation model of the app (the receiver, the service, the screen and its dialogs share it)
     */
    @Provides
    NaGeolocationModel provideNaGeolocationModel(Context context) {
        // Fetched outside the lock; the model is rebuilt only when this preferences instance is
        // not the one the model was built on (compared by identity).
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (LocationModule.class) {
            if (model == null || keptIn != preferences) {
                keptIn = preferences;
                model = new NaGeolocationModel(preferences);
            }
            return model;
        }
    }

    @Provides
    TemperatureConverter provideTemperatureConverter() {
        // A new converter for each injection.
        return new TemperatureConverter();
    }
}
