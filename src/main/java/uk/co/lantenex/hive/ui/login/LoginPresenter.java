/*
 * Drives the sign-in screen through a LoginView that it holds between attachView and detachView.
 * Every callback checks the view for null, since answers from the platform can arrive after the
 * screen is gone. A sign in runs as a chain: the credentials are stored, the profile is fetched,
 * then the devices, then the model is saved and the user is sent on. The loginInProgress flag
 * blocks a second sign in until the chain ends in onSignedIn or onSignInRefused, or until reset is
 * called.
 */
package uk.co.lantenex.hive.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.user.Subscriptions;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.LoginEvents;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlertRepository;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlert;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * Signs the user in: the credentials go to the platform's token endpoint (through the SDK's session handling when the
 * user's profile is read), then the user's profile and devices are loaded and the user is taken home, or to the
 * assisted living screens when that is what the account has. Also shows the service alert of the user's country and
 * the app update it asks for.
 */
public class LoginPresenter {

    private static final String TAG = "LoginPresenter";

    public interface LoginView {
        void showLoginInProgress();

        void setCredentials(String username, String password);

        void openHome();

        void openAssistedLiving();

        void showServiceAlert(ServiceAlert alert);

        String getLearnMoreText();

        void showQuickTourIfNeeded();

        void hideHelpButtons();

        void resetLoginState();

        void onLoginSucceeded();

        void showRefreshFailedError();

        void showAccountLockedError();

        void onUpdateAlertReceived(UpdateAlert updateAlert);

        void showInvalidCredentialsError();
    }

    private final Context context;
    private final ServerPreferences serverPreferences;
    private final RefreshController refreshController;
    private final ServiceAlertRepository serviceAlerts;
    /**
     * Holds the service alert subscription, so detachView can drop it and no answer reaches a
     * detached screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoginView view;
    /**
     * The last alert received, kept so dismissServiceAlert can mark it; it stays null until an
     * alert arrives.
     */
    private ServiceAlert serviceAlert;
    private boolean loginInProgress;

    @Inject
    public LoginPresenter(Context context, ServerPreferences serverPreferences, RefreshController refreshController,
                          ServiceAlertRepository serviceAlerts) {
        this.context = context;
        this.serverPreferences = serverPreferences;
        this.refreshController = refreshController;
        this.serviceAlerts = serviceAlerts;
    }

