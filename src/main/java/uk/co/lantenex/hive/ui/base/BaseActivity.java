package uk.co.lantenex.hive.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.InjectableFragment;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.eventbus.common.HumidityControlTypesEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.eventbus.core.ScreenEvents;
import uk.co.lantenex.hive.eventbus.events.DeviceUpdateEvent;
import uk.co.lantenex.hive.eventbus.events.LoadingStateEvent;
import uk.co.lantenex.hive.eventbus.permission.PermissionResultEvent;
import uk.co.lantenex.hive.ui.dialogs.SetHumidityControllerTypeDialog;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.navigation.DashboardNavigator;
import uk.co.lantenex.hive.session.ConnectivityMonitor;
import uk.co.lantenex.hive.utils.screens.Screen;

/**
 * The base of the app's activities.
 * <p>
 * Injection: before {@code super.onCreate} (so that fragments restored there find it) the activity gets its component
 * once from the first producer hook a subclass overrides — {@link #getComponent()}, {@link #createComponent()},
 * {@link #buildComponent()}, {@link #createPresenter()}; with none overridden it is an {@link ActivityComponent} — and
 * hands it to the consumer hooks ({@link #injectComponent}, {@link #inject}, {@link #attachView},
 * {@link #attachPresenter}, and {@link #injectDependencies} for an {@link ActivityComponent}). The component stays
 * available through {@link #getCachedComponent()} for the fragments the activity shows.
 * <p>
 * Screens: the activity shows its screens in {@code R.id.hive_fragment_container} through
 * {@link #getFragmentNavigator()}, opens screens of their own in {@code HiveActivity}
 * ({@link #showFragment(String, String, boolean, boolean, boolean, boolean, Bundle)}), receives the app's events
 * while started and follows the network ({@link #onConnectivityChanged(boolean)}).
 */
