/*
 * Hosts the app's main pages behind a sliding panel: expanding the panel shows the current page,
 * and collapsing it reveals an expandable menu filled from MenuPresenter data. Menu taps go
 * through onMenuItemClicked, and device rows and push-notification extras go through
 * onEvent(OpenDeviceDetailsEvent), which ends in openDeviceScreen calling the base activity's show
 * methods or its navigator. Each panel state change reaches the registered PanelStateProvider
 * listeners and the top-bar buttons, and collapsing also hides the page views and discards
 * dashboard edits. onPause and onResume detach and re-attach the presenter and stop and restart
 * the once-a-minute status refresh. Event-bus handlers react to refreshes, pairing success and the
 * leak screens' close-button events.
 */
package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHub;
import uk.co.lantenex.hive.activehub.onboarding.setup.HubSetupState;
import uk.co.lantenex.hive.assistedliving.AssistedLivingManager;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment;
import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListFragment;
import uk.co.lantenex.hive.eventbus.core.ContentShownEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.eventbus.core.ScreenEvents;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.installdevices.InstallDevicesFragment;
import uk.co.lantenex.hive.livechat.LiveChatLauncher;
import uk.co.lantenex.hive.livechat.LiveChatRequest;
import uk.co.lantenex.hive.menu.MenuData;
import uk.co.lantenex.hive.menu.MenuPresenter;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.scene.SceneHelper;
import uk.co.lantenex.hive.ui.alerts.MismatchedDetailsPresenter;
import uk.co.lantenex.hive.ui.dashboard.CircleViewData;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.dashboard.DashboardListAdapter;
import uk.co.lantenex.hive.ui.dashboard.OpenDeviceDetailsEvent;
import uk.co.lantenex.hive.ui.hubSetup.HubSetupFragment;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment;
import uk.co.lantenex.hive.ui.login.LoginFragment;
import uk.co.lantenex.hive.ui.sensors.contact.ContactSensorFragment;
import uk.co.lantenex.hive.ui.sensors.motion.MotionSensorFragment;
import uk.co.lantenex.hive.ui.thermostat.HeatingControlFragment;
import uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment;
import uk.co.lantenex.hive.ui.views.AnimatedExpandableListView;
import uk.co.lantenex.hive.ui.views.PulseBackground;
import uk.co.lantenex.hive.utils.AppSession;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.utils.menu.MenuItemStore;
import uk.co.lantenex.hive.utils.menu.MenuItemStoreImpl;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class HiveBottomDrawerActivity
        extends HiveBaseActivity
        implements MenuPresenter.Callback,
        TopBarHost,
        PanelStateProvider,
        MismatchedDetailsPresenter.Callback {

    private static final String TAG = "HiveBottomDrawerActivity";
    /**
     * The show and hide buttons share menuClickListener, so tapping either one toggles the panel.
     */
    @BindView(R.id.full_product_menu_button_show)
    View mShowMenuButton;

    @BindView(R.id.full_product_menu_button_hide)
    View mHideMenuButton;

    /**
     * Child 0 of this layout holds the page views, which sceneHelper hides when the panel
     * collapses and restores when it expands.
     */
    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout mSlidingUpPanelLayout;

    /**
     * Visible only while offerShown is true, together with the pulsing background behind it.
     * Tapping it also toggles the panel.
     */
    @BindView(R.id.new_offer_button)
    TextView mNewOfferButton;

    @BindView(R.id.new_offer_button_background)
    PulseBackground mPulseBackground;

    @BindView(R.id.full_product_top_bar)
    RelativeLayout mTopBarLayout;

    @BindView(R.id.menu_title)
    TextView mMenuTitle;

    @BindView(R.id.full_product_menu_list)
    AnimatedExpandableListView mMenuListView;

    @BindView(R.id.location_spinner)
    Spinner mLocationSpinner;

    @BindView(R.id.full_product_menu_button_close)
    View mCloseButton;

    @BindView(R.id.title_container)
    View mTitleContainer;

    @BindView(R.id.dashboardViewFlipperButtonContainer)
    View mDashboardButtonContainer;

    @BindView(R.id.menuButtonLayout)
    View mMenuButtonContainer;

    @BindView(R.id.refresh_container)
    View mRefreshButtonContainer;

    @BindView(R.id.menu_top_bar)
    View mMenuTopBar;

    @Inject
    AssistedLivingManager assistedLivingManager;

    /**
     * Lists dashboard items; tapping a row places that device on the dashboard through
     * showDashboardItem.
     */
    @BindView(R.id.navigation_view_list)
    ListView mListView;

    @Inject
    SceneHelper sceneHelper;

    @Inject
    MenuPresenter presenter;

    @BindView(R.id.tv_dashboard_edit_mode_apply)
    TextView mDashboardEditModeApply;

    @BindView(R.id.tv_dashboard_edit_mode_cancel)
    TextView mDashboardEditModeCancel;

    @Inject
    MismatchedDetailsPresenter alertPresenter;

    /**
     * While false, onCreate and handlePendingActions pass the launch intent to handleIntent.
     */
    protected boolean intentHandled;
    protected SlidingUpPanelLayout.PanelSlideListener panelListener;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private MenuAdapter menuAdapter;
    private MenuItemStore store;
    /**
     * Created in onCreate, so addListener and removeListener only work after onCreate. The
     * ArrayList keeps duplicates, so a listener added twice is notified twice.
     */
    private Collection<PanelStateProvider.Listener> listeners;
    /**
     * Registered in registerFragmentCallbacks and unregistered in onDestroy; the field keeps the
     * same instance for both calls.
     */
    private FragmentManager.FragmentLifecycleCallbacks callbacks;
    /**
     * Set by updateMenuButtons. It stops onPanelSlide from calling updateMenuButtons(true) on
     * every slide frame, and a collapse sets it back to false.
     */
    private boolean menuVisible;
    private LiveChatLauncher notifier;
    private DashboardListAdapter adapter;
    /**
     * The pulse is stopped only while the offer button is visible, and the panel is toggled in
     * either case.
     */
    private final View.OnClickListener menuClickListener = view -> {
        if (mNewOfferButton.getVisibility() == View.VISIBLE) {
            mPulseBackground.stopPulse();
        }
        togglePanel();
    };
    /**
     * Created when the field is initialised, so it posts to the thread that builds the activity;
     * the pairing handler uses it to run menuAdapter.refresh later.
     */
    private final Handler refreshHandler = new Handler();
    /**
     * The single entry that LocationSpinnerAdapter shows, which gives the spinner a count of 1.
     */
    private final String[] spinnerItems = new String[] {"Home"};
    private GradientDrawable offerBackground;
    private boolean offerShown = false;
    /**
     * Set back to true whenever the activity's fragment manager creates a fragment. While true, a
     * back press on a page other than the dashboard shows home instead of leaving.
     */
    private boolean firstBackPress = true;
    /**
     * Set in onPause and consumed in onResume. The first attach happens in onCreate, so the resume
     * that follows creation does not attach the presenter a second time.
     */
    private boolean presenterDetached = false;
    /**
     * The last margin applied to the title container, so the layout listener only sets new params
     * when the width changes.
     */
    private int titleMargin;
    // Refreshes the status text once a minute while resumed
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Demo sessions skip the refresh event but still reschedule the message.
            if (!AppSession.getInstance().isDemo()) {
                EventBus.post(new RefreshEvent());
            }
            // Re-sends message 1, so the refresh repeats every minute until onPause removes all
            // messages; onResume starts the chain.
            sendEmptyMessageDelayed(1, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sliding_nav_layout);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registered before any fragment is shown, so fragments created from here on reset
        // firstBackPress.
        registerFragmentCallbacks();
        store = new MenuItemStoreImpl(getApplicationContext());
        // the page a tapped notification asked for (the home shown first marks itself the last page)
        String notifiedPage = HiveAppStatusModel.getInstance().getLastPageTypeViewed();
        if (!intentHandled) {
            handleIntent(getIntent());
        }
        // Groups with children expand or collapse with animation, and the adapter is told the new
        // state. A childless group acts as a plain item. Returning true consumes the click, so the
        // list's own expand does not also run.
        mMenuListView.setOnGroupClickListener((parent, clickedView, groupPosition, id) -> {
            if (menuAdapter.getChildrenCount(groupPosition) > 0) {
                if (mMenuListView.isGroupExpanded(groupPosition)) {
                    mMenuListView.collapseGroupAnimated(groupPosition);
                    menuAdapter.setGroupExpanded(groupPosition, false);
                } else {
                    mMenuListView.expandGroupAnimated(groupPosition);
                    // getChildrenCount is already known to be greater than 0 in this branch, so
                    // this always passes true.
                    menuAdapter.setGroupExpanded(groupPosition, menuAdapter.getChildrenCount(groupPosition) > 0);
                }
            } else {
                onMenuItemClicked(clickedView);
            }
            return true;
        });
        panelListener = new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so these buttons fade
                // in as the page slides up; at the halfway point their alpha is 0.5.
                mDashboardButton.setAlpha(slideOffset);
                mRefreshButton.setAlpha(slideOffset);
                mShowMenuButton.setAlpha(slideOffset);
                mNewOfferButton.setAlpha(slideOffset);
                mPulseBackground.setAlpha(slideOffset);
                if (!menuVisible) {
                    updateMenuButtons(true);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // Listeners hear the new state before the buttons, the menu focus and edit mode
                // are changed below.
                notifyPanelStateListeners(newState);
                switch (newState) {
                    case COLLAPSED:
                        updateMenuButtons(false);
                        // Collapsing hides the page views, moves focus to the menu list and throws
                        // away any unsaved dashboard edits.
                        attachMenuHelper();
                        exitEditMode();
                        onPanelCollapsed();
                        break;
                    case EXPANDED:
                        // Restores the views that attachMenuHelper hid when the panel collapsed.
                        sceneHelper.restoreViews(((ViewGroup) mSlidingUpPanelLayout.getChildAt(0)));
                        onPanelExpanded();
                        break;
                    default:
                        break;
                }
            }
        };
        // Attached before loadMenu, so the onMenuDataLoaded callback reaches this activity.
        presenter.attach(this);
        notifier = new LiveChatLauncher(this);
        alertPresenter.attach(this);
        listeners = new ArrayList<>();
        menuAdapter = new MenuAdapter(this, sceneHelper, store);
        mMenuListView.setAdapter(menuAdapter);
        // the menu may load at once (the user is in memory): its adapter is there first
        presenter.loadMenu();
        mMenuListView.setGroupIndicator(null); //hide def indicator
        mMenuListView.setFocusable(false);
        // Returning false leaves the child click unconsumed, unlike the group listener above.
        mMenuListView.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            onMenuItemClicked(view);
            return false;
        });
        LocationSpinnerAdapter spinnerAdapter = new LocationSpinnerAdapter(this, R.layout.layout_full_product_menu_spinner);
        mLocationSpinner.setAdapter(spinnerAdapter);
        mSlidingUpPanelLayout.addPanelSlideListener(panelListener);
        mShowMenuButton.setOnClickListener(menuClickListener);
        mHideMenuButton.setOnClickListener(menuClickListener);
        offerBackground = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so the rounding does not scale with screen
        // density.
        offerBackground.setCornerRadius(30);
        offerBackground.setColor(getResources().getColor(R.color.offer_grey_color));
        ViewCompat.setBackground(mNewOfferButton, offerBackground);

        mNewOfferButton.setOnClickListener(menuClickListener);

        // Passes the menu top bar, the main top bar, the dashboard button to fade and the menu
        // button to the top-bar animator.
        TopBarAnimator animator = new TopBarAnimator(sceneHelper);
        animator.setTopBars((ViewGroup) mMenuTopBar, mTopBarLayout);
        animator.addFadeView(mDashboardButton);
        animator.setMenuButton(mShowMenuButton);

        // Apply saves the dashboard layout and Cancel discards it; both leave edit mode.
        mDashboardEditModeApply.setOnClickListener(v -> applyEditMode());
        mDashboardEditModeCancel.setOnClickListener(v -> exitEditMode());

        adapter = new DashboardListAdapter(this, new ArrayList<>());

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, row, position, id) -> showDashboardItem(adapter.getItem(position)));

        // Keeps the title centred between the left and right button groups
        mTopBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: a 48 px dashboard container plus a 40 px refresh container gives 88. A 60
            // px menu container leaves it at 88, while a 100 px one raises it to 100. The same
            // value goes on both sides.
            int newLeftMargin = mDashboardButtonContainer.getWidth() + mRefreshButtonContainer.getWidth();
            int menuWidth = mMenuButtonContainer.getWidth();
            if (menuWidth > newLeftMargin) {
                newLeftMargin = menuWidth;
            }
            // setLayoutParams asks for a new layout, which fires this listener again; comparing
            // with titleMargin ends that loop after one pass.
            if (newLeftMargin != titleMargin) {
                titleMargin = newLeftMargin;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleContainer.getLayoutParams();
                params.leftMargin = titleMargin;
                params.rightMargin = titleMargin;
                mTitleContainer.setLayoutParams(params);
            }
        });
        // Posts ContentShownEvent once the first fragment has resumed.
        waitForFragment();
        // notifiedPage was read before handleIntent ran, so it still names the page the
        // notification recorded.
        if (getIntent().getBooleanExtra("FROM_PUSH_NOTIFICATION", false)) {
            openNotifiedPage(notifiedPage);
        }
    }

    /**
     * Opens the page of the device a tapped notification is about, as NotificationSelectedReceiver recorded them.
     */
    private void openNotifiedPage(String page) {
        // Maps the recorded page tag to a device id and type. An unknown tag, or a page whose id
        // is null, leaves id null and opens nothing.
        HiveAppStatusModel status = HiveAppStatusModel.getInstance();
        String id = null;
        DrawerMenuItem.DeviceType type = null;
        if (LeakSensorFragment.TAG.equals(page)) {
            id = status.getSelectedLeakSensorId();
            type = DrawerMenuItem.DeviceType.LEAK_SENSOR;
        } else if (MotionSensorFragment.TAG.equals(page)) {
            id = status.getSelectedMotionSensorId();
            type = DrawerMenuItem.DeviceType.MOTION_SENSOR;
        } else if (ContactSensorFragment.TAG.equals(page)) {
            id = status.getSelectedContactSensorId();
            type = DrawerMenuItem.DeviceType.CONTACT_SENSOR;
        } else if (HiveCamStreamFragment.TAG.equals(page)) {
            id = status.getSelectedCameraId();
            type = DrawerMenuItem.DeviceType.CAMERA;
        } else if (NaThermostatControlFragment.TAG.equals(page)) {
            // The heating/cooling thermostat takes its id from SelectedDeviceIdProvider rather
            // than from the status model.
            id = SelectedDeviceIdProvider.getInstance().getCurrentHeatingCoolId();
            type = DrawerMenuItem.DeviceType.HEATING_COLLING;
        } else if (HeatingControlFragment.TAG.equals(page)) {
            id = status.getSelectedHeatingNodeId();
            type = DrawerMenuItem.DeviceType.HEATING;
        }
        if (id != null) {
            // A node that cannot be found still opens the page, with a null name in the menu item.
            NodeEntity.Node node = NodeUtils.getNodeById(id);
            // Uses the same path as tapping a device row in the menu.
            onEvent(new OpenDeviceDetailsEvent(DrawerMenuItem.forDevice(id, node != null ? node.getName() : null, type)));
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HiveBottomDrawerActivity.class);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
    }

    /**
     * Uses the custom title when getCustomMenuTitle returns one, and the menu_title string
     * otherwise.
     */
    private String getMenuTitle() {
        String defTitle = getString(R.string.menu_title);
        com.annimon.stream.Optional<String> customTitle = getCustomMenuTitle();
        return customTitle.isPresent() ? customTitle.get() : defTitle;
    }

    /**
     * The menu presenter was already detached in onPause, so only the alert presenter is detached
     * here. notifier is null after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertPresenter.detach();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.callbacks);
        notifier = null;
    }

    private void registerFragmentCallbacks() {
        this.callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                firstBackPress = true;
            }
        };
        // Passing false registers for this manager's own fragments only, so fragments nested
        // inside them do not reset firstBackPress.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.callbacks, false);
    }

    @Override
    public void addListener(PanelStateProvider.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PanelStateProvider.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners from inside the callback, because the ArrayList
     * is being iterated.
     */
    private void notifyPanelStateListeners(SlidingUpPanelLayout.PanelState state) {
        for (PanelStateProvider.Listener listener : listeners) {
            listener.onPanelStateChanged(state);
        }
    }

    private void attachMenuHelper() {
        sceneHelper.hideViews((ViewGroup) mSlidingUpPanelLayout.getChildAt(0));
        sceneHelper.focusOn(mMenuListView);
    }

    /**
     * Does something only on the dashboard: it discards the changes, restores the normal top bar
     * and then resets the dashboard view.
     */
    private void exitEditMode() {
        if (getCurrentFragment() instanceof DashboardHomeFragment) {
            ((DashboardHomeFragment) getCurrentFragment()).discardDashboardChanges();
            setEditMode(false);
            ((DashboardHomeFragment) getCurrentFragment()).resetDashboard();
        }
    }

    private void onPanelCollapsed() {
        uiUtils.hideKeyboard(this);
    }

    private void onPanelExpanded() {
        uiUtils.hideKeyboard(this);
        EventBus.post(new ContentShownEvent());
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Ignored unless the dashboard is the current page. Afterwards the end-side drawer is closed.
     */
    public void showDashboardItem(CircleViewData item) {
        if (isDashboardShown()) {
            ((DashboardHomeFragment) getCurrentFragment()).placeDevice(item);
            slidingWrapper.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Saves before leaving edit mode, so the reset dashboard shows the saved layout.
     */
    private void applyEditMode() {
        if (isDashboardShown()) {
            ((DashboardHomeFragment) getCurrentFragment()).saveDashboard();
            setEditMode(false);
            ((DashboardHomeFragment) getCurrentFragment()).resetDashboard();
        }
    }

    private boolean isDashboardShown() {
        Fragment fragment = getCurrentFragment();
        return fragment != null && fragment instanceof DashboardHomeFragment;
    }

    /**
     * While statusMonitor is blocking, it returns before touching menuVisible or the buttons, so
     * onPanelSlide keeps calling it.
     */
    private void updateMenuButtons(boolean show) {
        if (statusMonitor.isBlocking()) {
            return;
        }

        this.menuVisible = show;
        // Re-announces the current panel state to listeners each time the menu visibility changes.
        notifyPanelStateListeners(panelState);

        if (getSelectedMenuItem().isPresent()) {
            DrawerMenuItem menuItem = getSelectedMenuItem().get();

            mShowMenuButton.setVisibility(menuItem.showsMenuButton() ? View.VISIBLE : View.GONE);
            // The refresh button is left alone while the refresh progress is shown, so the
            // progress is not replaced by the button.
            if (!mRefreshProgress.isShown()) {
                mRefreshButton.setVisibility(menuItem.showsRefreshButton() ? View.VISIBLE : View.GONE);
            }
        } else {
            mShowMenuButton.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.GONE);
        }

    }

    /**
     * true switches the top bar to edit mode: the last-updated text, dashboard, refresh, menu and
     * pulse views are hidden, Apply and Cancel are shown, and the title becomes "edit". false
     * reverses all of this. The fragment itself enters edit mode only if isEditable, but the top
     * bar changes either way. On other pages it does nothing.
     */
    public void setEditMode(boolean editModeSecondPress) {
        if (getCurrentFragment() instanceof DashboardHomeFragment) {
            DashboardHomeFragment dashboardFragment = (DashboardHomeFragment) getCurrentFragment();
            if (dashboardFragment.isEditable()) {
                dashboardFragment.setEditMode(editModeSecondPress);
            }
            mLastUpdatedText.setVisibility(editModeSecondPress ? View.GONE : View.VISIBLE);
            mDashboardButton.setVisibility(editModeSecondPress ? View.GONE : View.VISIBLE);
            if (!mRefreshProgress.isShown()) {
                mRefreshButton.setVisibility(editModeSecondPress ? View.GONE : View.VISIBLE);
            }
            mShowMenuButton.setVisibility(editModeSecondPress ? View.GONE : View.VISIBLE);
            mPulseBackground.setVisibility(editModeSecondPress ? View.GONE : View.VISIBLE);
            mDashboardEditModeApply.setVisibility(editModeSecondPress ? View.VISIBLE : View.GONE);
            mDashboardEditModeCancel.setVisibility(editModeSecondPress ? View.VISIBLE : View.GONE);
            setTitle(editModeSecondPress ? getString(R.string.edit) : getDashboardTitle());
        }
    }

    public void closeRightDrawer() {
        slidingWrapper.openDrawer(GravityCompat.END);
    }

    public void setDashboardItems(List<CircleViewData> circleViewData) {
        adapter.setItems(circleViewData);
    }

    /**
     * New intents are handled only when the current page is a HiveBaseFragment using the toolbar,
     * or when forceHandleIntent is set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((getCurrentFragment() instanceof HiveBaseFragment && getCurrentHiveFragment() != null
                && getCurrentHiveFragment().usesHiveToolbar()) || forceHandleIntent) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenterDetached) {
            presenterDetached = false;
            presenter.attach(this);
        }
        // Restores the offer button and the menu title, which may have changed while paused.
        updateOfferButton();
        updateMenuTitle();
        DeviceTokenManager.getInstance().refreshToken();
        // Asks the current page to show its status message when there is a warning or error that
        // is not blocking.
        if (!statusMonitor.isBlocking() && (statusMonitor.hasWarning() || statusMonitor.hasError())) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof HiveBaseFragment) {
                ((HiveBaseFragment) fragment).postStatusMessage();
            }
        }
        updateStatusText();
        // The first refresh comes one minute after resuming, and the handler then repeats every
        // minute.
        handler.sendEmptyMessageDelayed(1, DateUtils.MINUTE_IN_MILLIS);
        // A heating page requested while paused is shown now, in advanced or basic mode as the
        // heating features say.
        if (pendingShowHeating) {
            pendingShowHeating = false;
            showHeating(DeviceFeatures.getHeatingFeatures().isAdvancedMode());
        }
    }

    private void updateMenuTitle() {
        mMenuTitle.setText(getMenuTitle());
    }

    @Override
    public void setTopBarVisible(boolean visible) {
        findViewById(R.id.full_product_top_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the minute refresh first, and then leaves edit mode, shows the page instead of the
        // menu and detaches the presenter.
        handler.removeCallbacksAndMessages(null);
        setEditMode(false);
        expandPanel();
        presenter.detach();
        presenterDetached = true;
    }

    /**
     * A pending dashboard takes precedence over a pending home, and only one is served per call.
     * With nothing pending, an unhandled launch intent is handled if the page uses the toolbar.
     * The base handler always runs last.
     */
    @Override
    protected void handlePendingActions() {
        if (hasPendingAction) {
            if (pendingShowDashboard) {
                pendingShowDashboard = false;
                showDashboardItemsForPending();
            } else if (pendingShowHome) {
                pendingShowHome = false;
                showHome();
            }
        } else if (!intentHandled && getCurrentHiveFragment() != null && getCurrentHiveFragment().usesHiveToolbar()) {
            handleIntent(getIntent());
        }

        super.handlePendingActions();
    }

    @Override
    public void showHome() {
        super.showHome();
        // mTopBarLayout is null until ButterKnife.bind runs in onCreate, so the description is
        // only updated once the views are bound.
        if (mTopBarLayout != null) {
            updateTopBarDescription();
        }
    }

    protected void onMenuItemClicked(final View v) {
        // The tapped view must carry a DrawerMenuItem tag: another type fails the cast, and a null
        // tag reaches item.isDevice() at the end of the chain.
        final DrawerMenuItem item = (DrawerMenuItem) v.getTag();
        if (!MenuItemStore.OFFERS.equals(item)) {
            expandPanel(); // first: a collapse the panel still reports in it is the home's, not the next page's
        }
        if (MenuItemStore.HOME.equals(item)) {
            showHome();
        } else if (MenuItemStore.INSTALL_DEVICES.equals(item)) {
            showInstallDevices();
        } else if (MenuItemStore.SETTINGS.equals(item)) {
            showSettings();
        } else if (MenuItemStore.ACCOUNT.equals(item)) {
            showAccount();
        } else if (MenuItemStore.HELP.equals(item)) {
            showHelp();
        } else if (isTopLevelTag(item)) {
            showDashboardItemsForPending();
        } else if (MenuItemStore.OFFERS.equals(item)) {
            mNewOfferButton.setVisibility(View.GONE);
            // Opening offers, alert settings or heating alerts clears the heating-alerts promotion
            // flag.
            setHeatingAlertsPromotion(false);
            showOffers();
            // Leaves the panel as it is
            return;
        } else if (MenuItemStore.NOTIFICATIONS.equals(item)) {
            showNotifications(true);
        } else if (MenuItemStore.HOLIDAY_MODE.equals(item)) {
            showHolidayMode();
        } else if (MenuItemStore.GEOLOCATION.equals(item)) {
            showGeolocation();
        } else if (MenuItemStore.ACTIONS.equals(item)) {
            showActions();
        } else if (MenuItemStore.ENERGY.equals(item)) {
            showEnergy();
        } else if (MenuItemStore.SHOP.equals(item)) {
            showShop();
        } else if (MenuItemStore.INSIGHTS.equals(item)) {
            showInsights();
        } else if (MenuItemStore.SUPPORT.equals(item) || MenuItemStore.CONTACT_US.equals(item)) {
            showSupport();
        } else if (MenuItemStore.ABOUT.equals(item)) {
            showAbout();
        } else if (MenuItemStore.GROUPS.equals(item)) {
            showGroups(true);
        } else if (MenuItemStore.PROFILE.equals(item)) {
            showProfile();
        } else if (MenuItemStore.HEATING_ALERTS.equals(item)) {
            // Only clears the promotion flag; no page is opened for this item.
            setHeatingAlertsPromotion(false);
        } else if (MenuItemStore.LIVE_CHAT.equals(item)) {
            // The presenter's answer comes back through onLiveChatRequested.
            presenter.onLiveChatSelected();
            presenter.requestLiveChat();
        } else if (MenuItemStore.ALERT_SETTINGS.equals(item)) {
            setHeatingAlertsPromotion(false);
            showAlertSettings();
        } else if (MenuItemStore.REFER_FRIEND.equals(item)) {
            // Opens the refer-a-friend address taken from string resources.
            uiUtils.openUrl(getString(R.string.refer_friend_url));
        } else if (MenuItemStore.TERMS.equals(item)) {
            showTerms();
        } else if (MenuItemStore.PRIVACY.equals(item)) {
            showPrivacy();
        } else if (item.isDevice()) {
            onEvent(new OpenDeviceDetailsEvent(item));
        }
    }

    private boolean isTopLevelTag(DrawerMenuItem item) {
        return MenuItemStore.DASHBOARD.equals(item) ||
                MenuItemStore.DEVICES.equals(item) ||
                MenuItemStore.PRODUCTS.equals(item);
    }

    private void setHeatingAlertsPromotion(Boolean showAlertMessagePromotion) {
        HiveAppStatusModel.getInstance().setShowHeatingAlertsPromotionButton(showAlertMessagePromotion);
    }

    /**
     * Selects the item in the base activity and then mirrors that selection in the menu adapter.
     * It throws IllegalStateException if no selection is present afterwards, and only then opens
     * the screen and updates the top-bar description.
     */
    public void onEvent(OpenDeviceDetailsEvent event) {
        selectMenuItem(event.getMenuItem());
        if (getSelectedMenuItem().isPresent()) {
            menuAdapter.setSelectedItem(getSelectedMenuItem().get());
        } else {
            throw new IllegalStateException("Was asked to open device details, but had not ID!");
        }
        openDeviceScreen(event.getMenuItem());
        updateTopBarDescription();
    }

    private void openDeviceScreen(DrawerMenuItem expectedMenuItem) {
        // A switch on a null device type throws NullPointerException, and types not listed here
        // open nothing. DUAL and HEATING_COLLING share the dual heating page, and both camera
        // types share the camera page.
        switch (expectedMenuItem.getDeviceType()) {
            case HEATING:
                showHeating(DeviceFeatures.getHeatingFeatures().isAdvancedMode());
                break;
            case DUAL: // Drop through...
            case HEATING_COLLING:
                showDualHeating(true);
                break;
            case HOT_WATER:
                showHotWater();
                break;
            case ACTIVE_PLUG:
                showActivePlug();
                break;
            case LEAK_SENSOR:
                showLeakSensor();
                break;
            case MOTION_SENSOR:
                showMotionSensor();
                break;
            case CONTACT_SENSOR:
                showContactSensor();
                break;
            case WARM_WHITE_LIGHT:
                showWarmWhiteLight();
                break;
            case LIGHT_TUNABLE:
                showTunableLight();
                break;
            case LIGHT_COLOUR:
                showColourLight();
                break;
            case CAMERA: // Drop through...
            case OUTDOOR_CAMERA:
                showCamera();
                break;
            case WHITELABEL_CAMERA:
                showWhiteLabelCamera();
                break;
            case ACTIVE_HUB:
                openActiveHub();
                break;
            case PHILIPS_COLOUR_LIGHT:
                getNavigator().navigateToPhilipsColourLight();
                break;
            case PHILIPS_TUNABLE_LIGHT:
                getNavigator().navigateToPhilipsTunableLight();
                break;
            case PHILIPS_WHITE_LIGHT:
                getNavigator().navigateToPhilipsWhiteLight();
                break;
            case DEVICE_GROUP:
                getNavigator().navigateToDeviceGroup();
                break;
            case BOILER:
                getNavigator().navigateToBoiler();
                break;
        }
    }

    private void openActiveHub() {
        // A hub with unfinished setup opens the hub setup page instead of the hub screen.
        if (isHubSetupComplete()) {
            getNavigator().navigateToActiveHub();
        } else {
            showHubSetup();
        }
    }

    private boolean isHubSetupComplete() {
        com.annimon.stream.Optional<ActiveHub> hubComponentOptional = activeHubProvider.getActiveHub();

        if (hubComponentOptional.isPresent()) {
            HubSetupState hubStatus = hubComponentOptional.get().getSetupState();
            // Complete, skipped and pending setup states all count as done. With no active hub,
            // the method returns false.
            if (hubStatus.isComplete() || hubStatus.isSkipped() || hubStatus.isPending()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The checks run in order. On the dashboard, or on install devices while the dashboard
        // button is hidden, back leaves normally and resets the status. Otherwise the first press
        // in a non-demo session shows home. Next, a press while the menu is open shows the page
        // again. Only after that does back fall through to the default.
        if (isBackEnabled()) {
            if (DashboardHomeFragment.TAG.equals(HiveAppStatusModel.getInstance().getLastPageTypeViewed())) {
                super.onBackPressed();
                statusMonitor.reset();
            } else if (InstallDevicesFragment.TAG.equals(HiveAppStatusModel.getInstance().getLastPageTypeViewed()) && mDashboardButton.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
                statusMonitor.reset();
            } else if (!AppSession.getInstance().isDemo() && firstBackPress) {
                showHome();
                firstBackPress = false;
            } else if (!mSlidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                expandPanel();
            } else {
                String lastPageTypeViewed = HiveAppStatusModel.getInstance().getLastPageTypeViewed();
                // The status is kept when leaving the camera stream or while fragments remain on
                // the back stack.
                if (!HiveCamStreamFragment.TAG.equals(lastPageTypeViewed) && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    statusMonitor.reset();
                }
                super.onBackPressed();
            }
        }
    }

    private void expandPanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // The adapter refresh is posted, so it runs after the state change rather than inside it.
        mSlidingUpPanelLayout.post(menuAdapter::refresh);
    }

    private void collapsePanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Groups are collapsed on a later pass, after the panel has started collapsing.
        mSlidingUpPanelLayout.post(menuAdapter::collapseAll);
    }

    /**
     * Checks every 1000 ms until a current fragment exists and has resumed, then posts
     * ContentShownEvent once. removeCallbacks drops any copy of this runnable still queued.
     */
    public void waitForFragment() {
        mSlidingUpPanelLayout.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getCurrentFragment();
                if (fragment == null || !fragment.isResumed()) {
                    mSlidingUpPanelLayout.postDelayed(this, 1_000);
                } else {
                    mSlidingUpPanelLayout.removeCallbacks(this);
                    EventBus.post(new ContentShownEvent());
                }
            }
        });

    }

    public void togglePanel() {
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            uiUtils.hideKeyboard(this.getParent());
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    public void onEvent(LeakEvents.Refreshed Event) {
        if (sceneHelper.isEnabled()) {
            // The list fragment is reloaded only when sceneHelper is enabled, but the progress
            // indicator is hidden in every case.
            refreshListFragment();
        }
        uiUtils.hideProgress();
    }

    @Override
    public void onEvent(ScreenEvents.Opened event) {
        super.onEvent(event);
        // After the base handling, any opened screen forces the panel to show the page.
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void onEvent(LeakEvents.CollapsePanel Event) {
        collapsePanel();
    }

    @Override
    public void onEvent(PhilipsPairingSuccessEvent event) {
        super.onEvent(event);
        // Reloads the menu data, and the posted refresh redraws the adapter afterwards.
        presenter.loadMenu();
        refreshHandler.post(menuAdapter::refresh);
        // A toolbar page that is online and has no back button has the launch intent handled
        // again. Otherwise only a resumed template list is reloaded.
        if (getCurrentHiveFragment() != null && getCurrentHiveFragment().usesHiveToolbar()
                && !getCurrentHiveFragment().isDeviceOffline() && !getCurrentHiveFragment().shouldShowBackButton()) {
            handleIntent(getIntent());
        } else {
            refreshListFragmentIfNeeded();
        }
        // While the close button is hidden, edit mode is set from whether the current fragment is
        // hidden.
        if (mCloseButton.getVisibility() != View.VISIBLE && getCurrentFragment() != null) {
            setEditMode(getCurrentFragment().isHidden());
        }
        updateMenuTitle();
        updateDashboardTitle();
        Log.d(TAG, "Received EventRefreshFinished by BottomDrawerActivity");
        updateStatusText();
    }

    /**
     * Only the dashboard's title is updated.
     */
    private void updateDashboardTitle() {
        if (getCurrentFragment() instanceof DashboardHomeFragment) {
            setTitle(getDashboardTitle());
        }
    }

    private void refreshListFragmentIfNeeded() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof DiscoverTemplateListFragment &&
                fragment.isResumed()) {
            ((DiscoverTemplateListFragment) fragment).reload();
        }
    }

    /**
     * Restores the menu button once the close button has gone.
     */
    public void onEvent(LeakEvents.CloseButtonHidden event) {
        mCloseButton.setVisibility(View.INVISIBLE);
        mShowMenuButton.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the dashboard button for a close button and points the drag view at fakeView, so the
     * panel cannot be dragged from the top bar. Tapping close brings the top bar back as the drag
     * view and swaps the buttons back.
     */
    public void onEvent(LeakEvents.ShowCloseButton event) {
        AnimationLoader.crossFade(mCloseButton, mDashboardButton);
        mShowMenuButton.setVisibility(View.GONE);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingUpPanelLayout.setDragView(R.id.full_product_top_bar);

                AnimationLoader.crossFade(mDashboardButton, mCloseButton);

                mShowMenuButton.setVisibility(View.VISIBLE);

                // Posted, so CloseButtonHidden is sent on a later pass of the main loop, after the
                // cross-fade has started.
                mDashboardButton.post(() -> {
                    EventBus.post(new LeakEvents.CloseButtonHidden());
                });
            }
        };

        mSlidingUpPanelLayout.setDragView(R.id.fakeView);

        mCloseButton.setOnClickListener(closeListener);

    }

    /**
     * Shows or hides the menu buttons and enables or disables dragging the panel.
     * Does nothing while the close button is visible.
     *
     * @param show If true, the menu buttons are shown and the panel can be dragged.
     */
    @Override
    public void setMenuEnabled(boolean show) {
        if (mCloseButton != null && mCloseButton.getVisibility() == View.VISIBLE) {
            return;
        }
        // These views are null until ButterKnife.bind runs in onCreate.
        if (mHideMenuButton == null || mShowMenuButton == null) {
            return;
        }
        mHideMenuButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mShowMenuButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mSlidingUpPanelLayout.setTouchEnabled(show);
        // A disabled menu also moves the drag handle to fakeView, so the top bar no longer drags
        // the panel.
        mSlidingUpPanelLayout.setDragView(show ? R.id.full_product_top_bar : R.id.fakeView);
    }

    @Override
    public void showLiveChatDialog() {
        // Both dialogs show the same mismatched-details message and differ only in the positive
        // button and its action.
        showAlertDialog(getString(R.string.livechat_start_chat_button).toUpperCase(),
                (dialog, which) -> alertPresenter.startLiveChat());
    }

    @Override
    public void showCallUsDialog() {
        showAlertDialog(getString(R.string.leak_call_us).toUpperCase(),
                (dialog, which) -> alertPresenter.callUs());
    }

    /**
     * The positive button runs the chosen action before telling the presenter the alert is closed.
     * The negative button only tells the presenter. Both then dismiss the dialog.
     */
    private void showAlertDialog(String positiveText, DialogInterface.OnClickListener positiveClick) {
        new AlertDialog.Builder(this, R.style.HiveAlertDialogStyle)
                .setMessage(R.string.mismatched_details_dialog_copy)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    positiveClick.onClick(dialog, which);
                    onAlertClosed();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.dismiss, (dialog, which) -> {
                    onAlertClosed();
                    dialog.dismiss();
                })
                .setOnDismissListener((dialog1 -> dialog1.dismiss()))
                .show();
    }

    private void onAlertClosed() {
        alertPresenter.dismissAlert();
    }

    @Override
    public void onLiveChatRequested(final LiveChatRequest request) {
        // Copies the request and adds the current activity title as the screen name. notifier is
        // null after onDestroy.
        final LiveChatRequest liveChatRequest = new LiveChatRequest.LiveChatRequestBuilder(request)
                .setScreenName(getTitle().toString())
                .build();
        notifier.launch(liveChatRequest);
    }

    @Override
    public void onEntitlementError(final ApiError error) {
        new EntitlementNavigator(this).handleError(error);
    }

    /**
     * Receives the RefreshEvent that the minute handler posts.
     */
    public void onEvent(HiveBottomDrawerActivity.RefreshEvent event) {
        updateStatusText();
    }

    protected void updateStatusText() {
        mLastUpdatedText.setText(uiUtils.getLastUpdatedText());
        updateTopBarDescription();
    }

    protected void updateTopBarDescription() {
        // The accessibility description always includes homeName, and it adds the last update time
        // except on the login and hub setup pages.
        if (shouldShowUpdateTime()) {
            mTopBarLayout.setContentDescription(getString(R.string.accessibility_dashboard_heading_with_update_time, homeName, uiUtils.getLastUpdatedTime()));
        } else {
            mTopBarLayout.setContentDescription(getString(R.string.accessibility_dashboard_heading, homeName));
        }
    }

    private boolean shouldShowUpdateTime() {
        return !(getCurrentFragment() instanceof LoginFragment) && !(getCurrentFragment() instanceof HubSetupFragment);
    }

    /**
     * Shows or hides the offer button and its pulse together, starting or stopping the pulse to
     * match offerShown.
     */
    private void updateOfferButton() {
        if (offerShown) {
            mNewOfferButton.setVisibility(View.VISIBLE);
            mPulseBackground.setVisibility(View.VISIBLE);
            mPulseBackground.startPulse();
        } else {
            mNewOfferButton.setVisibility(View.GONE);
            mPulseBackground.setVisibility(View.GONE);
            mPulseBackground.stopPulse();
        }
    }

    @Override
    protected void onHomeNameChanged() {
        updateTopBarDescription();
    }

    @Override
    public void onMenuDataLoaded(MenuData data) {
        // The store is updated on the calling thread, but the adapter is notified on the UI
        // thread, so this callback may arrive from another thread.
        store.setMenuData(data);
        runOnUiThread(() -> menuAdapter.notifyDataSetChanged());
    }

    @Override
    public void onMenuDataCleared() {
        // The adapter is not notified here, so the list shows the old rows until its next refresh.
        store.setMenuData(null);
    }

    @Override
    public void onOfferShown() {
        offerShown = true;
        updateOfferButton();
    }

    @Override
    public void onOfferHidden() {
        offerShown = false;
        updateOfferButton();
    }

    @Override
    public void onBackToHome() {
        showHome();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.debug(TAG, String.format("Request code %d, resultCode %d", requestCode, resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Forwards the result to each fragment that is not detached or being removed, and skips
        // null entries. An empty or null list returns early.
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.size() == 0) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Private marker event, posted by the minute handler and handled by onEvent(RefreshEvent).
     */
    private static class RefreshEvent {
    }

    /**
     * An inner class, so it reads spinnerItems from the activity. No list is passed to
     * ArrayAdapter; getCount and getItem supply the entries instead, and a position past the
     * array's end throws ArrayIndexOutOfBoundsException.
     */
    public class LocationSpinnerAdapter extends ArrayAdapter {
        @Override
        public Object getItem(int position) {
            return getLocationName(position);
        }

        public LocationSpinnerAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return spinnerItems.length;
        }

        public String getLocationName(int position) {
            return spinnerItems[position];
        }
    }

}
