/*
 * Base for product-page fragments: it forwards lifecycle calls to an optional presenter and
 * decides which of four bound views is shown, in priority order migration, offline,
 * schedule-missing, then the main view. Subclasses supply the state through overridable hooks
 * (hasDeviceData, isDeviceOffline, isScheduleMissing, checkMigration), which by default leave the
 * main view showing. It listens on HiveEventBus only between onResume and onPause, re-evaluating
 * the views on NodeUpdateEvent. It also announces a status message for accessibility and posts a
 * DeviceActionEvent tagged with the current state, deferring both until a view exists.
 */
package uk.co.lantenex.hive.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.di.InjectableFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.component.DependencyComponent;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.eventbus.core.HiveEventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.eventbus.core.StateRefreshedEvent;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.ui.errorscreens.OfflineErrorScreen;

public abstract class HiveBaseFragment<T extends BasePresenter> extends InjectableFragment {

    /**
     * These four views are bound with optional lookups, so any of them is null when the layout
     * lacks that id; every method using them checks for null.
     */
    @BindView(R.id.product_page_offline_view)
    View mProductOfflineView;
    @BindView(R.id.product_schedule_missing_view)
    View mScheduleMissingView;
    @BindView(R.id.product_page_migration_status)
    View mProductMigrationView;
    @BindView(R.id.product_page_main_view)
    View mProductMainView;
    /**
     * Created by createPresenter() in onCreate and may be null, so every lifecycle forward is
     * guarded.
     */
    protected T presenter;
    private Activity activity;
    /**
     * Holds the application context, not the activity, and is set from both onAttach(Activity) and
     * onActivityCreated.
     */
    private Context context;
    private View rootView;
    protected AccessibilityHelper messageHelper;
    /**
     * Set when showStatusMessage runs before the view exists; onViewCreated then replays the
     * message and clears it.
     */
    boolean needsRefresh;

    private Unbinder unbinder;

    @Override
    protected void onDependencyReady(Object component) {
        // Narrows the injected component to DependencyComponent for subclasses that override
        // onInjected.
        onInjected((DependencyComponent) component);
    }

