/*
 * Hosts the app's screens under a top bar and turns each menu request into a fragment shown in the
 * container, a separate activity, or a browser link. The selected menu item is the state the show
 * methods share: its id becomes the NODE_ID argument, and for lights, groups, heating and the
 * boiler it is also recorded as the selected device before the screen opens. Screens opened
 * through showScreenFragment replace the current one and clear the back stack. Each shown
 * fragment's class name is stored as the last page viewed, and screen or panel changes go to one
 * optional listener. The top bar's views are found and wired only in setContentView.
 */
package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Optional;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHubProvider;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.core.DashboardFlipEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LoadingStateEvent;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.dashboard.DashboardPage;
import uk.co.lantenex.hive.ui.thermostat.boost.HeatingBoostFragment;
import uk.co.lantenex.hive.ui.thermostat.intro.HeatingIntroFragment;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.utils.screens.Screen;

/**
 * The app's shell: the screens of the home and its devices shown under a top bar (home, refresh, title, menu), with
 * the product menu in a sliding panel. The menu's entries open their screens through the {@code show...} methods.
 */
public abstract class HiveBaseActivity extends BaseActivity implements uk.co.lantenex.hive.navigation.InstallDevicesNavigator,
        FragmentHost {

    /**
     * The same key BaseFragment.getNodeId reads, so device pages find the id the shell put in
     * their arguments only while the two strings match.
     */
    private static final String ARG_NODE_ID = "NODE_ID";
    /** The heating introduction's result once the user has read it. */
    private static final int RESULT_HEATING_INTRO_SHOWN = 995;

    /**
     * Told when the user moves to another of the shell's screens (or the panel opens over it).
     */
    public interface OnStateChangedListener {
        /**
         * Receives the screen last given to setScreen, or null if none was set; a panel move also
         * calls this, with the screen unchanged.
         */
        void onStateChanged(Screen state);
    }

    protected Context context;
    protected View mDashboardButton;
    protected View mRefreshButton;
    protected View mRefreshProgress;
    protected TextView mLastUpdatedText;
    protected TextView timestampView;
    protected View closeButton;
    protected View menuButton;
    protected DrawerLayout slidingWrapper;
    /**
     * Assumed expanded until the slide listener first reports a change.
     */
    protected SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
    protected SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    protected String homeName;
    /**
     * Holds no state of its own; every query reads the shared status model afresh.
     */
    protected final StatusMonitor statusMonitor = new StatusMonitor();
    protected UiUtils uiUtils;
    protected ActiveHubProvider activeHubProvider;

    /**
     * Flags shared with subclasses: handleIntent clears forceHandleIntent,
     * showDashboardItemsForPending clears the dashboard, home and pending-action flags, and
     * onActivityResult sets pendingShowHeating.
     */
    protected boolean forceHandleIntent;
    protected boolean hasPendingAction;
    protected boolean pendingShowDashboard;
    protected boolean pendingShowHome;
    protected boolean pendingShowHeating;

    /**
     * The device the show methods act on; while it is null no NODE_ID is passed and no device is
     * selected. showHome clears it.
     */
    private DrawerMenuItem selectedMenuItem;
    private OnStateChangedListener onStateChangedListener;
    private Screen screen;
    private String shownFragmentTag;
    /**
     * Starts true and is passed as enableMenu to each screen opened through showScreenFragment.
     * That screen calls setMenuEnabled, which writes it back, so the menu's state carries from
     * screen to screen until something changes it.
     */
    private boolean menuVisible = true;
    private final Navigator navigator = new Navigator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers and the panel listener are created before super.onCreate, so anything the
        // base class runs during its own onCreate finds them already set.
        context = this;
        uiUtils = new UiUtils();
        activeHubProvider = new ActiveHubProvider();
        panelSlideListener = new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // Only the panel state changes here, so the listener is told again with the same
                // screen as before.
                panelState = newState;
                notifyStateChanged();
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The views are looked up right after inflation; any of them may be missing from a given
        // layout, which is why each use below checks for null.
        mDashboardButton = findViewById(R.id.dashboardHomeButton);
        mRefreshButton = findViewById(R.id.refresh_button);
        mRefreshProgress = findViewById(R.id.refresh_progress);
        mLastUpdatedText = (TextView) findViewById(R.id.last_updated_text);
        // Both fields point to the same view, so either name can be used to update the
        // last-updated text.
        timestampView = mLastUpdatedText;
        closeButton = findViewById(R.id.full_product_menu_button_close);
        menuButton = findViewById(R.id.menuButtonLayout);
        slidingWrapper = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mRefreshButton != null) {
            // Passes true to ask the device features for a forced refresh.
            mRefreshButton.setOnClickListener(v -> DeviceFeatures.getDeviceFeatureInterface().refresh(true));
        }
        if (mDashboardButton != null) {
            mDashboardButton.setOnClickListener(v -> {
                // On the dashboard the button flips it through an event; from any other screen it
                // goes home.
                if (getCurrentFragment() instanceof DashboardHomeFragment) {
                    EventBus.post(new DashboardFlipEvent());
                } else {
                    showHome();
                }
            });
        }
    }

    // The screen on show.

    /**
     * @return the screen on show, if it is one of the app's device screens
     */
    public HiveBaseFragment getCurrentHiveFragment() {
        Fragment fragment = getCurrentFragment();
        // Returns null for any fragment that is not a HiveBaseFragment, including an empty
        // container.
        return fragment instanceof HiveBaseFragment ? (HiveBaseFragment) fragment : null;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    /**
     * Marks the app's screen the shell shows now.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        notifyStateChanged();
    }

    /**
     * Remembers which screen the shell shows (by its tag), so that the last page the user saw is known.
     */
    public void markFragmentShown(String tag) {
        shownFragmentTag = tag;
        // The tag is also stored in the shared status model, where it outlives this activity.
        HiveAppStatusModel.getInstance().setLastPageTypeViewed(tag);
    }

    private void notifyStateChanged() {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(screen);
        }
    }

    @Override
    protected void onFragmentShown(Fragment fragment) {
        super.onFragmentShown(fragment);
        // FragmentNavigator calls this after each commit, so the last page viewed is always the
        // fragment's class name, whatever tag it was shown under.
        markFragmentShown(fragment.getClass().getName());
    }

    /**
     * Reloads the screen on show (the refresh button).
     */
    public void refreshListFragment() {
        HiveBaseFragment current = getCurrentHiveFragment();
        if (current != null) {
            // When no device page is on show, the base class's retry handles the refresh instead.
            current.refreshState();
        } else {
            retry();
        }
    }

    /**
     * Opens what the intent asks for: the screen named by its {@code load_fragment} extra, or the dashboard.
     */
    public void handleIntent(Intent intent) {
        // Arguments to showFragmentByName, in order: the intent's extras as the fragment's
        // arguments, no target, the fragment_title extra as title, always a new instance, no trash
        // button, menu on, back stack kept and added to. With no load_fragment extra and a screen
        // already shown, nothing changes.
        forceHandleIntent = false;
        String fragmentName = intent != null ? intent.getStringExtra("load_fragment") : null;
        if (fragmentName != null) {
            getFragmentNavigator().showFragmentByName(fragmentName, intent.getExtras(), null,
                    intent.getStringExtra("fragment_title"), true, false, true, false, true);
        } else if (getCurrentFragment() == null) {
            showHome();
        }
    }

    // The menu.

    public Optional<DrawerMenuItem> getSelectedMenuItem() {
        return Optional.ofNullable(selectedMenuItem);
    }

    public void selectMenuItem(DrawerMenuItem item) {
        selectedMenuItem = item;
    }

    /**
     * @return a title that replaces the menu's own (the home's name), if the home has one
     */
    public Optional<String> getCustomMenuTitle() {
        return Optional.ofNullable(homeName);
    }

    /**
     * @return the dashboard's title: the home's name, or the default
     */
    public String getDashboardTitle() {
        // Unlike getCustomMenuTitle, an empty name also falls back to the default title here.
        return homeName != null && !homeName.isEmpty() ? homeName : getString(R.string.screen_dashboard);
    }

    /**
     * Sets the name of the home the shell shows.
     */
    public void setHomeName(String homeName) {
        this.homeName = homeName;
        // Calls the base class's hook, so subclasses can redraw anything that shows the name.
        onHomeNameChanged();
    }

    /**
     * Shows or hides the menu of the shell (screens that stand alone have none).
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        if (menuButton != null) {
            menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setMenuEnabled(boolean show) {
        // FragmentNavigator calls this for every screen it opens, so the value ends up in
        // menuVisible as well as on the button.
        setMenuVisible(show);
    }

    @Override
    public boolean isBackEnabled() {
        // Back is refused while the service status contains "block" in any letter case, on top of
        // whatever the base class checks.
        return super.isBackEnabled() && !statusMonitor.isBlocking();
    }

    public Navigator getNavigator() {
        return navigator;
    }

    // The screens.

    @Override
    public void showHome() {
        // Clearing the selection first means the dashboard opens with no device chosen.
        selectedMenuItem = null;
        showDashboardItemsForPending();
    }

    /**
     * Shows the dashboard's given page; none (null) leaves the screen on show (a shell showing one screen of its own).
     */
    public void setDashboardFragment(DashboardPage page) {
        if (page != null) {
            Bundle args = new Bundle();
            // The page goes into the arguments as its string form, under DASHBOARD_PAGE.
            args.putString("DASHBOARD_PAGE", String.valueOf(page));
            showScreenFragment(Screen.DASHBOARD.getFragmentName(), args, getDashboardTitle());
        }
    }

    public void showDashboardItemsForPending() {
        pendingShowDashboard = false;
        pendingShowHome = false;
        hasPendingAction = false;
        showScreenFragment(Screen.DASHBOARD.getFragmentName(), null, getDashboardTitle());
    }

    public void showHeating(boolean advanced) {
        // The heating id is recorded before the intro check, so the intro and the heating page
        // both see the same selected device.
        selectDevice(SelectedDeviceIdProvider::setSelectedHeatingId);
        if (!HiveAppStatusModel.getInstance().isHeatingIntroShown()) {
            // Until the intro has been marked as shown, the heating page is replaced by the intro
            // and the method stops here.
            showFragment(HeatingIntroFragment.TAG, getString(R.string.screen_heating), false, true, false, false, null);
            return;
        }
        Bundle args = deviceArgs();
        args.putBoolean("ADVANCED_MODE", advanced);
        showScreenFragment(Screen.HEATING.getFragmentName(), args, getString(R.string.screen_heating));
    }

    /**
     * Selects no device, unlike showHeating; only the NODE_ID argument tells the page which device
     * to show.
     */
    public void showDualHeating(boolean dual) {
        Bundle args = deviceArgs();
        args.putBoolean("DUAL", dual);
        showScreenFragment(Screen.HEATING_COOLING.getFragmentName(), args, getString(R.string.screen_heating));
    }

    public void showHotWater() {
        showScreenFragment(Screen.HOT_WATER.getFragmentName(), deviceArgs(), getString(R.string.screen_hot_water));
    }

    public void showWarmWhiteLight() {
        selectDevice(SelectedDeviceIdProvider::setSelectedLightWhiteId);
        showDevice("uk.co.lantenex.hive.ui.light.white.controller.LightWhiteLightFragment");
    }

    public void showTunableLight() {
        selectDevice(SelectedDeviceIdProvider::setSelectedLightTunableId);
        showDevice("uk.co.lantenex.hive.ui.light.tunable.controller.LightTunableLightFragment");
    }

    public void showColourLight() {
        selectDevice(SelectedDeviceIdProvider::setSelectedLightColourId);
        showDevice("uk.co.lantenex.hive.ui.light.colour.controller.LightColourLightFragment");
    }

    public void showLeakSensor() {
        showDevice("uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment");
    }

    public void showCamera() {
        // Opens a separate activity, named by its class, carrying the NODE_ID extra; the fragment
        // container and its back stack are left untouched.
        startActivity(new Intent().setClassName(this, "uk.co.lantenex.hive.camera.hiveview.HiveCamActivity")
                .putExtras(deviceArgs()));
    }

    public void showWhiteLabelCamera() {
        startActivity(new Intent().setClassName(this,
                "uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailActivity").putExtras(deviceArgs()));
    }

    /**
     * Plugs, motion sensors and contact sensors all open the same device-details page, told apart
     * only by NODE_ID.
     */
    public void showActivePlug() {
        showDeviceDetails();
    }

    public void showMotionSensor() {
        showDeviceDetails();
    }

    public void showContactSensor() {
        showDeviceDetails();
    }

    public void showHubSetup() {
        // A null title leaves the top bar's current title in place.
        showScreenFragment("uk.co.lantenex.hive.ui.hubSetup.HubSetupFragment", null, null);
    }

    public void showInstallDevices() {
        showScreenFragment("uk.co.lantenex.hive.installdevices.InstallDevicesFragment", null,
                getString(R.string.menu_install_devices));
    }

    public void showSettings() {
        showScreenFragment("uk.co.lantenex.hive.ui.manageDevices.ManageDevicesFragment", null,
                getString(R.string.manage_devices));
    }

    public void showManageHome() {
        showSettings();
    }

    public void showAccount() {
        showScreenFragment("uk.co.lantenex.hive.ui.accountDetails.ManageAccountDetailsFragment", null, null);
    }

    public void showProfile() {
        showScreenFragment("uk.co.lantenex.hive.ui.accountDetails.AccountDetailsFragment", null, null);
    }

    public void showHolidayMode() {
        showScreenFragment(uk.co.lantenex.hive.ui.holidayMode.HolidayModeScreens.getFragmentName(), null,
                getString(R.string.menu_holiday_mode));
    }

    public void showGeolocation() {
        showScreenFragment(uk.co.lantenex.hive.ui.location.na.GeolocationScreens.getFragmentName(), null, null);
    }

    public void showActions() {
        showScreenFragment("uk.co.lantenex.hive.discovery.myactions.MyActionsFragment", null,
                getString(R.string.menu_actions));
    }

    public void showGroups(boolean manage) {
        showScreenFragment("uk.co.lantenex.hive.devicesgrouping.managepage.ManageGroupsFragment", null,
                getString(R.string.menu_groups));
    }

    public void showAlertSettings() {
        showScreenFragment("uk.co.lantenex.hive.ui.thermostat.settings.HeatingAlertsSettingsFragment", deviceArgs(),
                getString(R.string.menu_alert_settings));
    }

    public void showNotifications(boolean fromMenu) {
        // on HiveActivity, whose top bar holds the page's save and back buttons
        showFragment("uk.co.lantenex.hive.ui.leak.settings.LeakSettingsAlertNotificationFragment",
                getString(R.string.menu_notifications), false, true, true, false, null);
    }

    public void showShop() {
        // Hands the URL to an ACTION_VIEW intent, so the page opens outside the app.
        uiUtils.openUrl(getString(R.string.shop_url));
    }

    public void showOffers() {
        showFragment("uk.co.lantenex.hive.heatingalerts.HeatingAlertsIntroductionFragment", null, false, false, false,
                false, null);
    }

    public void showHelp() {
        uiUtils.openUrl(getString(R.string.help_url));
    }

    public void showSupport() {
        uiUtils.openUrl(getString(R.string.help_url));
    }

    public void showAbout() {
        // About opens the same page as showProfile.
        showProfile();
    }

    public void showEnergy() {
        uiUtils.openUrl(getString(R.string.energy_url));
    }

    public void showInsights() {
        uiUtils.openUrl(getString(R.string.energy_url));
    }

    public void showTerms() {
        uiUtils.openUrl(getString(R.string.terms_url));
    }

    public void showPrivacy() {
        uiUtils.openUrl(getString(R.string.sound_privacy_policy_url));
    }

    private void showDevice(String fragmentName) {
        // The title comes from the selected menu item; with none selected it is null, which keeps
        // the current title.
        showScreenFragment(fragmentName, deviceArgs(), selectedMenuItem != null ? selectedMenuItem.getTitle(this) : null);
    }

    private void showDeviceDetails() {
        showDevice("uk.co.lantenex.hive.ui.manageDevices.DeviceDetailsFragment");
    }

    /**
     * Selects the chosen device for the pages that show the selected one (lights, groups, heating, boiler).
     */
    private void selectDevice(com.annimon.stream.function.BiConsumer<SelectedDeviceIdProvider, String> select) {
        // With no item selected nothing is recorded in the provider.
        if (selectedMenuItem != null) {
            select.accept(SelectedDeviceIdProvider.getInstance(), selectedMenuItem.getId());
        }
    }

    private Bundle deviceArgs() {
        // Built fresh on each call; it stays empty when nothing is selected.
        Bundle args = new Bundle();
        if (selectedMenuItem != null) {
            args.putString(ARG_NODE_ID, selectedMenuItem.getId());
        }
        return args;
    }

    private void showScreenFragment(String fragmentName, Bundle args, String title) {
        // Arguments, in order: no target, always a new instance, no trash button, the current menu
        // state, back stack cleared, not added to it. So opening Settings from the dashboard
        // leaves no earlier screen on the back stack to return to.
        getFragmentNavigator().showFragmentByName(fragmentName, args, null, title, true, false, menuVisible,
                true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request that returns this code sets the flag.
        if (resultCode == RESULT_HEATING_INTRO_SHOWN) {
            pendingShowHeating = true;
        }
    }

    /** A message for the user (a refresh or a change that failed) is shown briefly. */
    public void onEvent(ToastEvent event) {
        // Shown for a short time only; the event builds its own text with this activity as
        // context.
        Toast.makeText(this, event.getMessage(this), Toast.LENGTH_SHORT).show();
    }

    // The screens' host.

    @Override
    public void onLoadingChanged(boolean loadingInProgress) {
        // Wraps the change in a LoadingStateEvent and hands it to the matching onEvent overload.
        onEvent(new LoadingStateEvent(loadingInProgress));
    }

    /**
     * Lays the heating boost screen over the heating screen while a boost runs, and takes it away after.
     */
    @Override
    public void setOverlayVisible(boolean visible) {
        // The overlay is found by its tag, so a second request to show it adds nothing while one
        // is already there.
        Fragment overlay = getSupportFragmentManager().findFragmentByTag(HeatingBoostFragment.TAG);
        if (visible && overlay == null) {
            // Added on top of the heating page and kept off the back stack, so the back button
            // does not remove it.
            getFragmentNavigator().addFragment(Fragment.instantiate(this, HeatingBoostFragment.TAG, deviceArgs()),
                    HeatingBoostFragment.TAG, false);
        } else if (!visible && overlay != null && !getSupportFragmentManager().isStateSaved()) {
            // After the state has been saved the removal is skipped, and the overlay stays until a
            // later call.
            getSupportFragmentManager().beginTransaction().remove(overlay).commit();
        }
    }

    /**
     * Opens the screens of the partners' devices, the groups, the boiler and the active hub.
     */
    public class Navigator {

        public void navigateToPhilipsColourLight() {
            showColourLight();
        }

        public void navigateToPhilipsTunableLight() {
            showTunableLight();
        }

        public void navigateToPhilipsWhiteLight() {
            showWarmWhiteLight();
        }

        public void navigateToDeviceGroup() {
            // The group id is recorded before the group's light page opens, for pages that read
            // the selected group.
            selectDevice(SelectedDeviceIdProvider::setSelectedGroupId);
            showDevice("uk.co.lantenex.hive.devicesgrouping.controlpage.DeviceGroupProductLightFragment");
        }

        public void navigateToBoiler() {
            selectDevice(SelectedDeviceIdProvider::setSelectedBoilerId);
            showDevice("uk.co.lantenex.hive.ui.boiler.BoilerHolderFragment");
        }

        /**
         * Selects no device; only the NODE_ID argument carries the hub's id.
         */
        public void navigateToActiveHub() {
            showDevice("uk.co.lantenex.hive.activehub.controlpage.ActiveHubControlPageFragment");
        }
    }

    /**
     * Whether the Hive service reports trouble: a warning or an error the screens mention, or an outage that blocks
     * the shell's navigation.
     */
    public static class StatusMonitor {

        public boolean isBlocking() {
            // A case-insensitive substring match: for example, a status of "Service Blocked"
            // becomes "service blocked" and contains "block". One status can match several levels,
            // as "Error, blocking" does.
            return contains("block");
        }

        public boolean hasWarning() {
            return contains("warning");
        }

        public boolean hasError() {
            return contains("error");
        }

        /**
         * Forgets the reported status; the next refresh reads it again.
         */
        public void reset() {
            // With no status set, all three checks return false until a new status is stored.
            HiveAppStatusModel.getInstance().setServiceStatus(null);
        }

        private static boolean contains(String level) {
            String status = HiveAppStatusModel.getInstance().getServiceStatus();
            return status != null && status.toLowerCase().contains(level);
        }
    }

    /**
     * The shell's helpers for its views.
     */
    public class UiUtils {

        public void hideKeyboard(android.app.Activity activity) {
            // With a null activity the shell itself is used; nothing happens when no view has
            // focus.
            android.app.Activity target = activity != null ? activity : HiveBaseActivity.this;
            View focused = target.getCurrentFocus();
            InputMethodManager manager = (InputMethodManager) target.getSystemService(INPUT_METHOD_SERVICE);
            if (focused != null && manager != null) {
                manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }

        public void openUrl(String url) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        /**
         * Hides the refresh progress and shows the refresh button again.
         */
        public void hideProgress() {
            // Both views are optional in the layout, so each one is updated only if it was found.
            if (mRefreshProgress != null) {
                mRefreshProgress.setVisibility(View.GONE);
            }
            if (mRefreshButton != null) {
                mRefreshButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * @return "Updated" with how long ago the home's data was refreshed
         */
        public String getLastUpdatedText() {
            // Puts the relative time into the format string's placeholder.
            return getString(R.string.last_updated_format, getLastUpdatedTime());
        }

        /**
         * @return how long ago the home's data was refreshed, as the user reads it
         */
        public String getLastUpdatedTime() {
            long refreshed = HiveAppStatusModel.getInstance().getLastRefreshedTime();
            // Minute resolution means the finest unit shown is minutes: a refresh 90 seconds ago
            // divides down to one minute and reads as one minute ago.
            return DateUtils.getRelativeTimeSpanString(refreshed, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        }
    }
}
