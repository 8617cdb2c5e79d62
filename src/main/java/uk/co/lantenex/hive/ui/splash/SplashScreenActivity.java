/*
 * Injects its dependencies, announces a launch message to accessibility services, and hands the
 * rest of its work to SplashScreenPresenter. Each onStart runs the presenter's beforeStart,
 * startPresenting and afterStart in that fixed order. onStop calls stopPresenting and then passes
 * an exception to Logger, which records the call.
 */
package uk.co.lantenex.hive.ui.splash;

import android.content.Context;
import android.os.Bundle;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveAppState;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.activehub.migration.injection.ActiveHubMigrationModule;
import uk.co.lantenex.hive.activehub.onboarding.setup.injection.ActiveHubSetupModule;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.splash.injection.SplashScreenModule;
import uk.co.lantenex.hive.utils.ScreenState;

public class SplashScreenActivity extends android.support.v7.app.AppCompatActivity implements HiveAppState.Observer, ScreenState.Observer {
    public static final String TAG = SplashScreenActivity.class.getSimpleName();

    @Inject SplashScreenPresenter presenter;
    @Inject AccessibilityHelper messageHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before messageHelper is used below, because the field is null until injection.
        injectDependencies();
        Logger.debug(TAG, "OnCreate");
        messageHelper.announce(findViewById(android.R.id.content), R.string.accessibility_message_when_launching_app);
        Logger.log(TAG, "(2) end onCreate()");
    }

    private void injectDependencies() {
        Logger.log(TAG, "(1) injectDependencies()");
        // Adds the splash, Active Hub migration and Active Hub setup modules to the activity's
        // graph, so presenter and messageHelper can be provided.
        Injector2.from((Context) this)
                .plus(new SplashScreenModule(this),
                        new ActiveHubMigrationModule(),
                        new ActiveHubSetupModule())
                .inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG, "(3) before mPresenter.startPresenting()");
        // beforeStart, startPresenting and afterStart run back to back on every onStart, not only
        // the first.
        startPresenterTasks();
        presenter.startPresenting();
        stopPresenterTasks();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "(10) before mPresenter.stopPresenting()");
        // Pairs with startPresenting in onStart, so the presenter is stopped each time the
        // activity stops.
        presenter.stopPresenting();
        try {
            // The exception is thrown and caught at once, so its only effect is that
            // Logger.logException receives it with a stack trace taken here.
            throw new Exception(TAG + "(12) onStop() executed");
        } catch (final Exception e) {
            Logger.logException(e);
        }
    }

    private void startPresenterTasks() {
        presenter.beforeStart();
    }

    private void stopPresenterTasks() {
       presenter.afterStart();
    }
}
