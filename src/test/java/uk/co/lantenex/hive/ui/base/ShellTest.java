/*
 * Runs the signed-in shell, HiveBottomDrawerActivity, against the cloud and checks its menu
 * navigation, the notifications page, a failed refresh, service alerts and the humidity controller
 * prompt. openShell builds the activity and waits for a resumed DashboardHomeFragment, and each
 * test calls it before the helpers that read the shell field. tap and tapDevice find an entry in
 * the menu's adapter and click a view the adapter builds for it. Tests that depend on cloud state
 * (rules, alerts, features) set it before openShell, and find walks the view tree to reach text
 * shown anywhere on screen.
 */
package uk.co.lantenex.hive.ui.base;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.common.HumidityControlTypesEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.heatingalerts.HeatingAlertsIntroductionFragment;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.servicealert.disruptionalert.dialog.ServiceAlertDialogFragment;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertDialogFragment;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.dialogs.SetHumidityControllerTypeDialog;
import uk.co.lantenex.hive.ui.hotWaterControl.HotWaterControlFragment;
import uk.co.lantenex.hive.ui.manageDevices.DeviceDetailsFragment;
import uk.co.lantenex.hive.ui.manageDevices.ManageDevicesFragment;
import uk.co.lantenex.hive.ui.views.ContextualTipView;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.utils.menu.MenuItemStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's shell: it opens on the home with a tip, its menu opens the screens under their titles (the heating alerts
 * offer their introduction, the notifications their page), it tells of a failed refresh, a service disruption and a
 * service update, and asks what a humidity controller drives.
 */
public class ShellTest extends SignedInScreenTest {

    /**
     * Set by openShell; null until a test calls it.
     */
    private HiveBottomDrawerActivity shell;

    /** Starts the shell as the app does for a signed-in user and waits until it shows the home. */
    private void openShell() {
        shell = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                HiveBottomDrawerActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Both checks are needed: the dashboard fragment can be current before it has reached
        // resumed.
        await(() -> shell.getCurrentFragment() instanceof DashboardHomeFragment && shell.getCurrentFragment().isResumed());
    }

