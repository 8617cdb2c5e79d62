/*
 * Opens the sign-in screen's destinations: one dialog fragment for a forgotten password, and web
 * pages whose addresses come from string resources. Each page is opened through a view intent and
 * logged with where the request came from.
 */
package uk.co.lantenex.hive.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.forgottenPassword.ForgottenPasswordFragment;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Where the sign-in screen leads a signed-out user: the forgotten password screen, or Hive's pages about the
 * product, help, the quick tour and creating an account.
 */
public class LoginNavigator {

    private static final String TAG = "LoginNavigator";

    private final FragmentActivity activity;

    /**
     * The injected activity must be a FragmentActivity, because the forgotten password dialog
     * needs its support fragment manager; any other activity fails the cast here.
     */
    @Inject
    public LoginNavigator(android.app.Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public void openForgotPassword() {
        // Shows the dialog only if none is already shown under its tag, so repeated taps open a
        // single copy.
        if (activity.getSupportFragmentManager().findFragmentByTag(ForgottenPasswordFragment.TAG) == null) {
            new ForgottenPasswordFragment().show(activity.getSupportFragmentManager(), ForgottenPasswordFragment.TAG);
        }
    }

    public void openAboutHive() {
        openPage(R.string.login_about_hive_url, "login screen");
    }

    public void openAboutHiveFromMenu() {
        openPage(R.string.login_about_hive_url, "menu");
    }

    public void openCreateAccount() {
        openPage(R.string.login_create_account_url, "login screen");
    }

    public void openCreateAccountFromMenu() {
        openPage(R.string.login_create_account_url, "menu");
    }

    public void openHelp() {
        openPage(R.string.login_help_url, "login screen");
    }

    public void openQuickTour() {
        openPage(R.string.login_quick_tour_url, "login screen");
    }

    private void openPage(int urlRes, String from) {
        String url = activity.getString(urlRes);
        Logger.debug(TAG, "Opening " + url + " from the " + from);
        try {
            // Without an app that can view the address, the failure is logged and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.logException(TAG, "No browser for " + url, e);
        }
    }
}
