package uk.co.lantenex.hive.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.servicealert.disruptionalert.dialog.ServiceAlertDialogFragment;
import uk.co.lantenex.hive.tstat.A4Test;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.manageDevices.ManageDevicesFragment;
import uk.co.lantenex.hive.utils.menu.MenuItemStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's shell: it opens on the home, its menu opens the screens, and it tells of a service disruption. */
public class ShellTest extends A4Test {

    private HiveBottomDrawerActivity shell;

    /** Starts the shell as the app does for a signed-in user and waits until it shows the home. */
    private void openShell() {
        shell = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                HiveBottomDrawerActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        await(() -> shell.getCurrentFragment() instanceof DashboardHomeFragment && shell.getCurrentFragment().isResumed());
    }

    @Test
    public void opensOnTheHome() {
        openShell();
        assertEquals(View.VISIBLE, shell.mShowMenuButton.getVisibility());
        assertTrue(shell.mMenuListView.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Updated 0 minutes ago", shell.mLastUpdatedText.getText().toString());
    }

    @Test
    public void menuEntryOpensItsScreen() {
        openShell();
        MenuAdapter menu = (MenuAdapter) shell.mMenuListView.getExpandableListAdapter();
        int position = 0;
        while (!MenuItemStore.SETTINGS.equals(menu.getGroup(position))) {
            position++;
        }
        View entry = menu.getGroupView(position, false, null, shell.mMenuListView);
        shell.mMenuListView.performItemClick(entry, position, position);
        await(() -> shell.getCurrentFragment() instanceof ManageDevicesFragment);
        idle();
    }

    @Test
    public void serviceDisruptionShowsOnTheHome() {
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
        Fragment dialog = shell.getCurrentFragment().getFragmentManager().findFragmentByTag(ServiceAlertDialogFragment.TAG);
        assertNotNull(dialog);
        assertEquals("We are fixing it.", ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
    }

    /** @return the text view showing the text, null if none does */
    private static View find(View root, String text) {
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
