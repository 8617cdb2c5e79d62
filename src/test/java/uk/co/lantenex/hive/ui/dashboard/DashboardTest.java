package uk.co.lantenex.hive.ui.dashboard;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.tstat.A4Test;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
        assertTrue(circle("Hot water") instanceof DashboardDeviceCircleView); // a thermostat node with hot water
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

    /** All the devices have a place already: the add sheet offers none to place. */
    @Test
    public void addSheetHasNothingToPlaceWhenAllArePlaced() {
        openDashboard();
        dashboard.getView().findViewById(R.id.fab).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) dashboard.getChildFragmentManager()
                .findFragmentByTag(DashboardBottomSheetDialogFragment.TAG);
        assertFalse(sheet.getDialog().findViewById(R.id.add_device).isClickable());
    }

    private boolean sent(String path) {
        return cloud.requests().stream().anyMatch(request -> request.startsWith("POST") && request.endsWith(path));
    }
}
