/*
 * Builds the circle list from the heating, node, Hue and rule models, pairs it with a
 * page-and-slot layout read from the dashboard API, and pushes both to the attached view. The
 * layout is held twice on the Dashboard object: as the saved layout, and as an editing copy made
 * on the first change; getDashboardConfig prefers the copy, and commit or save turns it into the
 * saved one. Rx requests are gathered in a CompositeDisposable that detachView clears, but the
 * rules controllers' callbacks are not, so each callback checks for an attached view. The view
 * mode and last page are kept in shared preferences across presenters.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import model.HeatingModel;
import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.beekeeper.clients.attributes.model.DashboardConfig;
import uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model.DashboardPage;
import uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model.DashboardSlot;
import uk.co.lantenex.hive.eventbus.core.DeviceStatusEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.HiveActionsRepository;
import uk.co.lantenex.hive.menu.MenuPresenter;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlertRepository;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.ui.base.CircleType;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingState;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The dashboard: a circle for each of the home's devices (heating zones, hot water, plugs, lights, sensors,
 * cameras) and for each quick action, laid out on pages of seven slots as the user arranged them (the layout is
 * kept in the platform's user attributes; a home without one gets its devices in order). Tapping a device opens its
 * screen, tapping a quick action runs it. While editing, the changes are made on a copy of the layout, which
 * becomes the dashboard when it is saved or the editing ends.
 */
public class DashboardPresenter {

    private static final String TAG = DashboardPresenter.class.getSimpleName();
    /**
     * Slots on a page run from 0 to 6; default layouts and free-slot searches both use this.
     */
    static final int SLOTS_PER_PAGE = 7;
    private static final String PREF_VIEW_MODE = "view_mode";
    private static final String PREF_PAGE = "page";

    private final DashboardApiService dashboardApi;
    private final QuickActionApiService quickActionApi;
    private final SharedPreferences preferences;
    private final ServiceAlertRepository serviceAlerts;
    private final HiveActionsRepository actions;
    private final HiveActionEditor actionEditor;
    private final PhilipsRepository philips;
    /** The Philips Hue lights among the circles, with the screen each opens. */
    private final Map<String, DrawerMenuItem.DeviceType> hueLights = new HashMap<>();
    /**
     * Holds the saved layout, the editing copy (null while nothing is being changed), the view
     * mode and the last page viewed.
     */
    private final Dashboard dashboard = new Dashboard();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();
    private DashboardContract.DashboardView view;
    /**
     * Every circle known, placed or not, in buildCircles order; it is replaced wholesale on each
     * rebuild, so the view has to be given the new list.
     */
    private List<CircleViewData> circles = new ArrayList<>();
    /**
     * False until a layout has been applied; until then attachView starts a read instead of
     * showing circles.
     */
    private boolean loaded;
    private ServiceAlert serviceAlert;
    /**
     * Held only by this presenter, not in preferences.
     */
    private boolean updateAlertDismissed;

    @Inject
    public DashboardPresenter(DashboardApiService dashboardApi, QuickActionApiService quickActionApi,
                              @Named("dashboard") SharedPreferences preferences,
                              ServiceAlertRepository serviceAlerts, HiveActionsRepository actions,
                              HiveActionEditor actionEditor, PhilipsRepository philips) {
        this.dashboardApi = dashboardApi;
        this.quickActionApi = quickActionApi;
        this.preferences = preferences;
        this.serviceAlerts = serviceAlerts;
        this.actions = actions;
        this.actionEditor = actionEditor;
        this.philips = philips;
        // Restores the mode and page stored by setViewMode and setCurrentPage, and sets an empty
        // layout so getDashboardConfig never returns null before the first read.
        dashboard.setLastViewType(preferences.getInt(PREF_VIEW_MODE, Dashboard.VIEW_TYPE_CIRCLES_VIEW));
        dashboard.setLastPageIndexViewed(preferences.getInt(PREF_PAGE, 0));
        dashboard.setModelDashboardConfig(new DashboardConfig());
    }

    public void attachView(DashboardContract.DashboardView view) {
        this.view = view;
        // A view attached again gets the circles already built with no request; only the first
        // attach reads the layout.
        if (loaded) {
            view.setDashboardItems(circles);
        } else {
            reloadDashboard();
        }
        // The alert is checked on every attach, so a screen shown again can show an alert that has
        // not been dismissed.
        checkServiceAlert();
    }

