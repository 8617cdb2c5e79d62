/*
 * Drives the security widget under Robolectric. Before each test a widget instance is created; the
 * test then taps its rendered views and runs by hand the services whose intents JsSide records.
 * Requests going to JavaScript are read as headless task configs from JsSide.tasks(), and replies
 * come in through JsSide.call on the WidgetsPackage module. Views are read only after show() has
 * run SecurityViewService on the recorded intents, so each check keeps the order: call, then
 * show(), then read.
 */
package uk.co.lantenex.hive.widgets.security;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import uk.co.lantenex.hive.widgets.JsSide;
import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetsPackage;
import uk.co.lantenex.hive.widgets.actions.ActionsWidgetProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The security widget: asks the JavaScript for the security mode, shows the mode or the alarm the JavaScript sends,
 * and hands the user's taps (another mode, stop the alarm) back to the JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Id of the one security widget each test starts with; the task requests carry it back as
     * EXTRA_APP_WIDGET_ID.
     */
    private int widgetId;

    @Before
    public void addWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Binding the provider here is what leaves the GetSecurityDataTask request that
        // modeIsShownAndChanged reads without any tap.
        widgetId = widgets.createWidget(SecurityWidgetProvider.class, R.layout.security_widget_layout);
    }

    @Test
    public void modeIsShownAndChanged() throws Exception {
        HeadlessJsTaskConfig request = runTask(GetSecurityDataTask.class);
        assertEquals("SecurityUpdateRequest", request.getTaskKey());
        // Numbers cross the React bridge as doubles, so the int id is cast to compare equal to the
        // map's value.
        assertEquals((double) widgetId, request.getData().toHashMap().get("EXTRA_APP_WIDGET_ID"));

        JsSide.call(new WidgetsPackage(), "SecurityWidget", "showSelectedSecurityMode", "away");
        show();
        assertEquals(View.VISIBLE, view(R.id.security_mode_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.message_layout).getVisibility());

        // Home applies at once
        tap(R.id.home_mode);
        HeadlessJsTaskConfig change = runTask(ChangeSecurityModeTask.class);
        assertEquals("SecurityModeChangeRequest", change.getTaskKey());
        assertEquals("HOME", change.getData().getString("EXTRA_SECURITY_MODE"));

        // Asleep counts down first
        tap(R.id.asleep_mode);
        // Asleep, unlike Home, starts SecurityModeCounterService, and its first recorded intent is
        // run here by hand.
        Intent counter = JsSide.started(SecurityModeCounterService.class).get(0);
        ServiceController<SecurityModeCounterService> service = Robolectric.buildService(
                SecurityModeCounterService.class, counter).create().startCommand(0, 1);
        List<Intent> ticks = JsSide.started(SecurityViewService.class);
        // Polls up to 100 times at 20 ms, about 2 s, until the counter has asked the view service
        // to show a first tick.
        for (int i = 0; i < 100 && ticks.isEmpty(); i++) {
            Thread.sleep(20);
            ticks = JsSide.started(SecurityViewService.class);
        }
        // the count down (it would run a minute) ends with its service
        service.destroy();
        // The list read here is dropped; the check after the 1.5 s wait expects no further
        // view-service start once the counter service is destroyed, so a count down outliving its
        // service fails the test.
        JsSide.started(SecurityViewService.class);
        Thread.sleep(1500);
        assertTrue(JsSide.started(SecurityViewService.class).isEmpty());
        // The first tick is run only now and must show 59, one second down from the minute.
        Robolectric.buildIntentService(SecurityViewService.class, ticks.get(0)).create().handleIntent();
        assertEquals("59", ((TextView) view(R.id.asleep_mode_counter)).getText().toString());
    }

    @Test
    public void alarmIsStopped() throws Exception {
        // The alarm time is passed as a double, the bridge's number type.
        JsSide.call(new WidgetsPackage(), "SecurityWidget", "showSecurityAlarm", (double) System.currentTimeMillis());
        show();
        assertEquals(View.VISIBLE, view(R.id.alarm_layout).getVisibility());

        tap(R.id.stop_alarm_button);
        HeadlessJsTaskConfig stop = runTask(StopSecurityAlarmTask.class);
        assertEquals("SecurityAlarmStopRequest", stop.getTaskKey());
        assertEquals((double) widgetId, stop.getData().toHashMap().get("EXTRA_APP_WIDGET_ID"));
        show();
        // The spinner is expected after the stop request with no further JavaScript call.
        assertEquals(View.VISIBLE, view(R.id.stop_alarm_spinner).getVisibility());
    }

    @Test
    public void signedOutOrWithoutHomeShieldShowsAMessage() throws Exception {
        JsSide.call(new WidgetsPackage(), "SecurityWidget", "showUserNotLoggedIn");
        show();
        // Each message call has its own show(), so the text read is the one from the latest call.
        assertEquals(app.getString(R.string.notLoggedIn), ((TextView) view(R.id.message)).getText().toString());

        JsSide.call(new WidgetsPackage(), "SecurityWidget", "showNoSecurityEntitlement");
        show();
        assertEquals(app.getString(R.string.no_homeshield), ((TextView) view(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.discover_button).getVisibility());
    }

    @Test
    public void javaScriptLearnsWhichWidgetsAreOnTheHomeScreen() throws Exception {
        // True from the start, because addWidget already placed one security widget.
        assertEquals(true, JsSide.call(new WidgetsPackage(), "SecurityWidget", "hasWidgetInstances").value);
        // No actions widget exists until the one created below, so the same check then flips to
        // true.
        assertEquals(false, JsSide.call(new WidgetsPackage(), "WidgetChecker", "isActionWidgets").value);
        widgets.createWidget(ActionsWidgetProvider.class, R.layout.actions_widget_layout);
        assertEquals(true, JsSide.call(new WidgetsPackage(), "WidgetChecker", "isActionWidgets").value);
        assertEquals(false, JsSide.call(new WidgetsPackage(), "WidgetChecker", "isInformationWidgets").value);
    }

    private void tap(int id) {
        view(id).performClick();
        // Idling the main looper runs what the click posted, so the started services are recorded
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    private HeadlessJsTaskConfig runTask(Class<? extends android.app.Service> task) {
        List<Intent> requests = JsSide.started(task);
        Robolectric.buildService(task, requests.get(0)).create().startCommand(0, 1);
        // The newest entry of JsSide.tasks() is taken as the request this service just made.
        return JsSide.tasks().get(JsSide.tasks().size() - 1);
    }

    /** Runs the view service on what the widget was handed. */
    private void show() {
        // Intents run one after another in recorded order, so a later one's update lands on top of
        // an earlier one's.
        for (Intent intent : JsSide.started(SecurityViewService.class)) {
            Robolectric.buildIntentService(SecurityViewService.class, intent).create().handleIntent();
        }
    }
}
