package uk.co.lantenex.hive.ui.dashboard;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.tstat.A4Test;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard in the shell: a circle for each of the user's devices and quick actions, and what a tap opens. */
public class DashboardTest extends A4Test {

    private DashboardHomeFragment dashboard;

    /** Opens the dashboard in the shell and waits until its pages show the circles. */
    private void openDashboard() {
        HiveBottomDrawerActivity shell = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiveBottomDrawerActivity.class)
                        .putExtra("load_fragment", DashboardHomeFragment.class.getName())).setup().get();
        await(() -> {
            for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DashboardHomeFragment) {
                    dashboard = (DashboardHomeFragment) fragment;
                }
            }
            return dashboard != null && circle("Living room") != null;
        });
    }

    /** @return the circle showing the name, null if none is shown */
    private DashboardCircleView circle(String name) {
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
        assertEquals(DrawerMenuItem.DeviceType.ACTIVE_PLUG, opened.item.getDeviceType());
    }

    @Test
    public void tappingAQuickActionRunsIt() {
        boolean[] saved = new boolean[1];
        RuleEntity.Rule quickAction = new RuleEntity.Rule(null, "Movie night", null);
        quickAction.getTriggers().add(new RuleEntity.Trigger().withField("HIVE_ACTION").withValue(""));
        RulesController.getInstance().updateRule(new RuleEntity().withRule(quickAction), null, new ResponseCallback<RuleEntity>(RuleEntity.class) {
            @Override
            public void onSuccess(RuleEntity response) {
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
        circle("Movie night").performClick();
        await(() -> sent("/quick-action"));
    }

    /** All the devices have a place already: the add sheet shows its two rows, and placing lists none. */
    @Test
    public void addSheetHasNothingToPlaceWhenAllArePlaced() {
        openDashboard();
        View sheet = openAddSheet();
        assertTrue(shown(sheet.findViewById(R.id.add_device)) && shown(sheet.findViewById(R.id.add_dashboard_action)));
        assertFalse(sheet.findViewById(R.id.add_device).performClick());
        assertEquals(0, ((ListView) dashboard.getActivity().findViewById(R.id.navigation_view_list)).getCount());
        assertTrue(sheet.findViewById(R.id.add_dashboard_action).performClick());
        assertEquals(DiscoverTemplateListActivity.class.getName(),
                shadowOf(dashboard.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device installed after the dashboard was laid out has no place: the add sheet lists it to be placed. */
    @Test
    public void addSheetListsANewDeviceToPlace() {
        openDashboard();
        boolean[] created = new boolean[1];
        NodeController.getInstance().createNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                created[0] = true;
            }

            @Override
            public void onFailure(String code, String body) {
                fail(code);
            }
        }, new NodeEntity().withNode(new NodeEntity.Node((String) null).withName("Kettle plug")
                .withNodeType("http://alertme.com/schema/json/node.class.smartplug.json#")));
        await(() -> created[0]);
        Loaded loaded = new Loaded();
        EventBus.register(loaded);
        RefreshManager.getInstance().refresh(false);
        await(() -> loaded.done);
        EventBus.unregister(loaded);
        openDashboard();
        View sheet = openAddSheet();
        assertTrue(shown(sheet.findViewById(R.id.add_device)) && shown(sheet.findViewById(R.id.add_dashboard_action)));
        assertTrue(sheet.findViewById(R.id.add_device).performClick());
        ListView placeable = dashboard.getActivity().findViewById(R.id.navigation_view_list);
        assertEquals(1, placeable.getCount());
        assertEquals("Kettle plug", ((CircleViewData) placeable.getAdapter().getItem(0)).getName());
    }

    /** Taps the dashboard's add button; @return the add sheet's content */
    private View openAddSheet() {
        dashboard.getView().findViewById(R.id.fab).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) dashboard.getChildFragmentManager()
                .findFragmentByTag(DashboardBottomSheetDialogFragment.TAG);
        return sheet.getDialog().findViewById(R.id.add_device).getRootView();
    }

    /** @return true if the row is on screen with a label the user can read */
    private static boolean shown(View row) {
        return row.isShown() && row.getHeight() > 0 && ((TextView) ((ViewGroup) row).getChildAt(0)).getText().length() > 0;
    }

    private boolean sent(String path) {
        return cloud.requests().stream().anyMatch(request -> request.startsWith("POST") && request.endsWith(path));
    }
}