    protected void onInjected(DependencyComponent component) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        messageHelper = Injector2.get(context).accessibilityHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the superclass; the presenter's onCreateView is called only for its
        // own setup.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (presenter != null) {
            presenter.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        if (view != null){
            // Binding must come before the status message and state checks below, since both
            // change the visibility of the bound views.
            unbinder = ButterKnife.bind(this,view);
        }
        if (needsRefresh) {
            showStatusMessage();
        }
        // Runs the state chain: the offline check runs only when checkMigration returns false, and
        // the schedule check only when the device is not shown as offline.
        if (!checkMigration() && !showOfflineIfNeeded()) {
            showScheduleMissingIfNeeded();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Registering in onResume and unregistering in onPause means bus events, such as
        // NodeUpdateEvent, reach the fragment only while it is resumed.
        HiveEventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        HiveEventBus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity().getApplicationContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so they do not outlive the fragment's view; the unbinder is
        // nulled so it is not unbound twice.
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public Context getAppContext() {
        return context;
    }

    public BaseActivity getHiveActivity() {
        // Returns null when the host is not a BaseActivity or the fragment is not attached.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }


    protected void showOfflineView() {
        if (mProductMainView != null) {
            mProductMainView.setVisibility(View.GONE);
        }
        if (mProductOfflineView != null) {
            // The tag lookup keeps repeated calls from stacking a second error fragment into the
            // offline container.
            if (getChildFragmentManager().findFragmentByTag(OfflineErrorScreen.TAG) == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.product_page_offline_view, createErrorFragment(), OfflineErrorScreen.TAG).commit();
            }
            mProductOfflineView.setVisibility(View.VISIBLE);
        }
    }

    private void showMainView() {
        if (mProductMainView != null) {
            mProductMainView.setVisibility(View.VISIBLE);
        }
        if (mProductOfflineView != null) {
            mProductOfflineView.setVisibility(View.GONE);
        }
    }

    /**
     *  Show the Schedule missing view
     *  This will hide the Main view and show the Schedule missing
     */
    private void showScheduleMissingView() {
        // The schedule-missing view is only changed when the main view is bound.
        if (mProductMainView != null) {
            mProductMainView.setVisibility(View.GONE);
            if (mScheduleMissingView != null) {
                mScheduleMissingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideScheduleMissingView() {
        if (mProductMainView != null) {
            mProductMainView.setVisibility(View.VISIBLE);
            if (mScheduleMissingView != null) {
                mScheduleMissingView.setVisibility(View.GONE);
            }
        }
    }

    void showMigrationView() {
        if (mProductMigrationView != null && mProductMainView != null) {
            mProductMainView.setVisibility(View.GONE);
            mProductMigrationView.setVisibility(View.VISIBLE);
        }
        if (mProductOfflineView != null) {
            mProductOfflineView.setVisibility(View.GONE);
        }
    }

    private void hideMigrationView() {
        if (mProductMigrationView != null && mProductMainView != null) {
            mProductMainView.setVisibility(View.VISIBLE);
            mProductMigrationView.setVisibility(View.GONE);
        }
    }

    /**
     * The default has no migration state: it makes sure the migration view is hidden and reports
     * false so the rest of the chain runs. Subclasses can override this and return true to stop
     * the chain.
     */
    protected boolean checkMigration() {
        hideMigrationView();
        return false;
    }

    private boolean showOfflineIfNeeded() {
        // Without device data nothing changes and false is returned. For example, with data and
        // isDeviceOffline() false, the main view is shown and false lets the schedule check run.
        if (hasDeviceData()) {
            if (isDeviceOffline()) {
                showOfflineView();
                return true;
            } else {
                showMainView();
            }
        }
        return false;
    }

    /**
     * Returns true when the schedule-missing view was shown. For example, with data, online and
     * isScheduleMissing() true, the main view shown a moment earlier is hidden again and the
     * schedule view appears.
     */
    private boolean showScheduleMissingIfNeeded() {
        if (isScheduleMissing()){
            showScheduleMissingView();
            return true;
        }else {
            hideScheduleMissingView();
        }
        return false;
    }

    public void refreshState() {
        if (!checkMigration() && !showOfflineIfNeeded()) {
            showScheduleMissingIfNeeded();
        }
        // Posted after every refresh, whichever view ended up showing.
        postRefreshEvent();
    }

    public void onEvent(NodeUpdateEvent nodeUpdateEvent) {
        refreshState();
    }

    public void postRefreshEvent() {
        HiveEventBus.post(new StateRefreshedEvent());
    }

    // Shows the status message whenever the fragment becomes visible to the user.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible triggers the message; hiding the fragment does nothing.
        if (isVisibleToUser) {
            showStatusMessage();
        }
    }

    /*
     Announces the status message and posts the event for the current state.
     If the view does not exist yet, this is deferred until onViewCreated().
    */
    public void showStatusMessage() {
        // Before onViewCreated the bound views and rootView do not exist yet, so the work is
        // deferred.
        if (rootView == null) {
            needsRefresh = true;
            return;
        }
        needsRefresh = false;
        if (!TextUtils.isEmpty(getStatusMessage())) {
             // Announced against the activity's content root; an empty or null status message
             // skips the announcement but the event below is still posted.
             messageHelper.announce(activity.findViewById(android.R.id.content), getStatusMessage());
        }

        // The tag carries the state as a prefix: for a device named "Thermostat", an offline
        // device gives "DeviceOffline_Thermostat". These checks also update view visibility as
        // they run.
        if (hasOfflineState()) {
            HiveEventBus.post(new ActionEvents.DeviceActionEvent("DeviceOffline_" + getDeviceName()));
        }
        else if (showScheduleMissingIfNeeded()) {
            HiveEventBus.post(new ActionEvents.DeviceActionEvent("MisssingSchedule_" + getDeviceName()));
        }
        else if (!TextUtils.isEmpty(getDeviceName())) {
            HiveEventBus.post(new ActionEvents.DeviceActionEvent(getDeviceName()));
        }
    }

    public void postStatusMessage() {
        // Same branching as showStatusMessage, but it tags the event with the current user id and
        // makes no announcement or rootView check.
        if (hasOfflineState()) {
            HiveEventBus.post(new ActionEvents.UserDeviceActionEvent(UserSessionManager.getInstance().getUserId(), "DeviceOffline_" + getDeviceName()));
        } else if (showScheduleMissingIfNeeded()) {
            HiveEventBus.post(new ActionEvents.UserDeviceActionEvent(UserSessionManager.getInstance().getUserId(), "MisssingSchedule_" + getDeviceName()));
        } else if (!TextUtils.isEmpty(getDeviceName())) {
            HiveEventBus.post(new ActionEvents.UserDeviceActionEvent(UserSessionManager.getInstance().getUserId(), getDeviceName()));
        }
    }

    public void onEvent(DeviceFeatureInterface.EventRebootSent evt) {
        // A sent reboot makes the shared device feature interface refresh, passing true.
        DeviceFeatures.getDeviceFeatureInterface().refresh(true);
    }

    private boolean hasOfflineState() {
        // Repeats the first two steps of the state chain, so calling it also updates the
        // migration, offline and main views.
        return !checkMigration() && showOfflineIfNeeded();
    }


    protected android.support.v4.app.Fragment createErrorFragment() {
        // Subclasses can override this to put a different fragment into the offline container.
        return OfflineErrorScreen.newInstance(getActivity(), OfflineErrorScreen.TAG);
    }

    /**
     * Default hooks report no state, so an unmodified subclass keeps the main view and posts only
     * its device name.
     */
    protected boolean isScheduleMissing() {
        return false;
    }

    protected boolean isDeviceOffline() {
        return false;
    }

    protected boolean hasTopBar() {
        return false;
    }

    public boolean usesHiveToolbar() {
        return false;
    }

    protected boolean shouldShowBackButton() {
        return false;
    }

    public FragmentMenu getFragmentMenu() {
        return null;
    }

    protected boolean hasDeviceData() {
        return false;
    }

    /**
     * May return null or empty, in which case showStatusMessage skips the announcement.
     */
    public abstract String getStatusMessage();

    /** @return the text of the page's tab for accessibility */
    public String getTabTitle() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }

    /** @return the activity the page is shown in */
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * May return null for a page with no presenter.
     */
    protected abstract T createPresenter();

}