    @Test
    public void opensOnTheHomeWithItsFirstTip() {
        // tips dismissed by earlier tests of the run stay dismissed in the model
        uk.co.lantenex.hive.ui.contextualTips.ContextualTipsModel.getInstance().clearAndResetData();
        openShell();
        assertEquals(View.VISIBLE, shell.mShowMenuButton.getVisibility());
        assertTrue(shell.mMenuListView.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Updated 0 minutes ago", shell.mLastUpdatedText.getText().toString());
        // The tip appears after the home is shown, so its text is read only once the await has
        // found it.
        await(() -> ContextualTipView.getTip(shell, ContextualTipManager.TipType.DASHBOARD_CIRCLE) != null);
        assertEquals(shell.getString(R.string.tip_dashboard_circle), ((TextView) ContextualTipView.getTip(shell,
                ContextualTipManager.TipType.DASHBOARD_CIRCLE).findViewById(R.id.contextual_tip_text)).getText().toString());
    }

    /** Taps the entry of the shell's menu. */
    private void tap(DrawerMenuItem item) {
        MenuAdapter menu = (MenuAdapter) shell.mMenuListView.getExpandableListAdapter();
        // The item must be one of the menu's groups; the search has no other stop.
        int position = 0;
        while (!item.equals(menu.getGroup(position))) {
            position++;
        }
        // A fresh group view is built (no view to reuse) and clicked with the group position as
        // both position and id.
        View entry = menu.getGroupView(position, false, null, shell.mMenuListView);
        shell.mMenuListView.performItemClick(entry, position, position);
    }

    /** Taps the device's row in the shell's product menu. */
    private void tapDevice(String name) {
        MenuAdapter menu = (MenuAdapter) shell.mMenuListView.getExpandableListAdapter();
        // Searches every child of every group by its title for this shell; the first match wins.
        for (int group = 0; group < menu.getGroupCount(); group++) {
            for (int child = 0; child < menu.getChildrenCount(group); child++) {
                if (name.equals(((DrawerMenuItem) menu.getChild(group, child)).getTitle(shell))) {
                    // The group is expanded before the click so the child has a flat list
                    // position; a collapsed group's children have none.
                    shell.mMenuListView.expandGroup(group);
                    shell.mMenuListView.performItemClick(menu.getChildView(group, child, false, null, shell.mMenuListView),
                            shell.mMenuListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                    return;
                }
            }
        }
        // Reached only when no child row carries the title.
        fail(name + " is not in the menu");
    }

    @Test
    public void aDeviceRowOpensItsDevicesPageUnderItsName() {
        openShell();
        shell.mShowMenuButton.performClick();
        // A second of clock time passes, so the next scroll computation lands on the menu's final
        // frame.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shell.mSlidingUpPanelLayout.computeScroll(); // the menu's last frame: it is open, its slide not yet ended
        tapDevice("Front door");
        await(() -> shell.getCurrentFragment() instanceof DeviceDetailsFragment);
        // The device page learns its device from the NODE_ID argument.
        assertEquals(HiveCloud.CONTACT_SENSOR, shell.getCurrentFragment().getArguments().getString("NODE_ID"));
        assertEquals("Front door", shell.getTitle().toString());
        // A second device row opens its own page from the same menu.
        tapDevice("Hot water");
        await(() -> shell.getCurrentFragment() instanceof HotWaterControlFragment);
    }

    @Test
    public void menuEntriesOpenTheirScreensUnderTheirTitles() {
        openShell();
        // Settings is opened first; the loop then taps each entry from there and checks that the
        // shell's title becomes that entry's title.
        tap(MenuItemStore.SETTINGS);
        await(() -> shell.getCurrentFragment() instanceof ManageDevicesFragment);
        idle();
        for (DrawerMenuItem item : new DrawerMenuItem[]{MenuItemStore.INSTALL_DEVICES, MenuItemStore.HOLIDAY_MODE,
                MenuItemStore.ACTIONS, MenuItemStore.GROUPS, MenuItemStore.ALERT_SETTINGS}) {
            tap(item);
            idle();
            assertEquals(item.getTitle(shell), shell.getTitle().toString());
        }
    }

    /** Taps the shell's Notifications entry and starts the page it opens. */
    private HiveActivity openNotifications() {
        tap(MenuItemStore.NOTIFICATIONS);
        // The Notifications entry starts a separate HiveActivity, so the recorded intent is built
        // into a page here.
        return Robolectric.buildActivity(HiveActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theNotificationsEntrySavesHowTheHomesLeakSensorAlerts() {
        openShell();
        HiveActivity page = openNotifications();
        assertEquals(shell.getString(R.string.menu_notifications), page.getTitle().toString());
        // Save stays hidden until something on the page changes.
        assertEquals(View.GONE, page.findViewById(R.id.save).getVisibility());
        // The request count before going back is kept; it is unchanged afterwards, so closing an
        // untouched page sends nothing.
        int requests = cloud.requests().size();
        page.findViewById(R.id.backBtn).performClick();
        assertTrue("closed without asking to save", page.isFinishing());
        idle();
        assertEquals(requests, cloud.requests().size());
        // A new page is opened, since the first one has finished.
        page = openNotifications();
        ((CheckBox) page.findViewById(R.id.cbPush)).setChecked(false);
        TextView save = page.findViewById(R.id.save);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(shell.getString(R.string.save), save.getText().toString());
        save.performClick();
        // Waits for a rule for the leak sensor's node that keeps email and has dropped push.
        await(() -> cloud.rules().stream().anyMatch(rule -> rule.toString().contains("SendEmail")
                && !rule.toString().contains("PushNotification")
                && rule.toString().contains("\"nodeId\":\"" + HiveCloud.LEAK_SENSOR + "\"")));
    }

    @Test
    public void theNotificationsPageShowsAndUpdatesTheLeakAlertRuleTheCloudHolds() {
        // a rule saved while the home had no leak sensor names none; it comes before the sensor's own
        cloud.addRule(new JsonParser().parse("{\"name\":\"leakAlert\",\"actions\":[{\"type\":\"PushNotification\""
                + ",\"status\":\"ACTIVE\"}]}").getAsJsonObject());
        cloud.addRule(new JsonParser().parse("{\"name\":\"leakAlert\",\"nodeId\":\"" + HiveCloud.LEAK_SENSOR
                + "\",\"actions\":[{\"type\":\"SendEmail\",\"status\":\"ACTIVE\"}]}").getAsJsonObject());
        signIn();
        openShell();
        assertNull("not a quick action", find(shell.getWindow().getDecorView(), "leakAlert"));
        HiveActivity page = openNotifications();
        CheckBox push = page.findViewById(R.id.cbPush);
        // Push off and email on match the sensor's own rule, not the earlier rule that names no
        // node and has push on.
        assertFalse(push.isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.cbEmail)).isChecked());
        push.setChecked(true);
        page.findViewById(R.id.save).performClick();
        // Still two rules after saving: the sensor's rule, the second, is updated in place rather
        // than a third one added.
        await(() -> cloud.rules().size() == 2 && cloud.rules().get(1).toString().contains("PushNotification"));
    }

    @Test
    public void aFailedRefreshSaysSoOnTheHome() {
        openShell();
        // With the sessions expired, the refresh request fails and the home shows the
        // refresh-failed toast.
        cloud.expireSessions();
        shell.findViewById(R.id.refresh_button).performClick();
        await(() -> shell.getString(R.string.error_refresh_has_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRestrictedShellKeepsShowingItsScreen() {
        // The restricted shell is started straight into its manage devices screen; after idling
        // the screen is still current.
        NavigationRestrictedActivity restricted = Robolectric.buildActivity(NavigationRestrictedActivity.class,
                NavigationRestrictedActivity.createManageDevicesIntent(RuntimeEnvironment.getApplication())).setup().get();
        idle();
        assertTrue(restricted.getCurrentFragment() instanceof ManageDevicesFragment);
    }

    @Test
    public void theHeatingAlertsOfferOpensTheirIntroduction() {
        // The promotion flag is set before openShell, and the OFFERS entry is tapped once the
        // shell is up.
        HiveAppStatusModel.getInstance().setShowHeatingAlertsPromotionMenu(true);
        openShell();
        tap(MenuItemStore.OFFERS);
        // The offer starts an activity whose load_fragment extra names the heating alerts
        // introduction.
        assertEquals(HeatingAlertsIntroductionFragment.class.getName(),
                shadowOf(shell).getNextStartedActivity().getStringExtra("load_fragment"));
    }

    @Test
    public void serviceDisruptionShowsOnTheHome() {
        // The alert is published for GB before the shell opens; its message shows on the home, and
        // tapping that text opens a dialog showing its body.
        JsonObject alert = new JsonObject();
        alert.addProperty("id", "outage-1");
        alert.addProperty("title", "Service disruption");
        alert.addProperty("message", "Some devices may not respond");
        alert.addProperty("body", "We are fixing it.");
        cloud.publishServiceAlert("GB", alert);
        openShell();
        await(() -> find(shell.getWindow().getDecorView(), "Some devices may not respond") != null);
        find(shell.getWindow().getDecorView(), "Some devices may not respond").performClick();
        idle();
        // The dialog is looked up in the fragment manager of the current fragment, not the
        // activity's own.
        Fragment dialog = shell.getCurrentFragment().getFragmentManager().findFragmentByTag(ServiceAlertDialogFragment.TAG);
        assertNotNull(dialog);
        assertEquals("We are fixing it.", ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aServiceUpdateIsToldOnceAndLinksToMore() {
        JsonObject update = new JsonObject();
        // An alert holding only an update of type HUB; the shell shows the hub update message for
        // it.
        update.addProperty("type", "HUB");
        update.addProperty("link", "https://status.example.com/hub");
        JsonObject alert = new JsonObject();
        alert.add("update", update);
        cloud.publishServiceAlert("GB", alert);
        openShell();
        await(() -> shell.getSupportFragmentManager().findFragmentByTag(UpdateAlertDialogFragment.TAG) != null);
        Dialog dialog = ((DialogFragment) shell.getSupportFragmentManager().findFragmentByTag(UpdateAlertDialogFragment.TAG)).getDialog();
        assertEquals(shell.getString(R.string.service_update_hub_message),
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        // The positive action starts an activity from the application context whose data is the
        // update's link.
        dialog.findViewById(R.id.positive_action_view).performClick();
        assertEquals("https://status.example.com/hub",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.negative_action_view).performClick();
        idle();
        // After the negative action the shell is started again, and this time no update dialog is
        // shown.
        openShell();
        assertNull("Told once", shell.getSupportFragmentManager().findFragmentByTag(UpdateAlertDialogFragment.TAG));
    }

    @Test
    public void asksWhatAnUnsetHumidityControllerDrives() {
        // The HVAC node's humidity controller type is set to UNKNOWN and a refresh is run; the
        // listener registered on the bus has its done flag polled, so the app holds that state
        // before the shell opens.
        cloud.setFeature(HiveCloud.HVAC, "humidity_controller_v1", "controllerType", "UNKNOWN");
        Loaded loaded = new Loaded();
        EventBus.register(loaded);
        RefreshManager.getInstance().refresh(false);
        await(() -> loaded.done);
        EventBus.unregister(loaded);
        openShell();
        // The shell shows the question when the event names a node, here the HVAC node.
        EventBus.post(new HumidityControlTypesEvent(Collections.singletonList(HiveCloud.HVAC)));
        idle();
        DialogFragment dialog = (DialogFragment) shell.getSupportFragmentManager()
                .findFragmentByTag(SetHumidityControllerTypeDialog.CLASS_NAME);
        dialog.getView().findViewById(R.id.dialog_humidity_option_dehumidifier).performClick();
        // Choosing dehumidifier writes DEHUMIDIFIER to the node's controllerType on the cloud.
        await(() -> "DEHUMIDIFIER".equals(
                cloud.feature(HiveCloud.HVAC, "humidity_controller_v1", "controllerType").getAsString()));
    }

    /** @return the text view showing the text, null if none does */
    private static View find(View root, String text) {
        // Breadth-first search, with the list used as a queue; the first text view in that order
        // with exactly this text is returned.
        List<View> views = new ArrayList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
