package uk.co.lantenex.hive.ui.splash;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.login.LoginActivity;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Decides where the app opens: the signed-in user's home, or sign-in.
 */
public class SplashScreenPresenter {

    private static final String TAG = SplashScreenActivity.TAG;

    private final Activity activity;
    private boolean presenting;

    @Inject
    public SplashScreenPresenter(Activity activity) {
        this.activity = activity;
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
                ? HiveBottomDrawerActivity.createIntent(activity)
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