    /**
     * Shows the service alert published for the user's country, unless the user dismissed it.
     */
    private void checkServiceAlert() {
        UserEntity users = V6Model.getInstance().getUserEntity();
        // Without a first user holding a country code, no alert is requested.
        if (users == null || users.getUsers() == null || users.getUsers().isEmpty()
                || users.getUsers().get(0).getCountryCode() == null) {
            return;
        }
        disposables.add(serviceAlerts.getServiceAlert(users.getUsers().get(0).getCountryCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alert -> {
                    // The alert is kept only when it is shown, so dismissServiceAlert acts only on
                    // an alert the user saw.
                    if (!serviceAlerts.isDismissed(alert) && view != null) {
                        serviceAlert = alert;
                        view.showServiceAlertSnackbar(alert);
                    }
                    // The update part is shown independently of whether the service alert itself
                    // was dismissed.
                    if (alert.getUpdate() != null && alert.getUpdate().getType() != null && !updateAlertDismissed && view != null) {
                        view.showUpdateAlert(alert.getUpdate());
                    }
                }, error -> Logger.logException(TAG, "Could not read the service alert", error)));
    }

    public void detachView() {
        // Cancels pending Rx requests so their callbacks never run; the presenter's state stays
        // for the next attach.
        disposables.clear();
        view = null;
    }

    /**
     * Reads the devices and actions from the models and the layout from the platform, then shows them.
     */
    public void reloadDashboard() {
        // Circles are built first because showConfig uses them for a default layout and for
        // placing new actions.
        circles = buildCircles();
        String userId = getUserId();
        // With no user, the default layout is used and nothing is requested.
        if (userId == null) {
            showConfig(null);
            return;
        }
        disposables.add(dashboardApi.getDashboardConfig(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showConfig(response.isSuccessful() ? response.body() : null),
                        error -> {
                            Logger.logException(TAG, "Could not read the dashboard layout", error);
                            showConfig(null);
                        }));
    }

    /**
     * The models were refreshed: their devices are shown on the layout held (a refresh reads no layout, so a device
     * placed meanwhile keeps its slot).
     */
    public void showRefreshedDevices() {
        circles = buildCircles();
        // The view is told only once a layout has been applied; before that the circles wait for
        // showConfig.
        if (loaded && view != null) {
            view.setDashboardItems(circles);
        }
    }

    private void showConfig(DashboardConfig config) {
        // A failed read counts as fresh, as does a layout with no pages.
        boolean fresh = config == null || config.getPages().isEmpty();
        dashboard.setModelDashboardConfig(fresh ? createDefaultConfig() : config);
        // Any unsaved edit is dropped, since the layout it was copied from has been replaced.
        dashboard.setTemporarySavedDashboardConfig(null);
        // Quick actions with no slot in the layout get one here.
        placeNewActions();
        loaded = true;
        if (view != null) {
            view.setDashboardItems(circles);
        }
        // A default layout is sent to the platform only when there is at least one device to lay
        // out.
        if (fresh && !getAllDevices().isEmpty()) {
            saveDashboard();
        }
    }

    /** Called by the screen once it has built the pages. */
    public void onDashboardItemsSet() {
        if (view != null) {
            // The stored mode and page are applied only after the pages exist, so the page index
            // has a page to select.
            view.setViewMode(getViewMode(), getCurrentPage());
        }
    }

    // ---- what the screen shows

    public List<CircleViewData> getAllDevices() {
        List<CircleViewData> devices = new ArrayList<>();
        for (CircleViewData circle : circles) {
            if (circle.circleType != CircleType.QUICK_ACTION) {
                devices.add(circle);
            }
        }
        return devices;
    }

    /**
     * @return the devices that have no slot on the dashboard
     */
    public List<CircleViewData> getUnplacedDevices() {
        List<CircleViewData> unplaced = new ArrayList<>();
        for (CircleViewData device : getAllDevices()) {
            // Checked against the editing copy while an edit is open, so a circle dropped during
            // the edit already counts as placed.
            if (!isPlaced(getDashboardConfig(), device.id)) {
                unplaced.add(device);
            }
        }
        return unplaced;
    }

