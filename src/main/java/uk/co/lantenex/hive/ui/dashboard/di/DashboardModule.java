/*
 * Builds the dashboard's Retrofit services against the API URL held in server preferences, and
 * hands out its private preferences file. Each provider call makes a fresh Retrofit and client, so
 * the URL is read when a service is created. The access token is read again on every request by an
 * interceptor added to a copy of the shared HTTP client.
 */
package uk.co.lantenex.hive.ui.dashboard.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.ui.dashboard.DashboardApiService;
import uk.co.lantenex.hive.ui.dashboard.QuickActionApiService;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The dashboard's platform services (its layout, quick actions), made for the platform the endpoint setting
 * points at, with the user's session on each call; and its preferences.
 */
@Module
public class DashboardModule {

    private final Context context;

    /**
     * The context is used only to open the dashboard preferences file.
     */
    public DashboardModule(Context context) {
        this.context = context;
    }

    private static Retrofit retrofit() {
        String url = new ServerPreferences().getApiUrl();
        // Retrofit rejects a base URL without a trailing slash. Adding one also makes relative
        // paths such as rules/{ruleId}/quick-action resolve under the whole path, so a base ending
        // in /api gives /api/rules/...
        if (!url.endsWith("/")) {
            url += "/";
        }
        OkHttpClient client = ApiEndpoints.getHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    String accessToken = new ServerPreferences().getAccessToken();
                    Request request = chain.request();
                    // A null or empty token sends the request unchanged, with no Authorization
                    // header.
                    if (accessToken != null && !accessToken.isEmpty()) {
                        request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    @Provides
    DashboardApiService provideDashboardApiService() {
        return retrofit().create(DashboardApiService.class);
    }

    @Provides
    QuickActionApiService provideQuickActionApiService() {
        return retrofit().create(QuickActionApiService.class);
    }

    /** Where the dashboard remembers the view (circles or list) and the page last shown. */
    @Provides
    @Named("dashboard")
    SharedPreferences provideDashboardPreferences() {
        return context.getSharedPreferences("dashboard", Context.MODE_PRIVATE);
    }
}
