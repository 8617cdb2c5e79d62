/*
 * Login screen UI: it checks the two text fields, hands credentials to the injected
 * LoginPresenter, and carries out the presenter's LoginView callbacks. These callbacks show
 * errors, service and update alerts, or leave for the home or assisted-living screens. The host
 * must implement both FragmentHost and PanelStateNotifier. onAttach injects and casts the host,
 * onStart registers with the event bus and attaches the presenter, and onResume subscribes to
 * panel state; onPause, onStop and onDestroyView undo these. The loginInProgress flag is shared by
 * the button-enable check and the logo animation loop, which restarts once per full cycle while
 * the flag stays true.
 */
package uk.co.lantenex.hive.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.assistedliving.AssistedLivingActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.LoginCancelledEvent;
import uk.co.lantenex.hive.eventbus.core.LoginEvents;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.retry.RetryLoginEvent;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;
import uk.co.lantenex.hive.servicealert.disruptionalert.dialog.ServiceAlertDialogFragment;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlert;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertChecker;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertDialogFragment;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.base.PanelStateNotifier;
import uk.co.lantenex.hive.ui.login.di.LoginModule;

public class LoginFragment extends Fragment implements TextView.OnEditorActionListener,
        UpdateAlertDialogFragment.DismissListener, LoginPresenter.LoginView {

    /**
     * Indirection for the delayed tick posted by startLogoAnimation; created in onCreateView.
     */
    private interface AnimationCallback {
        void onAnimationTick();
    }

    public static final String TAG = LoginFragment.class.getName();

    @Inject
    LoginPresenter loginPresenter;
    @Inject
    LoginNavigator navigator;
    @Inject
    AccessibilityHelper accessibilityHelper;
    @Inject
    SnackbarHelper messageDisplayer;
    @Inject
    UpdateAlertChecker updateAlertChecker;

    @BindView(R.id.image_view_hive_logo)
    ImageView mHiveLogo;
    @BindView(R.id.edit_text_login_username)
    EditText mUsernameField;
    @BindView(R.id.edit_text_login_password)
    EditText mPasswordField;
    @BindView(R.id.button_login_submit)
    Button mLoginButton;
    @BindView(R.id.button_tour)
    Button mTourButton;
    @BindView(R.id.button_help)
    Button mHelpButton;
    @BindView(R.id.button_about_hive)
    Button mAboutHiveButton;
    @BindView(R.id.text_view_forgot_password)
    TextView mForgetPasswordView;
    @BindView(R.id.text_view_create_account)
    TextView mCreateAccountView;
    @BindView(R.id.snackbar_view)
    View mSnackbarView;
    @BindView(R.id.editText_holder)
    View mEditTextHolder;

    private Unbinder unbinder;
    private FragmentHost loginListener;
    private PanelStateNotifier activityCallbacks;
    private AnimationDrawable logoAnimation;
    /**
     * True from showLoginInProgress until onStart, resetLoginState or showServerError clears it.
     * While it is true the login button stays disabled and the logo keeps animating.
     */
    private boolean loginInProgress;
    private LoginFragment.AnimationCallback animationCallback;
    /**
     * Latest service-alert snackbar, read by its own click handlers to dismiss it.
     */
    private Snackbar errorSnackbar;
    /**
     * Built once in onCreate, so the same instance is passed to addListener in onResume and to
     * removeListener in onPause.
     */
    private PanelStateNotifier.Listener panelStateListener;

    /**
     * Rechecks after every edit of either field, so the button and its spoken description follow
     * the trimmed contents.
     */
    private TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

        @Override
        public void afterTextChanged(final Editable s) {
            final boolean loginEnabled = isLoginEnabled();
            mLoginButton.setEnabled(loginEnabled);

            if (loginEnabled) {
                mLoginButton.setContentDescription(getString(R.string.accessibility_login_button_enabled));
            } else {
                mLoginButton.setContentDescription(getString(R.string.accessibility_login_button_disabled));
            }
        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Needs both fields non-blank after trimming and no login running. For example, username "  "
     * trims to length 0 and gives false, while "user" and "pw" give true unless loginInProgress is
     * set.
     */
    private boolean isLoginEnabled() {
        final boolean loginEnabled =
                !loginInProgress && TextUtils.getTrimmedLength(mUsernameField.getText()) > 0
                        && TextUtils.getTrimmedLength(mPasswordField.getText()) > 0;
        Logger.debug(TAG, "Login enabled " + loginEnabled + ", mIsLoginInProgress " + loginInProgress);
        return loginEnabled;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its injected fields and flag, survives configuration changes; only
        // the view is rebuilt.
        setRetainInstance(true);
        panelStateListener = state -> updateFieldsForPanelState(state);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Setting the background and reading it back yields the AnimationDrawable that the tick
        // loop starts and stops.
        mHiveLogo.setBackgroundResource(R.drawable.hive_logo_anim);
        logoAnimation = (AnimationDrawable) mHiveLogo.getBackground();
        animationCallback = () -> onAnimationTick();
        mUsernameField.addTextChangedListener(loginTextWatcher);
        mPasswordField.addTextChangedListener(loginTextWatcher);
        // Only the password field handles the editor action, so DONE on it can submit.
        mPasswordField.setOnEditorActionListener(this);
        // The links go straight to the navigator; the login button goes through submitLogin.
        mLoginButton.setOnClickListener(v -> submitLogin());
        mAboutHiveButton.setOnClickListener(v -> navigator.openAboutHive());
        mHelpButton.setOnClickListener(v -> navigator.openHelp());
        mForgetPasswordView.setOnClickListener(v -> navigator.openForgotPassword());
        mCreateAccountView.setOnClickListener(v -> navigator.openCreateAccount());
        mTourButton.setOnClickListener(v -> navigator.openQuickTour());
        return view;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Injection happens here, before onCreate, so the presenter and helpers exist for every
        // later lifecycle step. The casts throw ClassCastException if the host lacks either
        // interface.
        Injector.getAppComponent(getActivity()).createLoginComponent(new FragmentModule(this), new LoginModule()).inject(this);
        activityCallbacks = (PanelStateNotifier) activity;
        loginListener = (FragmentHost) activity;
    }

    @Override
    public void showLoginInProgress() {
        loginListener.hideKeyboard();
        mLoginButton.setEnabled(false);
        loginInProgress = true;
        accessibilityHelper.announce(getView(), "Logging in. please wait.");
        publishLoginRequest(getUsername());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
        loginPresenter.attachView(this);
        // Clearing the flag before onResume recomputes the button lets login be enabled again when
        // the screen comes back.
        loginInProgress = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLogoAnimation();
        loginPresenter.detachView();
        EventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes only while resumed, so the panel drives field visibility only while this
        // screen is in front.
        activityCallbacks.addListener(panelStateListener);
        updateTourButton();
        mLoginButton.setEnabled(isLoginEnabled());
        accessibilityHelper.announcePageName(getView(), R.string.accessibility_login_pagename);
    }

    @Override
    public void onPause() {
        super.onPause();
        activityCallbacks.removeListener(panelStateListener);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super nulls every bound view. The retained instance keeps its other
        // fields until the next onCreateView binds a new view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityCallbacks = null;
    }

    /**
     * Only COLLAPSED hides the two fields; every other state, including DRAGGING and ANCHORED,
     * shows them. Collapsing also hides the keyboard, so none is left open for fields that are
     * gone.
     */
    private void updateFieldsForPanelState(final SlidingUpPanelLayout.PanelState state) {
        final int visibility;
        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        mUsernameField.setVisibility(visibility);
        mPasswordField.setVisibility(visibility);

        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            loginListener.hideKeyboard();
        }
    }

    /**
     * The tour is disabled whenever accessibility is on, matching showQuickTourIfNeeded, which
     * skips the tour in that case.
     */
    private void updateTourButton() {
        mTourButton.setEnabled(!accessibilityHelper.isAccessibilityEnabled());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // logoAnimation is null if no view was ever created, hence the check.
        if (logoAnimation != null && logoAnimation.isRunning()) {
            stopLogoAnimation();
        }
    }

    /**
     * Runs one full cycle after each start. While login is in progress it restarts the animation,
     * which schedules another tick; otherwise it stops it.
     */
    private void onAnimationTick() {
        if (loginInProgress) {
            startLogoAnimation();
        } else {
            stopLogoAnimation();
        }
    }

    private void startLogoAnimation() {
        // The Handler binds to the calling thread's looper, so this must run on the UI thread;
        // both callers, the click path and the tick itself, do.
        logoAnimation.start();

        // Check again once a full cycle of the logo animation has played.
        new Handler().postDelayed(() -> animationCallback.onAnimationTick(), getAnimationDuration());
    }

    private void stopLogoAnimation() {
        logoAnimation.stop();
    }

    /**
     * setText fires the text watcher, so the login button state updates to match.
     */
    @Override
    public void setCredentials(final String username, final String password) {
        mUsernameField.setText(username);
        mPasswordField.setText(password);
    }

    private String getUsername() {
        return mUsernameField.getText().toString().trim();
    }

    /**
     * The password is trimmed as well, so leading or trailing spaces are never sent.
     */
    private String getPassword() {
        return mPasswordField.getText().toString().trim();
    }

    @Override
    public void openHome() {
        final Intent intent = new Intent(getActivity(), HiveBottomDrawerActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task first, so back does not return to
        // login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAssistedLiving() {
        final Intent intent = AssistedLivingActivity.newIntent(getActivity());
        // Same flags as openHome, for the same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showServiceAlert(final ServiceAlert alert) {
        mEditTextHolder.setFocusable(true);
        mEditTextHolder.setFocusableInTouchMode(true);
        // LENGTH_INDEFINITE keeps the banner up until one of the two handlers below dismisses it.
        // Tapping the text opens the full alert dialog; tapping X also tells the presenter the
        // alert was dismissed.
        errorSnackbar = Snackbar.make(mSnackbarView, alert.getSummary(), Snackbar.LENGTH_INDEFINITE);
        final View view = errorSnackbar.getView();
        view.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.hive_error_color));
        // R.id.snackbar_text is the Snackbar's own message view in the design library; here it is
        // restyled to 18sp white.
        final TextView textV = (TextView) view.findViewById(R.id.snackbar_text);
        textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textV.setTextColor(Color.WHITE);
        textV.setOnClickListener(snackView -> {
            showServiceAlertDialog(alert);
            errorSnackbar.dismiss();
        });
        errorSnackbar.setAction("X", v -> {
            loginPresenter.dismissServiceAlert();
            errorSnackbar.dismiss();
        });
        errorSnackbar.setActionTextColor(Color.WHITE);
        errorSnackbar.show();
    }

    @Override
    public String getLearnMoreText() {
        return getActivity().getString(R.string.learn_more);
    }

    /**
     * Shows the title and details in a dialog; the snackbar carries only the summary.
     */
    private void showServiceAlertDialog(final ServiceAlert alert) {
        ServiceAlertDialogFragment.newInstance(alert.getTitle(), alert.getDetails()).show(getFragmentManager());
    }

    @Override
    public void showQuickTourIfNeeded() {
        if (!accessibilityHelper.isAccessibilityEnabled()) {
            navigator.openQuickTour();
            HiveAppStatusModel.getInstance().setQuickTourShown();
            HiveAppStatusModel.getInstance().save();
        }
    }

    @Override
    public void hideHelpButtons() {
        mHelpButton.setVisibility(View.GONE);
        mTourButton.setVisibility(View.GONE);
        mAboutHiveButton.setVisibility(View.GONE);
    }

    /**
     * Used by the ToastEvent handler: it clears the in-progress state and shows a long error
     * snackbar.
     */
    @Deprecated
    public void showServerError() {
        mLoginButton.setEnabled(true);
        loginInProgress = false;
        messageDisplayer.showMessageResource(getView(), R.string.error_dialog_server_error,
                SnackbarHelper.MessageType.ERROR, SnackbarHelper.Duration.LONG);
    }

    /**
     * Sums each frame's duration; 12 frames of 80 ms give 960 ms. With no frames the result is 0,
     * and the next tick is posted with no delay.
     */
    private int getAnimationDuration() {
        int duration = 0;
        for (int i = 0; i < logoAnimation.getNumberOfFrames(); i++) {
            duration += logoAnimation.getDuration(i);
        }
        return duration;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isLoginEnabled()) {
                loginListener.hideKeyboard();
                mLoginButton.performClick();
            }
            return true;
        }

        return false;
    }

    /**
     * Order matters: the keyboard is hidden, the presenter starts the login, then the animation
     * loop begins. If the flag is still false when the first tick fires, the animation stops after
     * one cycle.
     */
    private void submitLogin() {
        loginListener.hideKeyboard();
        loginPresenter.login(getUsername(), getPassword());
        startLogoAnimation();
    }

    /**
     * The bus handlers below run after EventBus.register in onStart, and they act only while the
     * presenter reports itself active.
     */
    @SuppressWarnings("unused")
    public void onEvent(final LoginCancelledEvent loginCancelledEvent) {
        if (loginPresenter.isActive()) {
            stopLogoAnimation();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final LoginEvents.LoginFailed loginFailed) {
        if (loginPresenter.isActive()) {
            stopLogoAnimation();
            loginPresenter.onLoginFailed();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final PhilipsPairingSuccessEvent philipsPairingSuccessEvent) {
        if (loginPresenter.isActive()) {
            loginPresenter.onPairingSucceeded();
        }
    }

    /**
     * Retries with the current field contents, without restarting the logo animation.
     */
    @SuppressWarnings("unused")
    public void onEvent(final RetryLoginEvent retryLoginEvent) {
        if (loginPresenter.isActive()) {
            loginPresenter.login(getUsername(), getPassword());
        }
    }

    /**
     * A ToastEvent is shown as a server error.
     */
    @SuppressWarnings("unused")
    public void onEvent(final ToastEvent toastEvent) {
        if (loginPresenter.isActive()) {
            stopLogoAnimation();
            showServerError();
        }
    }

    private void publishLoginRequest(final String userName) {
        if (userName != null) {
            EventBus.post(new ActionEvents.LoginRequest(userName));
        }
    }

    /**
     * Also clears the service status in the shared status model. The button is enabled regardless
     * of field contents until the next edit reruns the check.
     */
    @Override
    public void resetLoginState() {
        HiveAppStatusModel.getInstance().setServiceStatus(null);
        mLoginButton.setEnabled(true);
        loginInProgress = false;
    }

    @Override
    public void onLoginSucceeded() {
        EventBus.post(new LeakEvents.LoginSuccess());
        Logger.info(TAG, "onLoginCompletedSuccessfully()");
        accessibilityHelper.announce(getView(), "Welcome to Hive.");
    }

    @Override
    public void showRefreshFailedError() {
        messageDisplayer.showMessage(getView(), getString(R.string.error_refresh_has_failed),
                SnackbarHelper.MessageType.ERROR, SnackbarHelper.Duration.LONG);
    }

    @Override
    public void showAccountLockedError() {
        messageDisplayer.showMessage(getView(), getString(R.string.error_account_locked),
                SnackbarHelper.MessageType.ERROR, SnackbarHelper.Duration.LONG);
    }

    @Override
    public void onUpdateAlertReceived(final UpdateAlert updateAlert) {
        final UpdateAlert.UpdateType type = updateAlert.getUpdateType();
        final int major = updateAlertChecker.getMajorVersion(type);
        final int minor = updateAlertChecker.getMinorVersion(type);
        final int patch = updateAlertChecker.getPatchVersion(type);
        final int minVersion = updateAlertChecker.getMinimumVersion(type);
        final String appStoreLink = updateAlert.getStoreLink().toString();
        if (updateAlertChecker.shouldShowUpdateAlert(major, minor, patch)) {
            UpdateAlertDialogFragment.newInstance(major, minor, patch, minVersion, appStoreLink, this).show(getFragmentManager());
        }
    }

    @Override
    public void showInvalidCredentialsError() {
        messageDisplayer.showMessage(getView(), getString(R.string.error_username_password),
                SnackbarHelper.MessageType.ERROR, SnackbarHelper.Duration.LONG);
    }

    @Override
    public void onUpdateAlertDismissed() {
        loginPresenter.reset();
    }

}