    /**
     * @return the circle of the device or action with the given id, null if there is none
     */
    public CircleViewData findCircleData(Object id) {
        for (CircleViewData circle : circles) {
            // The id is compared with equals, so only a String equal to a circle's id matches.
            if (circle.id != null && circle.id.equals(id)) {
                return circle;
            }
        }
        return null;
    }

    /**
     * @return the layout shown: the one being edited, else the saved one
     */
    public DashboardConfig getDashboardConfig() {
        DashboardConfig editing = dashboard.getTemporarySavedDashboardConfig();
        return editing != null ? editing : dashboard.getModelDashboardConfig();
    }

    /**
     * @return the copy of the layout that changes are made on
     */
    public DashboardConfig getEditableDashboardConfig() {
        // The copy is made on the first change and is deep, so edits never touch the saved layout
        // until they are committed.
        if (dashboard.getTemporarySavedDashboardConfig() == null) {
            dashboard.setTemporarySavedDashboardConfig(copy(dashboard.getModelDashboardConfig()));
        }
        return dashboard.getTemporarySavedDashboardConfig();
    }

    public int getLastPageIndex() {
        // This is the highest page index, not the page count, and -1 for a layout without pages.
        int last = -1;
        for (DashboardPage page : getDashboardConfig().getPages()) {
            last = Math.max(last, page.getIndex());
        }
        return last;
    }

    /**
     * @return the first empty slot of the page, -1 if it is full or there is no such page
     */
    public int findFreeSlot(int pageIndex) {
        DashboardPage page = getDashboardConfig().getPage(pageIndex);
        if (page == null) {
            return -1;
        }
        // Example: a page holding slots 0, 1 and 3 gives 2.
        for (int slot = 0; slot < SLOTS_PER_PAGE; slot++) {
            if (findSlot(page, slot) == null) {
                return slot;
            }
        }
        return -1;
    }

    public int getCurrentPage() {
        return dashboard.getLastPageIndexViewed();
    }

    public void setCurrentPage(int page) {
        dashboard.setLastPageIndexViewed(page);
        // Stored so the next presenter opens on the same page.
        preferences.edit().putInt(PREF_PAGE, page).apply();
    }

    /**
     * @return 0 for the circles, 1 for the list
     */
    public int getViewMode() {
        return dashboard.getLastViewType();
    }

    public void setViewMode(int viewMode) {
        dashboard.setLastViewType(viewMode);
        preferences.edit().putInt(PREF_VIEW_MODE, viewMode).apply();
    }

    // ---- changes to the layout

    public void placeCircle(int pageIndex, int slotIndex, CircleViewData circle) {
        DashboardConfig config = getEditableDashboardConfig();
        // The circle is taken out of wherever it sits first, so it never holds two slots.
        removeCircle(config, circle.id);
        DashboardPage page = findOrAddPage(config, pageIndex);
        DashboardSlot taken = findSlot(page, slotIndex);
        // A circle already in the target slot is evicted and becomes unplaced; the target page is
        // created above if it was missing.
        if (taken != null) {
            page.getSlots().remove(taken);
        }
        page.getSlots().add(new DashboardSlot(slotIndex, circle.id));
    }

    public void placeCircleOnNewPage(CircleViewData circle, int pageIndex) {
        // The page is created first, so placeCircle then puts the circle in its slot 0.
        findOrAddPage(getEditableDashboardConfig(), pageIndex);
        placeCircle(pageIndex, 0, circle);
    }

    /**
     * Moves the circle of one slot to another; a circle in the other slot takes the first one's place.
     */
    public void moveCircle(int fromPage, int fromSlot, int toPage, int toSlot) {
        DashboardConfig config = getEditableDashboardConfig();
        DashboardPage source = findOrAddPage(config, fromPage);
        DashboardPage target = findOrAddPage(config, toPage);
        // Both slots are read before either is removed, so the swap uses their old contents.
        // Example: X in page 0 slot 2 and Y in page 1 slot 4 end as Y in page 0 slot 2 and X in
        // page 1 slot 4; moving from an empty slot onto Y sends Y to the source slot.
        DashboardSlot moved = findSlot(source, fromSlot);
        DashboardSlot swapped = findSlot(target, toSlot);
        if (moved != null) {
            source.getSlots().remove(moved);
        }
        if (swapped != null) {
            target.getSlots().remove(swapped);
            source.getSlots().add(new DashboardSlot(fromSlot, swapped.getCircleId()));
        }
        if (moved != null) {
            target.getSlots().add(new DashboardSlot(toSlot, moved.getCircleId()));
        }
    }

