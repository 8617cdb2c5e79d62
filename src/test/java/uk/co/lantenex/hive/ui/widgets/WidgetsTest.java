/*
 * Tests the home-screen widgets against a HiveCloud instance that setUp starts fresh for each
 * test. Widgets are created through Robolectric's ShadowAppWidgetManager, configured through their
 * setup or chooser activities, drawn by running the services those steps started, and triggered by
 * calling a provider's onReceive with an action string. Most tests sign in first so the account
 * and nodes are loaded. They then assert either on the text of the widget's drawn views or on the
 * attribute the cloud ends up holding. runStartedServices takes the system's place by draining
 * each started service intent and calling onHandleIntent directly on the test thread.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.function.BooleanSupplier;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.widgets.boost.heatingboost.WidgetHeatingBoostConfigActivity;
import uk.co.lantenex.hive.ui.widgets.boost.heatingboost.WidgetHeatingBoostProvider;
import uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost.WidgetHotWaterBoostConfigActivity;
import uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost.WidgetHotWaterBoostProvider;
import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationProvider;
import uk.co.lantenex.hive.ui.widgets.advance.WidgetAdvanceProvider;
import uk.co.lantenex.hive.ui.widgets.pmz.AdvanceWidgetPMZChooser;
import uk.co.lantenex.hive.ui.widgets.pmz.InformationWidgetPMZChooser;
import uk.co.lantenex.hive.ui.widgets.pmz.TemperaturePickerWidgetPMZChooser;
import uk.co.lantenex.hive.ui.widgets.preset.WidgetPresetConfigActivity;
import uk.co.lantenex.hive.ui.widgets.preset.WidgetPresetProvider;
import uk.co.lantenex.hive.ui.widgets.temperaturepicker.WidgetTemperaturePickerActivity;
import uk.co.lantenex.hive.ui.widgets.temperaturepicker.WidgetTemperaturePickerProvider;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The native home-screen widgets: set up through their screens, drawn by their services, tapped through their providers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Started fresh in setUp; tests read it to check what the widgets sent.
     */
    private HiveCloud cloud;
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Fixes the UK locale so that number formatting such as 22.5 matches the asserted strings.
        java.util.Locale.setDefault(java.util.Locale.UK);
        app = RuntimeEnvironment.getApplication();
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        cloud = HiveCloud.start();
        // Stores the cloud's credentials so that later requests are made as that user.
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        HiveAppStatusModel.getInstance().resetData(); // widgets of an earlier test are not this one's
    }

    /** Signs in: the user's account and home read, as the start does. */
    private void signIn() {
        // One flag per request; await returns once both have answered, so a failed sign-in shows
        // up only later as missing data.
        boolean[] done = new boolean[2];
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(callback(done, 0));
        RefreshController.getInstance().getAndSaveAllNodes(callback(done, 1));
        await(() -> done[0] && done[1]);
    }

    private static <T> ResponseCallback<T> callback(boolean[] done, int index) {
        // The response is ignored; either outcome sets the flag at index.
        return new ResponseCallback<T>(null) {
            @Override
            public void onSuccess(T response) {
                done[index] = true;
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                done[index] = true;
            }
        };
    }

    private static void await(BooleanSupplier condition) {
        // Ten-second wall-clock limit; each pass idles the main looper so posted callbacks run,
        // then sleeps 5 ms so other threads can make progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("No answer from the stand-in");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the widget services started so far, as the system would. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent started;
        // Loops until no started intent is left, so services started while another one is handled
        // are also run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // The service class is loaded by name from the intent's component and created through
            // Robolectric, so onCreate runs before the intent is handled.
            Class<?> type = Class.forName(started.getComponent().getClassName());
            android.app.IntentService service = (android.app.IntentService)
                    Robolectric.buildService((Class<android.app.Service>) type, started).create().get();
            // AppWidgetServiceBase subclasses get onHandleIntent called directly; any other
            // IntentService is reached by reflection, because the method is protected in
            // IntentService.
            if (service instanceof AppWidgetServiceBase) {
                ((AppWidgetServiceBase) service).onHandleIntent(started);
            } else {
                java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, started);
            }
        }
    }

    private String text(int appWidgetId, int viewId) {
        // Reads the view ShadowAppWidgetManager keeps for the widget's last update and returns
        // that TextView's text.
        return ((TextView) widgets.getViewFor(appWidgetId).findViewById(viewId)).getText().toString();
    }

    private static Intent forWidget(Class<?> type, int appWidgetId) {
        // Every widget screen and provider used here takes the widget id from EXTRA_APPWIDGET_ID.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    @Test
    public void presetWidgetIsSetUpThenSetsItsTemperature() throws Exception {
        // Created before sign-in and not yet configured, so its first drawing shows the
        // placeholder "--°".
        int id = widgets.createWidget(WidgetPresetProvider.class, R.layout.widget_preset_layout);

        signIn();
        runStartedServices();
        assertEquals("--\u00B0", text(id, R.id.widget_preset_circle_text));

        Activity setup = Robolectric.buildActivity(WidgetPresetConfigActivity.class,
                forWidget(WidgetPresetConfigActivity.class, id)).setup().get();
        ((TempWheelView) setup.findViewById(R.id.widget_config_temperature)).setTemperature(22f);
        // Saving finishes the setup activity with RESULT_OK, the result the platform expects from
        // a widget configuration activity.
        setup.findViewById(R.id.widget_config_save).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        runStartedServices();
        // Running the services again redraws the widget with the chosen 22 degrees.
        assertEquals("22\u00B0", text(id, R.id.widget_preset_circle_text));

        // A tap is simulated by sending the provider this action directly; the cloud's heating
        // target should then become 22.
        new WidgetPresetProvider().onReceive(app, forWidget(WidgetPresetProvider.class, id)
                .setAction("update_and_launch_app_from_widget"));
        await(() -> cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble() == 22.0);
    }

    @Test
    public void heatingBoostWidgetBoostsForTheChosenHours() throws Exception {
        signIn();
        int id = widgets.createWidget(WidgetHeatingBoostProvider.class, R.layout.widget_boost_layout);
        Activity setup = Robolectric.buildActivity(WidgetHeatingBoostConfigActivity.class,
                forWidget(WidgetHeatingBoostConfigActivity.class, id)).setup().get();
        ((android.widget.RadioGroup) setup.findViewById(R.id.widget_config_durations)).check(2);
        // The radio button with view id 2 is checked, and saving must store 2 hours as this
        // widget's boost time.
        setup.findViewById(R.id.widget_config_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(2, HiveAppStatusModel.getInstance().getWidgetsBoostTime(id));

        new WidgetHeatingBoostProvider().onReceive(app, forWidget(WidgetHeatingBoostProvider.class, id)
                .setAction("boost_from_widget"));
        await(() -> "BOOST".equals(cloud.attribute(HiveCloud.HEATING, "activeHeatCoolMode").getAsString()));
        // A 2-hour boost arrives as a 120-minute schedule lock.
        assertEquals(120, cloud.attribute(HiveCloud.HEATING, "scheduleLockDuration").getAsInt());
    }

    @Test
    public void hotWaterBoostWidgetBoostsTheHotWater() throws Exception {
        signIn();
        int id = widgets.createWidget(WidgetHotWaterBoostProvider.class, R.layout.widget_boost_layout);
        Activity setup = Robolectric.buildActivity(WidgetHotWaterBoostConfigActivity.class,
                forWidget(WidgetHotWaterBoostConfigActivity.class, id)).setup().get();
        ((android.widget.RadioGroup) setup.findViewById(R.id.widget_config_durations)).check(1);
        setup.findViewById(R.id.widget_config_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        new WidgetHotWaterBoostProvider().onReceive(app, forWidget(WidgetHotWaterBoostProvider.class, id)
                .setAction("boost_from_widget"));
        await(() -> "BOOST".equals(cloud.attribute(HiveCloud.HOT_WATER, "activeHeatCoolMode").getAsString()));
        // The radio id 1 saved earlier gives a 60-minute lock.
        assertEquals(60, cloud.attribute(HiveCloud.HOT_WATER, "scheduleLockDuration").getAsInt());
    }

    @Test
    public void temperaturePickerSetsTheChosenTemperature() throws Exception {
        signIn();
        int id = widgets.createWidget(WidgetTemperaturePickerProvider.class, R.layout.widget_temperature_picker_layout);
        // set up: a home with one zone, which the chooser takes at once
        Robolectric.buildActivity(TemperaturePickerWidgetPMZChooser.class,
                forWidget(TemperaturePickerWidgetPMZChooser.class, id)).setup();
        Activity picker = Robolectric.buildActivity(WidgetTemperaturePickerActivity.class,
                forWidget(WidgetTemperaturePickerActivity.class, id)).setup().get();
        ((TempWheelView) picker.findViewById(R.id.widget_config_temperature)).setTemperature(19.5f);
        picker.findViewById(R.id.widget_config_save).performClick();
        // Exact equality holds because 19.5 is exact in binary.
        await(() -> cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble() == 19.5);
    }

    /** Advance: the heating goes to the temperature of the schedule's next slot (the stand-in's day is the same every day). */
    @Test
    public void advanceWidgetMovesToTheNextSlot() throws Exception {
        signIn();
        int id = widgets.createWidget(WidgetAdvanceProvider.class, R.layout.widget_advance_layout);
        Robolectric.buildActivity(AdvanceWidgetPMZChooser.class, forWidget(AdvanceWidgetPMZChooser.class, id)).setup();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The current time as minutes since midnight, the same unit as starts, in which 390 is
        // 06:30 and 1320 is 22:00.
        int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        int[] starts = {390, 510, 720, 840, 990, 1320};
        double[] temperatures = {20, 16, 16, 16, 21, 16};
        double next = 20;
        // Scanning back from the last slot keeps the earliest start later than now. If no slot is
        // left today, next stays 20, the first slot's temperature. At 10:00 (600) the scan ends on
        // the 12:00 slot, so 16; at 23:00 (1380) it stays 20.
        for (int i = starts.length - 1; i >= 0; i--) {
            next = starts[i] > minutes ? temperatures[i] : next;
        }
        double expected = next;
        // Counted before the tap, so only a PUT to the heating node sent after it is awaited.
        int sent = cloud.requests().size();

        new WidgetAdvanceProvider().onReceive(app, forWidget(WidgetAdvanceProvider.class, id)
                .setAction("update_app_from_widget"));
        await(() -> cloud.requests().subList(sent, cloud.requests().size()).stream()
                .anyMatch(r -> r.startsWith("PUT") && r.contains(HiveCloud.HEATING)));
        assertEquals(expected, cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble(), 0.01);
    }

    @Test
    public void informationWidgetShowsItsZoneOnceChosen() throws Exception {
        signIn();
        cloud.setAttribute(HiveCloud.HEATING, "temperature", 22.5); // the widget's own refresh reads it
        int id = widgets.createWidget(WidgetInformationProvider.class, R.layout.widget_information_layout);
        // a home with one zone: the chooser takes it at once and the provider refreshes the widget
        Activity chooser = Robolectric.buildActivity(InformationWidgetPMZChooser.class,
                forWidget(InformationWidgetPMZChooser.class, id)).setup().get();
        assertTrue(chooser.isFinishing());
        // Services are run on every poll because the provider's refresh may start them later; the
        // loop ends once the inside temperature is no longer the placeholder.
        await(() -> {
            try {
                runStartedServices();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !"--\u00B0".equals(text(id, R.id.widget_inside_temp_circle_text));
        });
        // Target temperature that HeatingModel holds for the heating node after sign-in.
        float target = model.HeatingModel.getInstance().getTargetTemp(HiveCloud.HEATING);
        // The expected label is taken from the colour table at index (target - 7) * 2, so a target
        // of 20 reads entry 26.
        assertEquals(uk.co.lantenex.hive.utils.temperature.TemperatureConverter.getTemperatureColors()[(int) ((target - 7) * 2)]
                .getLabel() + "\u00B0", text(id, R.id.widget_target_temp_circle_text));
        assertEquals("22.5\u00B0", text(id, R.id.widget_inside_temp_circle_text));
    }

    @Test
    public void widgetNotAddedSaysWhyAndNeedsItsTexts() {
        // Both extras are string resource ids, not text.
        Intent intent = new Intent(app, WidgetNotAddedActivity.class)
                .putExtra("title", R.string.noDeviceForWidgetTitle)
                .putExtra("message", R.string.noDeviceForWidgetMsg);
        Robolectric.buildActivity(WidgetNotAddedActivity.class, intent).setup();
        // The latest dialog must be the support-library AlertDialog that the screen shows.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.noDeviceForWidgetMsg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        try {
            // With neither extra, setup must throw IllegalArgumentException; if it returns
            // normally the test fails.
            Robolectric.buildActivity(WidgetNotAddedActivity.class, new Intent(app, WidgetNotAddedActivity.class)).setup();
            fail("A widget-not-added screen without its texts is refused");
        } catch (IllegalArgumentException expected) {
            // the code checks for both texts
        }
    }
}
