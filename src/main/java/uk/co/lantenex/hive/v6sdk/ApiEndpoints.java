package uk.co.lantenex.hive.v6sdk;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The endpoint setting of the SDK: where the Hive platform APIs live and the http client that reaches them.
 * {@link #init(Context)} is called once at start; the URLs default to the production platform.
 */
public final class ApiEndpoints {

    private static final String DEFAULT_PRIMARY_API_URL = "https://api.prod.hivehome.com/omnia/";
    private static final String DEFAULT_SECONDARY_API_URL = "https://api.prod.hivehome.eu/omnia/";
    private static final String DEFAULT_BEEKEEPER_URL = "https://beekeeper.hivehome.com/1.0/";
    private static final String DEFAULT_AUTH_URL = "https://auth.hivehome.com/oauth/";
    private static final String DEFAULT_WEATHER_URL = "https://weather.prod.hivehome.com/weather/";
    private static final String DEFAULT_DOMAIN = "hivehome.com";

    /**
     * Null until init is called, and isEnabled reports just that.
     */
    private static Context sContext;
    private static String sPrimaryApiUrl = DEFAULT_PRIMARY_API_URL;
    private static String sSecondaryApiUrl = DEFAULT_SECONDARY_API_URL;
    private static String sBeekeeperUrl = DEFAULT_BEEKEEPER_URL;
    private static String sAuthUrl = DEFAULT_AUTH_URL;
    private static String sWeatherUrl = DEFAULT_WEATHER_URL;
    private static String sDomain = DEFAULT_DOMAIN;
    private static OkHttpClient sHttpClient;

    private ApiEndpoints() {
    }

    public static void init(Context context) {
        // The application context is kept, so the static field keeps no activity alive after it
        // ends.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** @return true once the SDK has been given its context */
    public static boolean isEnabled() {
        return sContext != null;
    }

    /** The v6 platform of the users registered in Great Britain. */
    public static String getPrimaryApiUrl() {
        return sPrimaryApiUrl;
    }

    /** The v6 platform of the users registered elsewhere. */
    public static String getSecondaryApiUrl() {
        return sSecondaryApiUrl;
    }

    /** The v6.5 (beekeeper) platform. */
    public static String getBeekeeperUrl() {
        return sBeekeeperUrl;
    }

    public static String getAuthUrl() {
        return sAuthUrl;
    }

    public static String getWeatherUrl() {
        return sWeatherUrl;
    }

    /** The domain under which the camera services (settings, entitlements, event history) are found. */
    public static String getDomain() {
        return sDomain;
    }

    /**
     * Built on first use with 30-second connect and read timeouts, unless configure has already
     * supplied a client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sHttpClient;
    }

    /**
     * Points the SDK at another platform (a test or staging deployment).
     */
    public static synchronized void configure(String primaryApiUrl, String secondaryApiUrl, String beekeeperUrl,
                                              String authUrl, String weatherUrl, String domain,
                                              OkHttpClient httpClient) {
        // The client is fetched for every request, so a new one applies from the next send. A null
        // httpClient brings back the default client on the next getHttpClient.
        sPrimaryApiUrl = primaryApiUrl;
        sSecondaryApiUrl = secondaryApiUrl;
        sBeekeeperUrl = beekeeperUrl;
        sAuthUrl = authUrl;
        sWeatherUrl = weatherUrl;
        sDomain = domain;
        sHttpClient = httpClient;
    }
}
