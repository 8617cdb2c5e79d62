/*
 * Chooses the first screen and hands over to it, logging each lifecycle step with a numbered
 * marker. startPresenting does the work: a user who is signed in, as the cached user entity shows,
 * goes to the Active Hub set-up when one waits and to the home screen otherwise; anyone else goes
 * to sign-in. The splash activity is then finished. The presenting flag only feeds the log in
 * afterStart.
 */
package uk.co.lantenex.hive.ui.splash;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.activehub.onboarding.setup.ActiveHubSetupStarter;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.login.LoginActivity;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Decides where the app opens: sign-in, the set-up of an Active Hub that waits for it, or the signed-in user's home.
 */
public class SplashScreenPresenter {

    private static final String TAG = SplashScreenActivity.TAG;

    private final Activity activity;
    private final ActiveHubSetupStarter activeHubSetup;
    private boolean presenting;

    @Inject
    public SplashScreenPresenter(Activity activity, ActiveHubSetupStarter activeHubSetup) {
        this.activity = activity;
        this.activeHubSetup = activeHubSetup;
    }

    public void beforeStart() {
        Logger.log(TAG, "(4) beforeStart()");
    }

    public void startPresenting() {
        Logger.log(TAG, "(5) startPresenting()");
        presenting = true;
        boolean signedIn = V6Model.getInstance().isUserEntityValid();
        Logger.log(TAG, "(6) user signed in: " + signedIn);
        Intent next = signedIn
                ? activeHubSetup.getSetupIntent(activity).orElse(HiveBottomDrawerActivity.createIntent(activity))
                : new Intent(activity, LoginActivity.class);
        Logger.log(TAG, "(7) opening " + next.getComponent().getShortClassName());
        activity.startActivity(next);
        activity.finish();
        Logger.log(TAG, "(8) end startPresenting()");
    }

    public void afterStart() {
        Logger.log(TAG, "(9) afterStart(), presenting: " + presenting);
    }

    public void stopPresenting() {
        presenting = false;
        Logger.log(TAG, "(11) stopPresenting()");
    }
}
