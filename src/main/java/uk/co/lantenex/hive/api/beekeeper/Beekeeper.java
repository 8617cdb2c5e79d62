package uk.co.lantenex.hive.api.beekeeper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * The Beekeeper service (the Hive platform's account and product API): builds Retrofit services on the
 * endpoint {@link ApiEndpoints#getBeekeeperUrl()} names, through the app's HTTP client.
 */
public final class Beekeeper {

    /**
     * There is no state, so one shared instance serves all callers.
     */
    private static final Beekeeper INSTANCE = new Beekeeper();

    private Beekeeper() {
    }

    public static Beekeeper getInstance() {
        return INSTANCE;
    }

    /** @return an implementation of the given Retrofit service interface on the Beekeeper endpoint */
    public <T> T create(Class<T> service) {
        // Each call builds a new Retrofit with the endpoint read at that moment, so a changed
        // endpoint setting affects only services created afterwards. Calls run on the subscribing
        // thread.
        return new Retrofit.Builder()
                .baseUrl(ApiEndpoints.getBeekeeperUrl())
                .client(ApiEndpoints.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
