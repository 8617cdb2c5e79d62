/*
 * Checks the dashboard inside HiveBottomDrawerActivity against the cloud: which circles appear,
 * what a tap opens or runs, deleting in edit mode with cancel and with apply, the add sheet for
 * unplaced devices, the heating introduction and boost, the heat/cool thermostat's circle,
 * refresh, and lights from a paired Hue bridge. openDashboard builds a new shell on each call and
 * waits until the dashboard fragment shows the Living room circle. circle finds a circle by the
 * name in its view data, rim reads the resource its rim drawable was made from, and sent matches
 * POST requests by path suffix. The Opened and Placing listeners capture or act on bus events
 * between register and unregister.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.cloud.HiveCloud;
import standin.hue.HueBridgeStandIn;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubPairingActivity;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment;
import uk.co.lantenex.hive.ui.light.colour.controller.LightColourLightFragment;
import uk.co.lantenex.hive.ui.manageDevices.DeleteDeviceDialogFragment;
import uk.co.lantenex.hive.ui.manageDevices.DeviceDetailsFragment;
import uk.co.lantenex.hive.ui.thermostat.HeatingControlFragment;
import uk.co.lantenex.hive.ui.thermostat.boost.HeatingBoostFragment;
import uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment;
import uk.co.lantenex.hive.ui.thermostat.intro.HeatingIntroFragment;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard in the shell: a circle for each of the user's devices and quick actions, and what a tap opens. */
public class DashboardTest extends SignedInScreenTest {

    /**
     * These three are replaced on each openDashboard call, so they always refer to the latest
     * shell.
     */
    private DashboardHomeFragment dashboard;
    private ActivityController<HiveBottomDrawerActivity> controller;
    private HiveBottomDrawerActivity shell;

