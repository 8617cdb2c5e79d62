package uk.co.lantenex.hive.ui.leak.di;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.lantenex.hive.leaksensor.LeakEventApiService;
import uk.co.lantenex.hive.leaksensor.onboarding.LeakSensorApiService;

/**
 * The leak sensor's services: the sensor itself, reached over its own Wi-Fi network while it is set up, and the
 * platform's record of its events.
 */
@Module
public class LeakModule {

    /** The sensor's address on its own network; the preference of the same name points the app at another one. */
    public static final String DEFAULT_SENSOR_URL = "http://192.168.4.1/";
    public static final String PREF_SENSOR_URL = "leak_sensor_url";
    static final String PREFERENCES = "leak_sensor";

    @Provides
    LeakSensorApiService sensorApi(Activity activity) {
        String url = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(PREF_SENSOR_URL, DEFAULT_SENSOR_URL);
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LeakSensorApiService.class);
    }

    @Provides
    LeakEventApiService eventApi(Retrofit platform) {
        return platform.create(LeakEventApiService.class);
    }
}
