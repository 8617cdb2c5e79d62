package uk.co.lantenex.hive.location.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.ui.location.na.GeolocationSettingsModel;
import uk.co.lantenex.hive.ui.location.na.NaGeolocationSettingsFragment;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * The North American geolocation: its settings kept on the device, and (on the settings screen) the screen that
 * listens to them.
 */
@Module
public class LocationModule {

    private static final String PREFERENCES = "NaGeolocationModel";

    private final NaGeolocationSettingsFragment fragment;

    public LocationModule() {
        this(null);
    }

    public LocationModule(NaGeolocationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    private static SharedPreferences keptIn;
    private static NaGeolocationModel model;

    /**
     * @return the one geolocation model of the app (the receiver, the service, the screen and its dialogs share it)
     */
    @Provides
    NaGeolocationModel provideNaGeolocationModel(Context context) {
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
    DeviceFeatureInterface provideDeviceFeatureInterface() {
        return DeviceFeatures.getDeviceFeatureInterface();
    }

    @Provides
    TemperatureConverter provideTemperatureConverter() {
        return new TemperatureConverter();
    }

    @Provides
    GeolocationSettingsModel.GeolocationSettingsListener provideGeolocationSettingsListener() {
        return fragment;
    }
}
