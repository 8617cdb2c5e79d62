package uk.co.lantenex.hive.notifications.injection;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import uk.co.lantenex.hive.notifications.NotificationService;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * Bindings of the notification services: the thumbnail download call (full URLs, so any base URL serves).
 */
@Module
public class NotificationsModule {

    @Provides
    NotificationService provideNotificationService() {
        // Unscoped, so each injection builds its own Retrofit. Retrofit requires a base URL even
        // though the thumbnail calls use full URLs.
        return new Retrofit.Builder()
                .baseUrl(ApiEndpoints.getPrimaryApiUrl())
                .client(ApiEndpoints.getHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NotificationService.class);
    }
}
