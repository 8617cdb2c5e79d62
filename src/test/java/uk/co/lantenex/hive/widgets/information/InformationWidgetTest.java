/*
 * Exercises the information widget with Robolectric shadows, and JsSide makes the calls the
 * JavaScript would make to InformationWidgetPackage. JsSide.started and JsSide.tasks read back the
 * service intents and headless tasks that were started. addWidget creates a widget before each
 * test. runTask runs the latest WidgetRequestTask so the task it started can be read, and show
 * runs InformationWidgetViewService on each intent handed to it before the widget's views are
 * checked. Tests cover choosing, showing and refreshing a zone, configuration with no zones, and
 * rejection of bad data.
 */
package uk.co.lantenex.hive.widgets.information;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.widgets.JsSide;
import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.configuration.ConfigurationMessageActivity;
import uk.co.lantenex.hive.widgets.information.configuration.PmzSelectorFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.widgets.JsSide.array;
import static uk.co.lantenex.hive.widgets.JsSide.map;

/**
 * The information widget: its configuration asks the JavaScript for the heating zones and lets the user pick one;
 * the widget then shows the zone's temperatures the JavaScript sends, and refreshes when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Id of the widget created for the current test, passed to the configuration, the JavaScript
     * calls and the preferences.
     */
    private int widgetId;

    @Before
    public void addWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Registers a widget for the provider with its layout and returns the new id.
        widgetId = widgets.createWidget(InformationWidgetProvider.class, R.layout.widget_information_layout);
    }

    @Test
    public void chosenZoneIsShownAndRefreshed() throws Exception {
        Activity activity = Robolectric.buildActivity(InformationWidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // The configuration screen first starts a request whose task asks the JavaScript for
        // configuration.
        assertEquals("ACTION_REQUEST_WIDGET_CONFIGURATION", runTask().getData().getString("EXTRA_ACTION"));

        // The answer offers two zones, and a value of true means the data was accepted.
        assertEquals(true, JsSide.call(new InformationWidgetPackage(), "InformationWidget", "onConfiguration",
                map("isLoggedIn", true, "areWidgetsSupported", true, "zones", array(
                        map("name", "Downstairs", "heatingProductId", "h1"),
                        map("name", "Upstairs", "heatingProductId", "h2")))).value);
        // Idling lets the main thread build the zone selector before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PmzSelectorFragment selector = (PmzSelectorFragment) ((android.support.v7.app.AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(PmzSelectorFragment.TAG);
        ListView zones = selector.getView().findViewById(R.id.widget_list_pmz_selector);
        assertEquals(2, zones.getCount());
        // Position 1 is Upstairs, so h2 is expected below.
        shadowOf(zones).performItemClick(1);
        selector.getView().findViewById(R.id.positiveBtn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("h2", preferences().getSelectedPmz(widgetId).getHeatingProductId());
        // Accepting the choice starts an update request carrying the chosen product id.
        Map<String, Object> update = runTask().getData().toHashMap();
        assertEquals("ACTION_REQUEST_WIDGET_UPDATE", update.get("EXTRA_ACTION"));
        assertEquals("h2", update.get("EXTRA_HEATING_PRODUCT_ID"));

        // The display values in information() are shown as given, hence the exact strings checked
        // next.
        assertEquals(true, JsSide.call(new InformationWidgetPackage(), "InformationWidget", "onInformation",
                widgetId, information()).value);
        show();
        assertEquals("19.5°", text(R.id.widget_inside_temp_circle_text));
        assertEquals("21.0°", text(R.id.widget_target_temp_circle_text));

        // a tap on refresh: the widget shows its progress and asks the JavaScript again
        widgets.getViewFor(widgetId).findViewById(R.id.widget_refresh_button).performClick();
        // Idling after the tap on refresh lets the widget start its request and show progress.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> requests = JsSide.started(WidgetRequestTask.class);
        show();
        assertEquals(android.view.View.VISIBLE,
                widgets.getViewFor(widgetId).findViewById(R.id.widget_progressBar).getVisibility());
        Robolectric.buildService(WidgetRequestTask.class, requests.get(0)).create().startCommand(0, 1);
        // The last task is flagged as a refresh.
        assertEquals(true, lastTask().getData().toHashMap().get("EXTRA_IS_REFRESH"));
    }

    @Test
    public void noZoneForTheWidgetIsExplained() throws Exception {
        Activity activity = Robolectric.buildActivity(InformationWidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // An empty zone list leaves nothing to choose.
        JsSide.call(new InformationWidgetPackage(), "InformationWidget", "onConfiguration",
                map("isLoggedIn", true, "areWidgetsSupported", true, "zones", array()));
        shadowOf(Looper.getMainLooper()).idle();

        // The configuration is cancelled, and a message activity is started in its place.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Intent message = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(ConfigurationMessageActivity.class, message).setup();
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(app.getString(R.string.noDeviceForWidgetTitle), title.getText().toString());
        // No zone is stored for the widget.
        assertNull(preferences().getSelectedPmz(widgetId));
    }

    @Test
    public void wrongDataFromTheJavaScriptIsRefused() throws Exception {
        // widgetId + 1 was never created, so the data is refused as for an unknown widget.
        JsSide.Answer unknownWidget = JsSide.call(new InformationWidgetPackage(), "InformationWidget",
                "onInformation", widgetId + 1, information());
        assertEquals("ERROR_INVALID_WIDGET", unknownWidget.errorCode);

        JsSide.Answer missingKeys = JsSide.call(new InformationWidgetPackage(), "InformationWidget",
                "onConfiguration", map("isLoggedIn", true));
        assertEquals("ERROR_INVALID_DATA", missingKeys.errorCode);
        // The message lists both absent keys, in this order.
        assertEquals("Data passed did not contain expected key(s): areWidgetsSupported, zones",
                missingKeys.errorMessage);

        // an update request without a zone starts no task
        int tasks = JsSide.tasks().size();
        // The request task is created, started and destroyed with no zone, and the task count must
        // not change.
        Robolectric.buildService(WidgetRequestTask.class, new RequestUpdateIntent(app, widgetId, null))
                .create().startCommand(0, 1).destroy();
        assertEquals(tasks, JsSide.tasks().size());
        // nor does a widget without a zone keep the phone awake when it is updated
        widgets.createWidget(InformationWidgetProvider.class, R.layout.widget_information_layout);
        // Creating a second widget with no zone leads to an update; any wake lock must be absent
        // or already released.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock == null || !lock.isHeld());
    }

    private static com.facebook.react.bridge.WritableNativeMap information() {
        // inside and target display values are the ones the test reads back from the widget.
        return map("isLoggedIn", true, "isHolidayMode", false, "pmzCount", 2, "isRequestedPmzAvailable", true,
                "insideTempDisplayValue", "19.5°", "targetTempDisplayValue", "21.0°",
                "outsideTempDisplayValue", "8°", "targetReachedStatus", 2, "postCodeDisplayValue", "SW1",
                "weatherTypeDisplayValue", "day_sunny");
    }

    /** Runs the request task the widget last started and returns the JavaScript task it started. */
    private HeadlessJsTaskConfig runTask() {
        // Takes the most recently started request intent; fails when none was started.
        List<Intent> requests = JsSide.started(WidgetRequestTask.class);
        Robolectric.buildService(WidgetRequestTask.class, requests.get(requests.size() - 1)).create()
                .startCommand(0, 1);
        return lastTask();
    }

    private static HeadlessJsTaskConfig lastTask() {
        // Fails when no task was started.
        return JsSide.tasks().get(JsSide.tasks().size() - 1);
    }

    /** Runs the view service on what the widget was handed. */
    private void show() {
        for (Intent intent : JsSide.started(InformationWidgetViewService.class)) {
            // handleIntent runs each intent synchronously, so the views are updated when show
            // returns.
            Robolectric.buildIntentService(InformationWidgetViewService.class, intent).create().handleIntent();
        }
    }

    private String text(int id) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    private WidgetPreferences preferences() {
        // A fresh factory is built on each call, so it reads whatever is stored at that moment.
        return new WidgetSharedPreferencesFactory(app, new DataMarshaller()).getInformationPreferences();
    }
}