    public void removeFromSlot(int pageIndex, int slotIndex) {
        DashboardPage page = getEditableDashboardConfig().getPage(pageIndex);
        // A missing page or an empty slot changes nothing, but empty pages are still pruned.
        DashboardSlot slot = page == null ? null : findSlot(page, slotIndex);
        if (slot != null) {
            page.getSlots().remove(slot);
        }
        onDragEnded(); // a page emptied by deleting goes as one emptied by moving does
    }

    /**
     * After a drag, a page left empty goes (the first page stays); the pages after it move up.
     */
    public void onDragEnded() {
        DashboardConfig config = getEditableDashboardConfig();
        // Walks from the last index down to 1, so pages shifted down have already been visited and
        // page 0 always stays. Example: pages 0, 1 and 2 with page 1 empty: page 1 goes, page 2
        // becomes page 1, and the view is told page 1 was removed.
        for (int index = getLastPageIndex(); index > 0; index--) {
            DashboardPage page = config.getPage(index);
            if (page != null && page.getSlots().isEmpty()) {
                config.getPages().remove(page);
                for (DashboardPage later : config.getPages()) {
                    if (later.getIndex() > index) {
                        later.setIndex(later.getIndex() - 1);
                    }
                }
                if (view != null) {
                    view.onPageRemoved(index);
                }
            }
        }
    }

    /**
     * Ends a change to the layout: a changed layout is saved.
     */
    public void commitDashboardChanges() {
        DashboardConfig editing = dashboard.getTemporarySavedDashboardConfig();
        if (editing == null) {
            return;
        }
        // Comparing the JSON forms drops an edit that ended in the same layout (a circle moved and
        // moved back) without a request.
        if (gson.toJson(editing).equals(gson.toJson(dashboard.getModelDashboardConfig()))) {
            dashboard.setTemporarySavedDashboardConfig(null);
        } else {
            saveDashboard();
        }
    }

    /**
     * Forgets the changes made to the layout since it was saved (the shell's cancel).
     */
    public void discardDashboardChanges() {
        dashboard.setTemporarySavedDashboardConfig(null);
    }

