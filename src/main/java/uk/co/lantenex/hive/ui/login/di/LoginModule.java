package uk.co.lantenex.hive.ui.login.di;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * What signing in uses of the SDK: the server settings the credentials are kept in and the refresh that reads the
 * signed-in user's profile and home.
 */
@Module
public class LoginModule {

    @Provides
    ServerPreferences provideServerPreferences() {
        // Unscoped, so each injection gets a new ServerPreferences.
        return new ServerPreferences();
    }

    @Provides
    android.app.Activity provideActivity(android.support.v4.app.FragmentActivity activity) {
        return activity;
    }

    @Provides
    RefreshController provideRefreshController() {
        // The shared RefreshController instance, not a new one.
        return RefreshController.getInstance();
    }
}
