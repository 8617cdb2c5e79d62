package uk.co.lantenex.hive.ui.thermostat;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import model.HeatingModel;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.heatingalerts.HeatingAlertsIntroductionFragment;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.deviceSettings.ui.info.HeatingAlertsActivity;
import uk.co.lantenex.hive.ui.thermostat.boost.HeatingBoostFragment;
import uk.co.lantenex.hive.ui.thermostat.intro.HeatingIntroFragment;
import uk.co.lantenex.hive.ui.thermostat.throubleshooting.HeatingTroubleshootingAlertFragment;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The UK heating screens: control, boost, introduction, alert settings and set-up, alert guide. */
public class HeatingControlTest extends SignedInScreenTest {

    @Test
    public void setsTheModeAndTheTemperature() {
        HeatingControlFragment screen = show(HeatingControlFragment.class, null);
        assertEquals("19.5°", ((TextView) screen.getView().findViewById(R.id.inside_temperature)).getText().toString());
        // The mode changer's second child is expected to select MANUAL.
        screen.mModeChanger.getChildAt(1).performClick();
        await(() -> ThermostatMode.MANUAL.equals(HeatingModel.getInstance().getMode(HiveCloud.HEATING)));

        TempControlView dial = screen.getView().findViewById(R.id.heating_control_view);
        // The value one step above the dial's middle is read before the drag, as the target the
        // drag should land on.
        float next = Float.parseFloat(dial.getDisplayValue(dial.getMiddleIndex() + 1));
        int middle = dial.getHeight() / 2;
        touch(dial, MotionEvent.ACTION_DOWN, middle);
        // Dragging up from the middle by 27% of the dial's height is expected to move the dial one
        // step.
        touch(dial, MotionEvent.ACTION_MOVE, middle - dial.getHeight() * 27 / 100);
        touch(dial, MotionEvent.ACTION_UP, middle - dial.getHeight() * 27 / 100);
        // The looper runs one second, then computeScroll advances the dial's scroll, then two more
        // seconds let the scroll finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dial.computeScroll();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> HeatingModel.getInstance().getTargetTemp(HiveCloud.HEATING) == next);
        // A delta of 0 requires the cloud to hold exactly the dial's value.
        assertEquals(next, cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble(), 0);
    }

    /**
     * Each event sits at the dial's horizontal centre, so only y varies between events.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void changesTheBoostTemperature() {
        HeatingBoostFragment screen = show(HeatingBoostFragment.class, null);
        // The callback is called directly rather than through the boost screen's views.
        screen.onTemperatureSet(23f);
        await(() -> HeatingModel.getInstance().getTargetTemp(HiveCloud.HEATING) == 23f);
        assertEquals(23.0, cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble(), 0);
    }

    @Test
    public void theIntroductionIsShownOnceAndClosesWithItsResult() {
        show(HeatingIntroFragment.class, null);
        // Showing the introduction marks it as shown before any tap.
        assertTrue(uk.co.lantenex.hive.model.HiveAppStatusModel.getInstance().isHeatingIntroShown());
        host.findViewById(R.id.ok_button).performClick();
        assertEquals(995, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }

    @Test
    public void savesTheAlertChannelsAndKeepsOneSelected() {
        // the settings in their own screen, as HeatingAlertsActivity.start opens them
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // start records its intent on the application's shadow, and the next line takes that
        // intent and builds the activity from it.
        HeatingAlertsActivity.start(app);
        Activity alerts = org.robolectric.Robolectric.buildActivity(HeatingAlertsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ((CompoundButton) alerts.findViewById(R.id.alert_switch)).setChecked(true);
        CompoundButton push = alerts.findViewById(R.id.push_check_box);
        // Once alerts are on, push is already checked.
        assertTrue(push.isChecked());
        push.setChecked(false);
        assertTrue("the only channel stays selected", push.isChecked());
        ((CompoundButton) alerts.findViewById(R.id.email_check_box)).setChecked(true);
        alerts.findViewById(R.id.hive_toolbar_button_next).performClick();
        // The rule is written asynchronously, so the list is awaited before its first entry is
        // read.
        await(() -> !cloud.rules().isEmpty());
        JsonObject rule = cloud.rules().get(0);
        assertEquals(HiveCloud.BOILER_MODULE, rule.get("nodeId").getAsString());
        // Only the rule's text is searched for the email action.
        assertTrue(rule.toString().contains("SendEmail"));
    }

    @Test
    public void theAlertGuideDismissesTheAlert() {
        report(HiveCloud.BOILER_MODULE, "heatingAlert", "HEATING_OFF");
        HeatingTroubleshootingAlertFragment screen = show(HeatingTroubleshootingAlertFragment.class, null);
        // The guide becomes visible only after the reported alert has reached it.
        await(() -> screen.getView().getVisibility() == View.VISIBLE);
        host.findViewById(R.id.reminder_guide_primary).performClick();
        await(() -> "NONE".equals(cloud.attribute(HiveCloud.BOILER_MODULE, "heatingAlert").getAsString()));
        await(() -> screen.getView().getVisibility() == View.GONE);
        // Dismissing hides the guide's view but leaves the host open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void setsTheAlertsUpFromTheIntroduction() {
        show(HeatingAlertsIntroductionFragment.class, null);
        host.findViewById(R.id.learn_more).performClick();
        // Learn more and then setup now lead to the alert settings page.
        idle();
        host.findViewById(R.id.setup_now).performClick();
        idle();
        assertFalse("nothing to save before the alerts are on", host.findViewById(R.id.doneButton).isEnabled());
        ((CompoundButton) host.findViewById(R.id.alertSwitch)).setChecked(true);
        ((CompoundButton) host.findViewById(R.id.emailCheckBox)).setChecked(true);
        ((CompoundButton) host.findViewById(R.id.pushCheckBox)).setChecked(false);
        host.findViewById(R.id.doneButton).performClick();
        await(() -> !cloud.rules().isEmpty());
        // Maps each action type to its status, and a repeated type would keep its last status.
        java.util.Map<String, String> actions = new java.util.HashMap<>();
        cloud.rules().get(0).getAsJsonArray("actions").forEach(action -> actions.put(
                action.getAsJsonObject().get("type").getAsString(), action.getAsJsonObject().get("status").getAsString()));
        assertEquals("ACTIVE", actions.get("SendEmail"));
        assertEquals("INACTIVE", actions.get("PushNotification"));
        // Saving also finishes the host.
        await(host::isFinishing);
    }
}