    /**
     * Keeps the layout shown as the dashboard and sends it to the platform.
     */
    public void saveDashboard() {
        // The shown layout, the editing copy if there is one, becomes the saved layout before the
        // request, so the screen keeps it at once.
        final DashboardConfig saved = getDashboardConfig();
        final DashboardConfig previous = dashboard.getModelDashboardConfig();
        dashboard.setModelDashboardConfig(saved);
        dashboard.setTemporarySavedDashboardConfig(null);
        String userId = getUserId();
        // Without a user the layout is kept only locally.
        if (userId == null) {
            return;
        }
        disposables.add(dashboardApi.postDashboardConfig(userId, saved)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A refused save is only logged; the local layout stays as saved.
                    if (!response.isSuccessful()) {
                        Logger.logError(TAG, "The dashboard layout was not saved: " + response.code());
                    }
                }, error -> {
                    Logger.logException(TAG, "Could not save the dashboard layout", error);
                    // On a network error the previous layout is restored and the unsent one
                    // becomes the editing copy, so a later commit sees a difference and sends it
                    // again; this is skipped if another save has replaced the saved layout
                    // meanwhile.
                    if (dashboard.getModelDashboardConfig() == saved) {
                        dashboard.setTemporarySavedDashboardConfig(saved);
                        dashboard.setModelDashboardConfig(previous);
                    }
                }));
    }

    // ---- taps

    public void onAddClicked() {
        if (view != null) {
            view.showAddDeviceSheet();
        }
    }

    /**
     * Runs a quick action; opens the screen of a device.
     */
    public void onCircleClicked(CircleViewData circle) {
        if (circle.circleType == CircleType.QUICK_ACTION) {
            final String actionId = circle.id;
            // The action runs on the platform; the view is told of success, or of failure for an
            // unsuccessful response or an error.
            disposables.add(quickActionApi.triggerQuickAction(actionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (view != null) {
                            if (response.isSuccessful()) {
                                view.onRequestSucceeded(actionId);
                            } else {
                                view.onRequestFailed(actionId);
                            }
                        }
                    }, error -> {
                        if (view != null) {
                            view.onRequestFailed(actionId);
                        }
                    }));
        } else {
            // A Hue light opens the screen recorded for it in buildCircles, another light the
            // screen for its node's kind, and any other device the screen for its circle type;
            // this posts an event rather than opening the screen directly.
            EventBus.post(new OpenDeviceDetailsEvent(DrawerMenuItem.forDevice(circle.id, circle.getName(),
                    hueLights.containsKey(circle.id) ? hueLights.get(circle.id)
                            : circle.circleType == CircleType.LIGHT ? toLightType(circle.id) : toDeviceType(circle.circleType))));
        }
    }

    /**
     * Opens the action's editor.
     */
    public void onEditActionClicked(String actionId) {
        // The editor opens only when the action is found and a view is attached; an unknown id
        // does nothing.
        disposables.add(actions.getAction(actionId).subscribe(found -> {
            if (found.isPresent() && view != null) {
                actionEditor.start(found.get());
                view.openHiveActions();
            }
        }, error -> Logger.logException(TAG, "Could not read action " + actionId, error)));
    }

    /**
     * Deletes an action; the screen then takes its circle away, or shows it again if the platform refused.
     */
    public void deleteAction(final String actionId) {
        // The controller's callback is not cancelled on detach, hence the view checks in both
        // branches.
        RulesController.getInstance().deleteRule(new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Every circle with that id is taken out of the circle list.
                Iterator<CircleViewData> iterator = circles.iterator();
                while (iterator.hasNext()) {
                    if (actionId.equals(iterator.next().id)) {
                        iterator.remove();
                    }
                }
                if (view != null) {
                    view.onActionDeleted(actionId);
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.onActionRestored(actionId);
                }
            }
        }, actionId);
    }

    /**
     * A new or changed action was saved: the actions are read again and a new quick action gets a slot.
     */
    public void onActionSaved(final String actionId) {
        // The rules are fetched again first, so the rebuilt circles include the saved action.
        RefreshController.getInstance().getAndSaveRules(new ResponseCallback<RuleEntity>(RuleEntity.class) {
            @Override
            public void onSuccess(RuleEntity response) {
                circles = buildCircles();
                // Only a newly placed action leads to a save.
                if (placeNewActions()) {
                    saveDashboard();
                }
                if (view != null) {
                    view.setDashboardItems(circles);
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                Logger.logError(TAG, "Could not read the actions after saving " + actionId + ": " + errorCode);
            }
        });
    }

    public void onDeviceStatusReceived(DeviceStatusEvent status) {
        // A status without a device id is ignored.
        if (status.getDeviceId() == null) {
            return;
        }
        // Every circle is rebuilt from the models, but only those of this device are swapped into
        // the list, matched by key, so other circle objects stay the same; the view is not called
        // here.
        List<CircleViewData> fresh = buildCircles();
        for (CircleViewData circle : fresh) {
            if (status.getDeviceId().equals(circle.id)) {
                for (int i = 0; i < circles.size(); i++) {
                    if (circles.get(i).key.equals(circle.key)) {
                        circles.set(i, circle);
                    }
                }
            }
        }
    }

    public void dismissServiceAlert() {
        // Only an alert shown by this presenter can be dismissed, and a second call does nothing.
        if (serviceAlert != null) {
            serviceAlerts.dismiss(serviceAlert);
            serviceAlert = null;
        }
    }

    /** The user closed the update alert: it is not shown again while the dashboard is open. */
    public void onUpdateAlertDismissed() {
        updateAlertDismissed = true;
    }

    // ---- helpers

    private static String getUserId() {
        // Reads the first user of the user entity; no entity or no users give null, and callers
        // then skip their requests.
        UserEntity users = V6Model.getInstance().getUserEntity();
        return users == null || users.getUsers() == null || users.getUsers().isEmpty()
                ? null : users.getUsers().get(0).getId();
    }

    private DashboardConfig createDefaultConfig() {
        DashboardConfig config = new DashboardConfig();
        int position = 0;
        for (CircleViewData circle : circles) {
            // Lays every circle out in build order, quick actions included, seven to a page: the
            // ninth circle (position 8) goes to page 1, slot 1.
            DashboardPage page = findOrAddPage(config, position / SLOTS_PER_PAGE);
            page.getSlots().add(new DashboardSlot(position % SLOTS_PER_PAGE, circle.id));
            position++;
        }
        // A home with nothing to show still gets page 0, so the dashboard always has a page.
        if (config.getPages().isEmpty()) {
            findOrAddPage(config, 0);
        }
        return config;
    }

    /**
     * Gives each quick action without a slot the first free slot (a new page when all are full).
     *
     * @return true if one was placed
     */
    private boolean placeNewActions() {
        boolean placed = false;
        for (CircleViewData circle : circles) {
            // The saved layout is read here, because each placement below is promoted at once, so
            // later actions see the slots taken by earlier ones.
            if (circle.circleType == CircleType.QUICK_ACTION && !isPlaced(getDashboardConfig(), circle.id)) {
                int page = 0;
                int slot = -1;
                // Stops at the first page with a free slot, with page already incremented once
                // past it, hence page - 1 below. Example: page 0 full and page 1 free at slot 3:
                // the loop ends with page 2 and the action goes to page 1, slot 3.
                for (; page <= getLastPageIndex() && slot < 0; page++) {
                    slot = findFreeSlot(page);
                }
                if (slot >= 0) {
                    placeCircle(page - 1, slot, circle);
                } else {
                    // With every page full, the action starts a new page after the last one, in
                    // slot 0.
                    placeCircleOnNewPage(circle, getLastPageIndex() + 1);
                }
                // The placement is made on the editing copy, which then becomes the saved layout
                // at once, so an edit in progress is taken into the saved layout with it.
                dashboard.setModelDashboardConfig(getEditableDashboardConfig());
                dashboard.setTemporarySavedDashboardConfig(null);
                placed = true;
            }
        }
        return placed;
    }

    private DashboardConfig copy(DashboardConfig config) {
        // A Gson round trip gives a deep copy whose pages and slots share nothing with the
        // original.
        return gson.fromJson(gson.toJson(config), DashboardConfig.class);
    }

    private static DashboardPage findOrAddPage(DashboardConfig config, int index) {
        // Pages are found by their index field, not their list position; a new page is appended
        // with the given index.
        DashboardPage page = config.getPage(index);
        if (page == null) {
            page = new DashboardPage();
            page.setIndex(index);
            config.getPages().add(page);
        }
        return page;
    }

    private static DashboardSlot findSlot(DashboardPage page, int slotIndex) {
        for (DashboardSlot slot : page.getSlots()) {
            if (slot.getSlotIndex() == slotIndex) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Slots without a circle id never match.
     */
    private static boolean isPlaced(DashboardConfig config, String circleId) {
        for (DashboardPage page : config.getPages()) {
            for (DashboardSlot slot : page.getSlots()) {
                if (slot.getCircleId() != null && slot.getCircleId().equals(circleId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * circleId must not be null; every slot holding it, on every page, is removed.
     */
    private static void removeCircle(DashboardConfig config, String circleId) {
        for (DashboardPage page : config.getPages()) {
            Iterator<DashboardSlot> slots = page.getSlots().iterator();
            while (slots.hasNext()) {
                if (circleId.equals(slots.next().getCircleId())) {
                    slots.remove();
                }
            }
        }
    }

    /**
     * Maps a circle type to the device screen opened for it; types without a screen give NONE.
     */
    private static DrawerMenuItem.DeviceType toDeviceType(CircleType kind) {
        switch (kind) {
            case HEATING:
            case OFF:
                return DrawerMenuItem.DeviceType.HEATING;
            case COOLING:
                return DrawerMenuItem.DeviceType.HEATING_COLLING;
            case HOT_WATER:
                return DrawerMenuItem.DeviceType.HOT_WATER;
            case PLUG:
                return DrawerMenuItem.DeviceType.ACTIVE_PLUG;
            case LIGHT:
                return DrawerMenuItem.DeviceType.WARM_WHITE_LIGHT;
            case MOTION_SENSOR:
                return DrawerMenuItem.DeviceType.MOTION_SENSOR;
            case CONTACT_SENSOR:
                return DrawerMenuItem.DeviceType.CONTACT_SENSOR;
            case LEAK_SENSOR:
                return DrawerMenuItem.DeviceType.LEAK_SENSOR;
            case CAMERA:
                return DrawerMenuItem.DeviceType.CAMERA;
            default:
                return DrawerMenuItem.DeviceType.NONE;
        }
    }

    /** @return the page of the light: a white, tunable or colour one */
    private static DrawerMenuItem.DeviceType toLightType(String id) {
        // A node that cannot be found opens the white-light screen.
        NodeEntity.Node node = NodeUtils.getNodeById(id);
        return node == null || node.isOfType(NodeTypes.LIGHT_WHITE) ? DrawerMenuItem.DeviceType.WARM_WHITE_LIGHT
                : node.isOfType(NodeTypes.LIGHT_TUNABLE) ? DrawerMenuItem.DeviceType.LIGHT_TUNABLE
                : DrawerMenuItem.DeviceType.LIGHT_COLOUR;
    }

    /**
     * @return a circle for each heating zone and device of the home (with a paired Hue bridge's lights), then each
     * quick action
     */
    private List<CircleViewData> buildCircles() {
        List<CircleViewData> built = new ArrayList<>();
        HeatingModel heating = HeatingModel.getInstance();
        // Heating zones come from the heating model rather than the node list, and a zone whose
        // mode is OFF is drawn as OFF.
        for (PlumbMultiZone zone : heating.getPMZs()) {
            String id = zone.getHeatingNodeId();
            boolean off = ThermostatMode.OFF.equals(heating.getMode(id));
            CircleViewData circle = new CircleViewData(id, zone.getName(), CircleType.HEATING);
            circle.viewType = off ? CircleType.OFF : CircleType.HEATING;
            circle.online = heating.isOnline(id);
            // in Celsius, as its page reads it
            circle.statusValue = TemperatureConverter.format(heating.getTargetTemp(id)) + "\u00B0";
            // A zone is active when it is not off and its target is above the current temperature:
            // target 21 with current 19 is active, target 19 with current 21 is not.
            circle.active = !off && heating.getTargetTemp(id) > heating.getCurrentTemp(id);
            circle.setStatusIcons(R.drawable.ic_db_heating);
            built.add(circle);
        }
        // Nodes of kinds that buildDeviceCircle does not handle give null and are left out.
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        if (nodes != null) {
            for (NodeEntity.Node node : nodes.getNodes()) {
                CircleViewData circle = buildDeviceCircle(node);
                if (circle != null) {
                    built.add(circle);
                }
            }
        }
        for (PhilipsDevice light : philips.getLights()) {
            CircleViewData circle = new CircleViewData(light.getId(), light.getName(), CircleType.LIGHT);
            circle.online = light.isReachable();
            circle.active = light.isOn();
            circle.setStatusIcons(R.drawable.ic_db_light).setOfflineIcon(R.drawable.ic_db_light);
            // The screen for each Hue light is recorded here, keyed by the light's id, for
            // onCircleClicked to use.
            hueLights.put(light.getId(), MenuPresenter.deviceTypeOf(light.getNodeType()));
            built.add(circle);
        }
        RuleEntity rules = V6Model.getInstance().getRuleEntity();
        if (rules != null && rules.getRules() != null) {
            for (RuleEntity.Rule rule : rules.getRules()) {
                // Rules without an id, or that are not quick actions, are skipped; every quick
                // action is drawn as active.
                if (rule.getId() != null && isQuickAction(rule)) {
                    CircleViewData action = new CircleViewData(rule.getId(), rule.getName(), CircleType.QUICK_ACTION);
                    action.active = true;
                    built.add(action);
                }
            }
        }
        return built;
    }

    /** @return true for an action run only by hand: it has no trigger but the Hive actions marker */
    private static boolean isQuickAction(RuleEntity.Rule rule) {
        // Every trigger must be the marker, and there must be at least one: no triggers, or a
        // marker alongside another trigger, give false.
        boolean marked = false;
        if (rule.getTriggers() != null) {
            for (RuleEntity.Trigger trigger : rule.getTriggers()) {
                if (!"HIVE_ACTION".equals(trigger.getField())) {
                    return false;
                }
                marked = true;
            }
        }
        return marked;
    }

    private static CircleViewData buildDeviceCircle(NodeEntity.Node node) {
        CircleType kind;
        int icon;
        // Order matters: a thermostat that reports hot water support becomes a hot water circle
        // before the heat/cool check, and a node matching none of the checks gets no circle.
        if (node.isOfType(NodeTypes.HOT_WATER_NODE_TYPE) || (node.isOfType(NodeTypes.THERMOSTAT_NODE_TYPE)
                && Boolean.TRUE.equals(NodeUtils.getReportedValue(node, "supportsHotWater")))) {
            kind = CircleType.HOT_WATER;
            icon = R.drawable.ic_db_hot_water;
        } else if (node.getFeatures().containsKey(HeatingCoolController.Features.heat_cool_thermostat_v1.name())) {
            kind = CircleType.COOLING;
            icon = R.drawable.ic_db_heating;
        } else if (node.isOfType(NodeTypes.ACTIVE_PLUG)) {
            kind = CircleType.PLUG;
            icon = R.drawable.ic_db_plug;
        } else if (node.isOfType(NodeTypes.LIGHT_WHITE) || node.isOfType(NodeTypes.LIGHT_TUNABLE)
                || node.isOfType(NodeTypes.LIGHT_COLOUR)) {
            kind = CircleType.LIGHT;
            icon = R.drawable.ic_db_light;
        } else if (node.isOfType(NodeTypes.MOTION_SENSOR)) {
            kind = CircleType.MOTION_SENSOR;
            icon = R.drawable.ic_db_sensor;
        } else if (node.isOfType(NodeTypes.CONTACT_SENSOR)) {
            kind = CircleType.CONTACT_SENSOR;
            icon = R.drawable.ic_db_sensor;
        } else if (node.isOfType(NodeTypes.LEAK_SENSOR)) {
            kind = CircleType.LEAK_SENSOR;
            icon = R.drawable.ic_db_sensor;
        } else if (node.isOfType(NodeTypes.CAMERA)) {
            kind = CircleType.CAMERA;
            icon = R.drawable.ic_db_camera;
        } else {
            return null;
        }
        CircleViewData circle = new CircleViewData(node.getId(), node.getName(), kind);
        circle.online = !NodeUtils.isOffline(node);
        Object state = NodeUtils.getReportedValue(node, "state");
        Object inMotion = NodeUtils.getReportedValue(node, "inMotion");
        Object mode = NodeUtils.getReportedValue(node, "activeHeatCoolMode");
        // Any one of these makes the circle active: state ON or OPEN, motion detected, or a hot
        // water circle with a mode other than OFF; a COOLING circle's flag is replaced below.
        circle.active = "ON".equals(state) || "OPEN".equals(state) || Boolean.TRUE.equals(inMotion)
                || (kind == CircleType.HOT_WATER && mode != null && !"OFF".equals(mode));
        if (kind == CircleType.COOLING) { // the heat/cool thermostat: its own values, as its page reads them
            HeatingCoolModel model = HeatingCoolModel.getInstance();
            OperatingState operating = model.getOperatingState(node.getId());
            // The control mode is read only when an operating state is known.
            HeatingCoolController.ControlMode control = operating == null ? null : model.getControlMode(node.getId());
            // The cooling target is shown when the control is COOL or the unit is cooling,
            // otherwise the heating target; a missing target leaves no value.
            Float target = control == HeatingCoolController.ControlMode.COOL || operating == OperatingState.COOLING
                    ? model.getTargetCoolTemp(node.getId()) : model.getTargetHeatTemp(node.getId());
            circle.statusValue = target != null ? TemperatureConverter.formatTemperature(target) : null;
            // Active needs a known operating state other than OFF and a control mode other than
            // OFF.
            circle.active = operating != null && operating != OperatingState.OFF
                    && control != HeatingCoolController.ControlMode.OFF;
            if (control == HeatingCoolController.ControlMode.HEAT || operating == OperatingState.HEATING) {
                circle.viewType = CircleType.HEATING; // drawn as heating; its tap still opens the thermostat's page
            }
        }
        circle.setStatusIcons(icon).setOfflineIcon(icon);
        return circle;
    }
}
