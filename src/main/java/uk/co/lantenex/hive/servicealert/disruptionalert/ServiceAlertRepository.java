package uk.co.lantenex.hive.servicealert.disruptionalert;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Locale;

import javax.inject.Inject;

import uk.co.lantenex.hive.servicealert.disruptionalert.api.ServiceAlertApiService;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * Reads the service alert published for the user's country (none when the platform answers 404), and remembers
 * which disruption the user has dismissed so it is not shown again.
 */
public class ServiceAlertRepository {

    private static final String PREFS = "service_alerts";
    private static final String KEY_DISMISSED = "dismissed_alert";

    private final SharedPreferences preferences;

    @Inject
    public ServiceAlertRepository(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** @return the alert for the country (ISO code, e.g. "GB"), if the platform has one */
    public Maybe<ServiceAlert> getServiceAlert(String countryCode) {
        // Upper-cased with the root locale, so "gb" gives "GB" whatever the device locale,
        // including Turkish.
        return createService().getServiceAlert(countryCode.toUpperCase(Locale.ROOT))
                .subscribeOn(Schedulers.io())
                .filter(response -> response.isSuccessful() && response.body() != null)
                .map(response -> response.body());
    }

    public boolean isDismissed(ServiceAlert alert) {
        // Only the last dismissed id is kept, so dismissing a newer alert makes an older one show
        // again if it comes back. An alert without an id never counts as dismissed.
        return alert.getId() != null && alert.getId().equals(preferences.getString(KEY_DISMISSED, null));
    }

    public void dismiss(ServiceAlert alert) {
        // apply() writes to disk in the background, but isDismissed() sees the new value at once.
        preferences.edit().putString(KEY_DISMISSED, alert.getId()).apply();
    }

    private ServiceAlertApiService createService() {
        // A new Retrofit service is built on every call.
        return new Retrofit.Builder()
                .baseUrl(ApiEndpoints.getBeekeeperUrl() + "service-alerts/")
                .client(ApiEndpoints.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServiceAlertApiService.class);
    }
}
