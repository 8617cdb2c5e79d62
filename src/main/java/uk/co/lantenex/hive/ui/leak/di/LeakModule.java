package uk.co.lantenex.hive.ui.leak.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.lantenex.hive.leaksensor.LeakEventApiService;
import uk.co.lantenex.hive.leaksensor.onboarding.LeakSensorApiService;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The leak sensor's services: the sensor itself, reached over its own Wi-Fi network while it is set up, and the
 * platform's record of its events (asked with the session's access token).
 */
@Module
public class LeakModule {

    /** The sensor's address on its own network; the preference of the same name points the app at another one. */
    public static final String DEFAULT_SENSOR_URL = "http://192.168.4.1/";
    public static final String PREF_SENSOR_URL = "leak_sensor_url";
    public static final String PREFERENCES = "leak_sensor";

    @Provides
    LeakSensorApiService sensorApi(Context context) {
        // Read each time the service is provided, so a changed preference applies to services
        // built after the change. Without the preference, the sensor's default address is used.
        String url = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(PREF_SENSOR_URL, DEFAULT_SENSOR_URL);
        // A plain client with no Authorization header, as the sensor is reached directly on its
        // own network.
        return retrofit(url, new OkHttpClient()).create(LeakSensorApiService.class);
    }

    @Provides
    LeakEventApiService eventApi() {
        ServerPreferences server = new ServerPreferences();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The token is read on every request, so a token renewed during the session is picked
            // up. With no token, the request goes out unchanged.
            String token = server.getAccessToken();
            return chain.proceed(token == null || token.isEmpty() ? chain.request()
                    : chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
        }).build();
        return retrofit(server.getBaseUrl(), client).create(LeakEventApiService.class);
    }

    private static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        // Retrofit rejects a base URL without a trailing slash, so a stored sensor URL must end in
        // "/" like the default.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