public abstract class BaseActivity extends AppCompatActivity implements DashboardNavigator,
        uk.co.lantenex.hive.ui.holidayMode.HolidayModeSettingListener, uk.co.lantenex.hive.ui.holidayMode.HolidayModeCallbacks,
        uk.co.lantenex.hive.ui.location.na.NaGeolocationSettingsFragment.GeolocationHost {

    /**
     * The class is named by string, and HiveActivity's result comes back under
     * REQUEST_HIVE_ACTIVITY.
     */
    private static final String HIVE_ACTIVITY = "uk.co.lantenex.hive.ui.base.HiveActivity";
    private static final int REQUEST_HIVE_ACTIVITY = 999;
    static final String ARG_DIALOG = "ARG_DIALOG";

    /** The refresh button of the top bar, where the layout has one. */
    protected View refreshButton;
    /** The title of the top bar, where the layout has one. */
    protected TextView titleView;
    /** The layout's root below the top bar, where it has one. */
    protected View topLevelLayout;
    /** Whether the screen on show is the first of its flow (the back button leaves the activity). */
    protected boolean topLevelScreen;

    private Object component;
    private FragmentNavigator fragmentNavigator;
    private Disposable connectivity;
    private boolean contentReady;
    private boolean loading;

    /**
     * The component is built before super.onCreate because fragments restored there ask for it
     * through getCachedComponent. The hooks run in a fixed order: injectComponent, inject,
     * attachView, attachPresenter, then injectDependencies, which runs only for an
     * ActivityComponent. A null component skips all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        component = getComponent();
        if (component != null) {
            injectComponent(component);
            inject(component);
            attachView(component);
            attachPresenter(component);
            if (component instanceof ActivityComponent) {
                injectDependencies((ActivityComponent) component);
            }
        }
        super.onCreate(savedInstanceState);
    }

    // Producers of the component, each defaulting to the next.

    protected Object getComponent() {
        return createComponent();
    }

    protected Object createComponent() {
        return buildComponent();
    }

    protected Object buildComponent() {
        return createPresenter();
    }

    protected Object createPresenter() {
        return Injector2.from(this).plus(new ActivityModule(this));
    }

    // Consumers of the component.

    protected void injectComponent(Object component) {
    }

    protected void inject(Object component) {
    }

    protected void attachView(Object component) {
    }

    protected void attachPresenter(Object component) {
    }

    protected void injectDependencies(ActivityComponent component) {
    }

    /**
     * @return the component the activity got when it was created (asked for again while it has none: an activity
     * that builds its component in its own onCreate hands it out from then on)
     */
    public Object getCachedComponent() {
        if (component == null) {
            component = getComponent();
        }
        return component;
    }

    /**
     * Only this overload looks up the top bar views; ids missing from the layout leave them null,
     * hence the null checks elsewhere.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        refreshButton = findViewById(R.id.refresh_button);
        titleView = (TextView) findViewById(R.id.title);
        topLevelLayout = findViewById(R.id.top_level_layout);
        if (!isToolbarEnabled() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * @return whether the activity shows the action bar of its theme
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Registration and the connectivity subscription last from onStart to onStop. Results are
     * moved to the main thread because onConnectivityChanged touches views. A stream error counts
     * as offline.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.register(this);
        connectivity = new ConnectivityMonitor(getApplicationContext()).observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectivityChanged, error -> onConnectivityChanged(false));
    }

    /**
     * contentReady is never reset, so onContentReady runs once per activity instance, after the
     * first resume.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!contentReady) {
            contentReady = true;
            onContentReady();
        }
    }

    /**
     * The subscription is disposed of and the bus left before super.onStop, so no event reaches a
     * stopped activity.
     */
    @Override
    protected void onStop() {
        if (connectivity != null) {
            connectivity.dispose();
            connectivity = null;
        }
        EventBus.unregister(this);
        super.onStop();
    }

    /**
     * The activity is on show with its first screen; anything it was asked to do meanwhile is done now.
     */
    protected void onContentReady() {
        handlePendingActions();
    }

    /**
     * Carries out what the activity was asked to do before its content was ready; nothing by default.
     */
    protected void handlePendingActions() {
    }

    /**
     * The network came or went.
     */
    public void onConnectivityChanged(boolean online) {
        if (refreshButton != null) {
            refreshButton.setEnabled(online && !loading);
        }
    }

    /**
     * The name of the home changed; screens that show it update.
     */
    protected void onHomeNameChanged() {
    }

    // Screens.

    public FragmentNavigator getFragmentNavigator() {
        if (fragmentNavigator == null) {
            fragmentNavigator = new FragmentNavigator(this);
        }
        return fragmentNavigator;
    }

    public FragmentNavigator getFragmentTransactor() {
        return getFragmentNavigator();
    }

    /**
     * @return the screen shown in the fragment container
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }

    /**
     * A screen was put in the fragment container.
     */
    protected void onFragmentShown(Fragment fragment) {
        onTopBarChanged(isToolbarEnabled());
    }

    /**
     * The screen on show changed whether the top bar shows.
     */
    public void onTopBarChanged(boolean hasToolBar) {
    }

    /**
     * Enables or disables the host's menu for the screen on show; activities without a menu ignore it.
     */
    public void setMenuEnabled(boolean show) {
    }

    /**
     * Shows or hides the trash button of the top bar; activities without one ignore it.
     */
    public void setTrashButtonVisible(boolean visible) {
    }

    /**
     * Opens the fragment of the given class as a screen of its own (in {@code HiveActivity}).
     *
     * @param fragmentName        the fragment's class name (its TAG)
     * @param title               the screen's title
     * @param isRefreshEnabled    whether the screen offers refreshing
     * @param isHiveBarShown      whether the top bar shows
     * @param canAccessBackButton whether the top bar has a back button
     * @param canAccessMenu       whether the menu is available
     * @param args                the fragment's arguments, or {@code null}
     */
    public void showFragment(String fragmentName, String title, boolean isRefreshEnabled, boolean isHiveBarShown,
                             boolean canAccessBackButton, boolean canAccessMenu, Bundle args) {
        Intent intent = new Intent().setClassName(this, HIVE_ACTIVITY);
        intent.putExtra("load_fragment", fragmentName);
        intent.putExtra("fragment_title", title);
        intent.putExtra("fragment_refresh", isRefreshEnabled);
        intent.putExtra("fragment_show_top_bar", isHiveBarShown);
        intent.putExtra("fragment_back_button", canAccessBackButton);
        intent.putExtra("fragment_enable_menu", canAccessMenu);
        // The arguments go into the same extras after the settings, so an argument with one of
        // those keys overrides it.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, REQUEST_HIVE_ACTIVITY);
    }

    public void openFragment(String fragmentName, String title, boolean isRefreshEnabled, boolean isHiveBarShown,
                             boolean canAccessBackButton, boolean canAccessMenu, Bundle args) {
        showFragment(fragmentName, title, isRefreshEnabled, isHiveBarShown, canAccessBackButton, canAccessMenu, args);
    }

    /**
     * Opens one of the app's screens.
     */
    public void showScreen(Screen screen) {
        // The screen gets no refresh, a top bar, a back button and no menu.
        showFragment(screen.getFragmentName(), getString(screen.getTitleRes()), false, true, true, false, null);
    }

    /**
     * Shows the dialog fragment of the given class, with the given arguments.
     */
    public void showDialogFragment(String dialogName, Bundle args) {
        if (getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(dialogName) != null) {
            return;
        }
        DialogFragment dialog = (DialogFragment) Fragment.instantiate(this, dialogName, args);
        dialog.show(getSupportFragmentManager(), dialogName);
    }

    /**
     * Shows the dialog fragment of the given class, handing it the object under {@code ARG_DIALOG}.
     */
    public void showDialogFragment(String dialogName, Parcelable arg) {
        Bundle args = null;
        if (arg != null) {
            args = new Bundle();
            args.putParcelable(ARG_DIALOG, arg);
        }
        showDialogFragment(dialogName, args);
    }

    /**
     * Goes back to the first screen of the activity's flow.
     */
    public void resetScreen() {
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().popBackStack(null,
                    android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        topLevelScreen = true;
    }

    /**
     * Takes the user home: the activity's flow ends and the app's main screen shows again.
     */
    public void showHome() {
        finish();
    }

    @Override
    public void goToDashboard() {
        showHome();
    }

    /**
     * Shows the screen on show anew, so that it loads its data again.
     */
    @Override
    public void retry() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && !getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    // Back navigation.

    /**
     * @return whether the back button may act now (not while the screen is loading)
     */
    public boolean canHandleBack() {
        return !loading;
    }

    public boolean isBackEnabled() {
        return canHandleBack();
    }

    /**
     * @return whether the up/close buttons may leave the screen now
     */
    public boolean isNavigateUpEnabled() {
        return canHandleBack();
    }

    // Titles and messages.

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The cast calls the CharSequence override rather than this method itself.
     */
    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    public void setSubtitle(String subtitle) {
        setActionBarSubtitle(subtitle);
    }

    public void setActionBarSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * @return the title of the activity as shown
     */
    public String getActivityTitle() {
        CharSequence title = titleView != null ? titleView.getText() : getTitle();
        return title != null ? title.toString() : "";
    }

    /**
     * @return the name the screen on show is tracked under
     */
    public String getScreenName() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof InjectableFragment) {
            return ((InjectableFragment) fragment).getScreenName();
        }
        // Falls back to the fragment's class name, or the activity's when no fragment is shown.
        return fragment != null ? fragment.getClass().getSimpleName() : getClass().getSimpleName();
    }

    public void showMessage(int messageResId) {
        showMessage(getString(messageResId));
    }

    /**
     * A null message shows nothing.
     */
    public void showMessage(String message) {
        View content = findViewById(android.R.id.content);
        if (content != null && message != null) {
            Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
        }
    }

    // What the holiday mode and geolocation screens hand up to their host.

    @Override
    public void showError(int messageResId) {
        showMessage(messageResId);
    }

    /**
     * times needs at least two entries: {"09:00", "17:00"} gives "09:00 – 17:00". Later entries
     * are ignored.
     */
    @Override
    public void showTimes(String[] times) {
        setSubtitle(times[0] + " – " + times[1]);
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    /**
     * The focused view's window token is needed; with nothing focused the keyboard is left alone.
     */
    public void hideKeyboard() {
        View focused = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focused != null && manager != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    // Events.

    public void onEvent(LoadingStateEvent event) {
        loading = event.isLoading();
        if (refreshButton != null) {
            refreshButton.setEnabled(!loading);
        }
    }

    /**
     * Device updates and pairing successes are posted again as a NodeUpdateEvent.
     */
    public void onEvent(DeviceUpdateEvent event) {
        EventBus.post(new NodeUpdateEvent());
    }

    public void onEvent(ScreenEvents.Opened event) {
        hideKeyboard();
    }

    public void onEvent(PhilipsPairingSuccessEvent event) {
        EventBus.post(new NodeUpdateEvent());
    }

    public void onEvent(HumidityControlTypesEvent event) {
        new SetHumidityControllerTypeDialog().show(getSupportFragmentManager(), SetHumidityControllerTypeDialog.CLASS_NAME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One event is posted per denied permission. Granted ones post nothing, and empty arrays
        // post nothing. The bound covers both arrays.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                EventBus.post(new PermissionResultEvent(permissions[i]));
            }
        }
    }
}