    public void attachView(LoginView view) {
        this.view = view;
        String username = serverPreferences.getUsername();
        // A remembered username is put back with an empty password, so only the password is left
        // to enter.
        if (!username.isEmpty()) {
            view.setCredentials(username, "");
        }
        if (!HiveAppStatusModel.getInstance().isQuickTourShown()) {
            view.showQuickTourIfNeeded();
        }
        loadServiceAlert();
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public boolean isActive() {
        return view != null;
    }

    public void login(String username, String password) {
        // Ignored without a screen, or while an earlier sign in is still running, so a double tap
        // sends one request.
        if (view == null || loginInProgress) {
            return;
        }
        loginInProgress = true;
        view.showLoginInProgress();
        // Clears the stored session before storing the new credentials, so the profile request
        // signs in with these and not with an earlier user's.
        serverPreferences.clear();
        serverPreferences.setCredentials(username, password);
        // Loading the profile is what sends the credentials, and the devices are fetched only when
        // it succeeds.
        refreshController.getAndSaveUserProfilesAndWeather(new ResponseCallback<UserEntity>(UserEntity.class) {
            @Override
            public void onSuccess(UserEntity user) {
                loadDevices();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                onSignInRefused(errorCode, responseBody);
            }
        });
    }

    private void loadDevices() {
        refreshController.getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodes) {
                onSignedIn();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // Signed in, but the home could not be read: the home screen refreshes it again
                Logger.warn(TAG, "Devices not loaded after sign in: " + errorCode);
                if (view != null) {
                    view.showRefreshFailedError();
                }
                // A device failure still completes the sign in: the error is shown and the user
                // moves on as after a success.
                onSignedIn();
            }
        });
    }

    private void onSignedIn() {
        // The flag is cleared and the model saved even when the screen has gone, so a later sign
        // in is not blocked.
        loginInProgress = false;
        V6Model.getInstance().save();
        if (view == null) {
            return;
        }
        view.onLoginSucceeded();
        openSignedInScreen();
    }

    private void openSignedInScreen() {
        // Accounts with assisted living go to those screens instead of home.
        if (Subscriptions.has(SubscriptionType.ASSISTED_LIVING)) {
            view.openAssistedLiving();
        } else {
            view.openHome();
        }
    }

    private void onSignInRefused(String errorCode, String responseBody) {
        loginInProgress = false;
        // Refused credentials are not kept.
        serverPreferences.clear();
        Logger.info(TAG, "Sign in refused: " + errorCode);
        if (view == null) {
            return;
        }
        // Codes 400 and 401 count as wrong credentials, and 423 and 403 as a locked account. Any
        // other code, such as 500, goes to a toast with the code and the response body and posts
        // no LoginFailed event.
        if ("400".equals(errorCode) || "401".equals(errorCode)) {
            view.showInvalidCredentialsError();
            EventBus.post(new LoginEvents.LoginFailed());
        } else if ("423".equals(errorCode) || "403".equals(errorCode)) {
            view.showAccountLockedError();
            EventBus.post(new LoginEvents.LoginFailed());
        } else {
            EventBus.post(new ToastEvent(new String[] {errorCode, responseBody}));
        }
    }

    /** Called after a failed sign in has been shown: the fields can be used again. */
    public void onLoginFailed() {
        if (view != null) {
            view.resetLoginState();
        }
    }

    /** A refresh of the home finished while this screen was up: a signed-in user goes on. */
    public void onPairingSucceeded() {
        // Acts only when no sign in from this screen is running and the stored user is valid, so
        // it does not race the chain started in login.
        if (view != null && !loginInProgress && V6Model.getInstance().isUserEntityValid()) {
            openSignedInScreen();
        }
    }

    /** The update alert was dismissed: the screen is usable again. */
    public void reset() {
        loginInProgress = false;
        if (view != null) {
            view.resetLoginState();
        }
    }

    public void dismissServiceAlert() {
        // Does nothing before an alert has arrived.
        if (serviceAlert != null) {
            serviceAlerts.dismiss(serviceAlert);
        }
    }

    @SuppressLint("CheckResult")
    private void loadServiceAlert() {
        // A device locale without a country asks for the GB alert; errors are only logged, so the
        // screen works without an alert.
        disposables.add(serviceAlerts.getServiceAlert(Locale.getDefault().getCountry().isEmpty()
                ? "GB" : Locale.getDefault().getCountry())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceAlert,
                        error -> Logger.info(TAG, "No service alert: " + error.getMessage())));
    }

    private void onServiceAlert(ServiceAlert alert) {
        if (view == null) {
            return;
        }
        serviceAlert = alert;
        // A disruption is shown only if the user has not dismissed this alert before.
        if (alert.hasDisruption() && !serviceAlerts.isDismissed(alert)) {
            view.showServiceAlert(alert);
        }
        UpdateAlert update = alert.getUpdate();
        // An update is offered only when it has a type and the running version is below its
        // minimum.
        if (update != null && update.getUpdateType() != null && isOlderThan(update.getMinVersion())) {
            if (update.getUpdateType() == UpdateAlert.UpdateType.FORCED) {
                // nothing but the update is left to do on this screen
                view.hideHelpButtons();
            }
            view.onUpdateAlertReceived(update);
        }
    }

    /** @return true when the running app's version is below the given one ("2.18.0") */
    private boolean isOlderThan(String minVersion) {
        // A missing minimum, package info or version name all count as up to date, so no update is
        // asked for.
        if (minVersion == null) {
            return false;
        }
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (appVersion == null) {
            return false;
        }
        return compareVersions(appVersion, minVersion) < 0;
    }

    /**
     * Compares part by part, splitting at dots and dashes, and a missing part counts as 0. So
     * "2.18" equals "2.18.0", and "2.18.0" is above "2.9" because 18 beats 9 as a number, not as
     * text.
     */
    static int compareVersions(String first, String second) {
        String[] a = first.split("[.-]");
        String[] b = second.split("[.-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