    /** Opens the dashboard in the shell and waits until its pages show the circles. */
    private void openDashboard() {
        // Cleared so the await cannot be satisfied by the fragment of an earlier call.
        dashboard = null;
        controller = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiveBottomDrawerActivity.class)
                        .putExtra("load_fragment", DashboardHomeFragment.class.getName())).setup();
        shell = controller.get();
        await(() -> {
            for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DashboardHomeFragment) {
                    dashboard = (DashboardHomeFragment) fragment;
                }
            }
            // The Living room circle is the sign that the dashboard's pages have been filled.
            return dashboard != null && circle("Living room") != null;
        });
    }

    /** @return the drawable of the circle's rim */
    private int rim(String name) {
        // ShadowDrawable records the resource id a drawable was loaded from, which is compared
        // with R.drawable ids.
        return shadowOf(((ImageView) circle(name).findViewById(R.id.dbSemiCircle)).getDrawable())
                .getCreatedFromResId();
    }

    /** @return the circle showing the name, null if none is shown */
    private DashboardCircleView circle(String name) {
        // Breadth-first search from the dashboard's root view; the first circle in that order
        // whose data has the name wins.
        List<View> views = new ArrayList<>();
        views.add(dashboard.getView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof DashboardCircleView && name.equals(((DashboardCircleView) view).getViewData().getName())) {
                return (DashboardCircleView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * Bus listener that keeps the menu item of the last OpenDeviceDetailsEvent it receives while
     * registered.
     */
    public static class Opened {
        DrawerMenuItem item;

        public void onEvent(OpenDeviceDetailsEvent event) {
            item = event.getMenuItem();
        }
    }

    @Test
    public void circlesOfTheUsersDevicesAreLaidOutAndSaved() {
        openDashboard();
        assertTrue(circle("Lamp plug") instanceof DashboardDeviceCircleView);
        assertTrue(circle("Front door") instanceof DashboardDeviceCircleView);
        assertTrue(circle("Hot water") instanceof DashboardDeviceCircleView); // a thermostat node with hot water
        // The laid-out circles are saved with a POST to dashboard-config.
        await(() -> sent("/attributes/dashboard-config"));
    }

    @Test
    public void tappingADeviceOpensItsScreen() {
        openDashboard();
        Opened opened = new Opened();
        EventBus.register(opened);
        circle("Lamp plug").performClick();
        idle();
        EventBus.unregister(opened);
        // The plug's circle sends an event whose menu item has the ACTIVE_PLUG device type.
        assertEquals(DrawerMenuItem.DeviceType.ACTIVE_PLUG, opened.item.getDeviceType());
    }

    @Test
    public void cancelLeavesTheSavedDashboardAsItWas() {
        openDashboard();
        await(() -> cloud.dashboardConfig() != null);
        // A copy of the saved layout taken before the edit; after cancel and settling, the cloud
        // must still hold an equal one.
        JsonObject saved = cloud.dashboardConfig();
        deleteInEditMode("Lamp plug");
        dashboard.getActivity().findViewById(R.id.tv_dashboard_edit_mode_cancel).performClick();
        assertNotNull(circle("Lamp plug"));
        settleStart(); // a save would have reached the stand-in
        assertEquals(saved, cloud.dashboardConfig());
    }

    @Test
    public void applySavesTheEditsAndTheCirclesStillOpenTheirScreens() {
        openDashboard();
        await(() -> cloud.dashboardConfig() != null);
        deleteInEditMode("Lamp plug");
        dashboard.getActivity().findViewById(R.id.tv_dashboard_edit_mode_apply).performClick();
        // Apply saves a layout without the plug's node id; the remaining circles still open their
        // devices, e.g. the front door gives the contact sensor's id.
        await(() -> !cloud.dashboardConfig().toString().contains(HiveCloud.PLUG));
        Opened opened = new Opened();
        EventBus.register(opened);
        circle("Front door").performClick();
        idle();
        EventBus.unregister(opened);
        assertEquals(HiveCloud.CONTACT_SENSOR, opened.item.getId());
    }

    /** Drags the circle to the bin of the dashboard's edit mode, which a long press on it opens. */
    private void deleteInEditMode(String name) {
        DashboardCircleView circle = circle(name);
        // The long press opens edit mode and shows the bin.
        circle.performLongClick();
        View bin = dashboard.getView().findViewById(R.id.delete_device_area);
        // The drop is simulated as a start, drop and end sent to the bin, each carrying the circle
        // as local state; after this the circle is gone from the view tree.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            bin.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(circle).setResult(true).build());
        }
        assertNull(circle(name));
    }

    @Test
    public void deletingADeviceFromItsDetailsEndsOnTheDashboard() {
        openDashboard();
        // The same activity as the field, taken from the fragment.
        HiveBottomDrawerActivity shell = (HiveBottomDrawerActivity) dashboard.getActivity();
        circle("Lamp plug").performClick();
        await(() -> shell.getCurrentFragment() instanceof DeviceDetailsFragment);
        shell.findViewById(R.id.deleteBtn).performClick();
        idle();
        ((DialogFragment) shell.getCurrentFragment().getChildFragmentManager().findFragmentByTag(DeleteDeviceDialogFragment.TAG))
                .getDialog().findViewById(R.id.positive_button).performClick();
        await(() -> cloud.node(HiveCloud.PLUG) == null);
        await(() -> shell.getCurrentFragment() instanceof DashboardHomeFragment);
        // Deleting ends back on the dashboard with the shell still open.
        assertFalse(shell.isFinishing());
    }

    @Test
    public void tappingAQuickActionRunsIt() {
        // A one-element array, so the anonymous callbacks can set it.
        boolean[] saved = new boolean[1];
        RuleEntity.Rule quickAction = new RuleEntity.Rule(null, "Movie night", null);
        // A rule with a HIVE_ACTION trigger is what the dashboard shows as a quick action; this
        // one turns the plug ON.
        quickAction.getTriggers().add(new RuleEntity.Trigger().withField("HIVE_ACTION").withValue(""));
        RuleEntity.Action plugOn = new RuleEntity.Action("PLUG", RuleEntity.Status.ACTIVE);
        plugOn.getAttributes().add(new RuleEntity.NameValuePair("deviceId", standin.cloud.HiveCloud.PLUG));
        plugOn.getAttributes().add(new RuleEntity.NameValuePair("mode", "ON"));
        quickAction.getActions().add(plugOn);
        RulesController.getInstance().updateRule(new RuleEntity().withRule(quickAction), null, new ResponseCallback<RuleEntity>(RuleEntity.class) {
            @Override
            public void onSuccess(RuleEntity response) {
                // The rules are read back and saved locally before the flag is set, so the
                // dashboard opened next has the quick action.
                RefreshController.getInstance().getAndSaveRules(new ResponseCallback<RuleEntity>(RuleEntity.class) {
                    @Override
                    public void onSuccess(RuleEntity rules) {
                        saved[0] = true;
                    }

                    @Override
                    public void onFailure(String code, String body) {
                        fail(code);
                    }
                });
            }

            @Override
            public void onFailure(String code, String body) {
                fail(code);
            }
        });
        await(() -> saved[0]);
        openDashboard();
        assertTrue(circle("Movie night") instanceof DashboardActionCircleView);
        // The plug is off before the action runs; after the quick-action POST, a dashboard refresh
        // shows it active.
        assertFalse(circle("Lamp plug").getViewData().active);
        circle("Movie night").performClick();
        await(() -> sent("/quick-action"));
        dashboard.dashboardRefresher.refresh();
        await(() -> circle("Lamp plug").getViewData().active);
    }

    /** All the devices have a place already: the add sheet shows its two rows, and placing lists none. */
    @Test
    public void addSheetHasNothingToPlaceWhenAllArePlaced() {
        openDashboard();
        View sheet = openAddSheet();
        // Both rows show with readable labels even when there is nothing to place.
        assertTrue(shown(sheet.findViewById(R.id.add_device)) && shown(sheet.findViewById(R.id.add_dashboard_action)));
        // performClick returns whether a click listener ran; false here means tapping the
        // add-device row does nothing.
        assertFalse(sheet.findViewById(R.id.add_device).performClick());
        // The placing drawer's list is empty: every device already has a circle.
        assertEquals(0, ((ListView) dashboard.getActivity().findViewById(R.id.navigation_view_list)).getCount());
        assertTrue(sheet.findViewById(R.id.add_dashboard_action).performClick());
        assertEquals(DiscoverTemplateListActivity.class.getName(),
                shadowOf(dashboard.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device installed after the dashboard was laid out has no place: the add sheet lists it, a tapped row places it. */
    @Test
    public void addSheetListsANewDeviceAndATappedOneIsPlaced() {
        openDashboard();
        // The first layout is saved before the plug is added, so the new plug is outside it.
        await(() -> sent("/attributes/dashboard-config"));
        String added = addPlug("Kettle plug");
        openDashboard();
        // A newly opened dashboard gives the new plug no circle until it is placed.
        assertNull(circle("Kettle plug"));
        View sheet = openAddSheet();
        assertTrue(shown(sheet.findViewById(R.id.add_device)) && shown(sheet.findViewById(R.id.add_dashboard_action)));
        assertTrue(sheet.findViewById(R.id.add_device).performClick());
        ListView drawer = shell.findViewById(R.id.navigation_view_list);
        assertEquals(1, drawer.getCount());
        // The drawer lists exactly one row, the new plug.
        assertEquals("Kettle plug", ((CircleViewData) drawer.getAdapter().getItem(0)).getName());
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        await(() -> circle("Kettle plug") != null);
        // Two POSTs of the layout in all: the first save and the one that placed the plug.
        await(() -> cloud.requests().stream().filter(request -> request.endsWith("/attributes/dashboard-config")
                && request.startsWith("POST")).count() == 2);
        circle("Kettle plug").performClick();
        await(() -> shell.getCurrentFragment() instanceof DeviceDetailsFragment);
        // The placed circle opens the node id that addPlug returned.
        assertEquals(added, shell.getCurrentFragment().getArguments().getString("NODE_ID"));
    }

    @Test
    public void aDevicePlacedWhileARefreshEndsKeepsItsCircle() {
        openDashboard();
        await(() -> sent("/attributes/dashboard-config"));
        addPlug("Side gate plug");
        openDashboard();
        assertTrue(openAddSheet().findViewById(R.id.add_device).performClick());
        ListView drawer = shell.findViewById(R.id.navigation_view_list);
        // Placing clicks the drawer's first row when the refresh's node update reaches the bus, so
        // a device is placed while the refresh is ending.
        Placing placing = new Placing(drawer);
        EventBus.register(placing);
        shell.findViewById(R.id.refresh_button).performClick();
        await(() -> placing.done);
        EventBus.unregister(placing);
        settleStart(); // a read of the layout the refresh sent is answered and delivered
        assertNotNull(circle("Side gate plug"));
    }

    /** Places the first device the drawer lists once the home has had the refresh's end. */
    public static class Placing {
        private final ListView drawer;
        /**
         * Volatile so a write from the thread delivering the event is seen by the polling await.
         */
        volatile boolean done;

        Placing(ListView drawer) {
            this.drawer = drawer;
        }

        /**
         * Clicks row 0 on each NodeUpdateEvent received until it is unregistered, then marks
         * itself done.
         */
        public void onEvent(NodeUpdateEvent event) {
            drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
            done = true;
        }
    }

    /** Adds a smart plug to the home on the platform and loads the nodes again; @return its node id */
    private String addPlug(String name) {
        String[] added = new String[1];
        // The node is created with no id, the given name and the smart plug node type; its id is
        // taken from the first node of the response.
        NodeController.getInstance().createNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                added[0] = response.getNodes().get(0).getId();
            }

            @Override
            public void onFailure(String code, String body) {
                fail(code);
            }
        }, new NodeEntity().withNode(new NodeEntity.Node((String) null).withName(name)
                .withNodeType("http://alertme.com/schema/json/node.class.smartplug.json#")));
        await(() -> added[0] != null);
        // Once the node exists, its state is reported as OFF.
        report(added[0], "state", "OFF");
        return added[0];
    }

    private View openAddSheet() {
        // The button opens the bottom sheet in the dashboard's child fragment manager after
        // idling.
        dashboard.getView().findViewById(R.id.fab).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) dashboard.getChildFragmentManager()
                .findFragmentByTag(DashboardBottomSheetDialogFragment.TAG);
        // Returns the root view of the sheet's dialog, from which both rows can be found.
        return sheet.getDialog().findViewById(R.id.add_device).getRootView();
    }

    /** @return true if the row is on screen with a label the user can read */
    private static boolean shown(View row) {
        // Requires the row to be visible, laid out with a height, and a ViewGroup whose first
        // child is a TextView with non-empty text.
        return row.isShown() && row.getHeight() > 0 && ((TextView) ((ViewGroup) row).getChildAt(0)).getText().length() > 0;
    }

    @Test
    public void theLeakCircleOpensTheSensorsPage() {
        openDashboard();
        circle("Leak sensor").performClick();
        await(() -> shell.getCurrentFragment() instanceof LeakSensorFragment);
        TextView status = shell.findViewById(R.id.leak_sensor_status_text);
        await(() -> status.getText().length() > 0);
    }

    @Test
    public void heatingOpensAfterItsIntroductionTheFirstTime() {
        // With the introduction not yet seen, tapping heating starts the introduction for a result
        // instead of opening heating.
        HiveAppStatusModel.getInstance().setHeatingIntroShown(false);
        openDashboard();
        circle("Living room").performClick();
        idle();
        Intent intro = shadowOf(shell).getNextStartedActivityForResult().intent;
        HiveActivity host = Robolectric.buildActivity(HiveActivity.class, intro).setup().get();
        assertTrue(host.getCurrentFragment() instanceof HeatingIntroFragment);
        host.findViewById(R.id.ok_button).performClick();
        // The result is delivered between pause and resume, as when the introduction activity
        // returns; the shell then opens heating control.
        controller.pause();
        shadowOf(shell).receiveResult(intro, shadowOf(host).getResultCode(), null);
        controller.resume();
        await(() -> shell.getCurrentFragment() instanceof HeatingControlFragment);
    }

    @Test
    public void aBoostLaysItsScreenOverHeatingUntilItIsStopped() {
        HiveAppStatusModel.getInstance().setHeatingIntroShown(true);
        report(HiveCloud.HEATING, "targetHeatTemperature", 16.0); // the schedule's slot
        openDashboard();
        circle("Living room").performClick();
        await(() -> shell.getCurrentFragment() instanceof HeatingControlFragment);
        shell.findViewById(R.id.heatingBoost).performClick();
        await(() -> shell.getCurrentFragment() instanceof HeatingBoostFragment);
        // While boosting, the cloud's target is the boost temperature, not the slot's 16.0.
        assertEquals("the boost heats at the boost temperature", 22.0,
                cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble(), 0);
        shell.findViewById(R.id.boost_btn_stop).performClick();
        await(() -> shell.getCurrentFragment() instanceof HeatingControlFragment);
        await(() -> !"BOOST".equals(cloud.attribute(HiveCloud.HEATING, "activeHeatCoolMode").getAsString()));
    }

    @Test
    public void theHeatCoolThermostatsCircleShowsItsTargetInTheUsersUnitHeatingOrCoolingAndOpensItsPage() {
        openDashboard();
        assertEquals("68\u00B0", circle("Thermostat (NA)").getViewData().statusValue); // 20 °C in en_US
        assertTrue(circle("Thermostat (NA)").getViewData().active);
        assertEquals(R.drawable.semi_circle_shape_orange_bg1, rim("Thermostat (NA)")); // heating: not the cooling rim
        // With the operating state set to COOLING and a refresh, the circle shows another target
        // and the blue rim.
        cloud.setFeature(HiveCloud.HVAC, "heat_cool_thermostat_v1", "operatingState", "COOLING");
        shell.findViewById(R.id.refresh_button).performClick();
        await(() -> "77\u00B0".equals(circle("Thermostat (NA)").getViewData().statusValue));
        assertEquals(R.drawable.semi_circle_shape_blue_bg1, rim("Thermostat (NA)"));
        // Turning the on/off mode OFF leaves the circle inactive, and a tap still opens the
        // thermostat's page for the HVAC node.
        cloud.setFeature(HiveCloud.HVAC, "on_off_device_v1", "mode", "OFF");
        shell.findViewById(R.id.refresh_button).performClick();
        await(() -> !circle("Thermostat (NA)").getViewData().active);
        circle("Thermostat (NA)").performClick();
        await(() -> shell.getCurrentFragment() instanceof NaThermostatControlFragment);
        assertEquals(HiveCloud.HVAC, shell.getCurrentFragment().getArguments().getString("NODE_ID"));
    }

    @Test
    public void theRefreshButtonShowsWhatThePlatformReportsNow() {
        openDashboard();
        cloud.setAttribute(HiveCloud.HEATING, "activeScheduleLock", true); // set by hand on the thermostat
        cloud.setAttribute(HiveCloud.HEATING, "targetHeatTemperature", 23.5);
        shell.findViewById(R.id.refresh_button).performClick();
        await(() -> "23.5\u00B0".equals(circle("Living room").getViewData().statusValue)); // in °C, as its page, in en_US too
    }

    @Test
    public void theTopBarsDashboardButtonSwitchesToTheList() {
        openDashboard();
        shell.findViewById(R.id.dashboardHomeButton).performClick();
        // Runs main-looper tasks due within the next two seconds, so the switch to the list has
        // finished.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.dbDevicesListLayout).getVisibility());
        // The same dashboard instance stays current; only its list layout is shown.
        assertTrue(shell.getCurrentFragment() == dashboard);
    }

    @Test
    public void aPairedHueBridgesLightsAreOnTheHomeAndSwitchThemselves() throws IOException {
        // The bridge serves two lights, both off at brightness 254; pressing its link button lets
        // pairing proceed.
        HueBridgeStandIn bridge = new HueBridgeStandIn().start();
        bridge.addLight("1", "Hue lamp", "Dimmable light", false, 254);
        bridge.addLight("2", "Hue colour", "Extended color light", false, 254);
        bridge.pressLinkButton();
        // The discovery URL is stored where the pairing screen reads it, so it finds this bridge.
        RuntimeEnvironment.getApplication().getSharedPreferences("philips_hue", 0).edit()
                .putString(PhilipsRepository.PREF_DISCOVERY_URL, bridge.discoveryUrl()).commit();
        PhilipsHubPairingActivity pairing = Robolectric.buildActivity(PhilipsHubPairingActivity.class).setup().get();
        await(() -> pairing.findViewById(R.id.container_hue_bridge) != null);
        pairing.findViewById(R.id.container_hue_bridge).performClick();
        // Pairing is taken as done once the bridge row was tapped and the refresh view is hidden.
        await(() -> pairing.findViewById(R.id.refresh_view) != null
                && pairing.findViewById(R.id.refresh_view).getVisibility() == View.GONE);
        openDashboard();
        assertNotNull(circle("Hue lamp"));
        // Collects every child title of the product menu to check that both lights are listed.
        ExpandableListAdapter menu = ((ExpandableListView) shell.findViewById(R.id.full_product_menu_list))
                .getExpandableListAdapter();
        List<String> entries = new ArrayList<>();
        for (int group = 0; group < menu.getGroupCount(); group++) {
            for (int child = 0; child < menu.getChildrenCount(group); child++) {
                entries.add(((DrawerMenuItem) menu.getChild(group, child)).getTitle(shell));
            }
        }
        assertTrue(entries.containsAll(Arrays.asList("Hue lamp", "Hue colour")));
        circle("Hue colour").performClick();
        await(() -> shell.getCurrentFragment() instanceof LightColourLightFragment);
        shell.findViewById(R.id.light_toggle).performClick();
        // Toggling opens the colour light's page and switches light 2 on; light 1 stays off.
        await(() -> Boolean.TRUE.equals(bridge.lightState("2").get("on")));
        assertEquals(false, bridge.lightState("1").get("on"));
        bridge.shutdown();
    }

    private boolean sent(String path) {
        // Requests are recorded as strings starting with the method and ending with the path.
        return cloud.requests().stream().anyMatch(request -> request.startsWith("POST") && request.endsWith(path));
    }
}
