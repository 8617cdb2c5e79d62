/*
 * Robolectric tests of the actions widget end to end, with no JavaScript running. Each test adds a
 * widget through the shadow AppWidgetManager, then plays the JavaScript side through JsSide: it
 * runs the headless task services the provider started and calls the ActionsWidget module's
 * methods. Changes reach the widget only when showNext handles the ActionsViewService intents
 * queued since the last call. Results are read back from the shadow widget's view, the grid's
 * RemoteViewsFactory and the WidgetCache. So a module call must be followed by showNext before its
 * effect can be checked.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.JsSide;
import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.WidgetsPackage;
import uk.co.lantenex.hive.widgets.information.DataMarshaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.widgets.JsSide.array;
import static uk.co.lantenex.hive.widgets.JsSide.map;

/**
 * The actions widget: added to the home screen it asks the JavaScript for the actions, shows what the JavaScript
 * sends back, and triggers the action tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void addWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Binds a new widget id to the provider with this layout. The first test expects this to
        // have started exactly one GetActionsTask.
        widgetId = widgets.createWidget(ActionsWidgetProvider.class, R.layout.actions_widget_layout);
    }

    @Test
    public void newWidgetAsksForTheActionsAndShowsThem() throws Exception {
        // the provider asks the JavaScript through the headless task
        List<Intent> requests = JsSide.started(GetActionsTask.class);
        assertEquals(1, requests.size());
        // startCommand reaches HeadlessJsTaskService.onStartCommand, which hands the task config
        // to HeadlessJsTaskContext, where tasks() reads it.
        Robolectric.buildService(GetActionsTask.class, requests.get(0)).create().startCommand(0, 1);
        HeadlessJsTaskConfig task = JsSide.tasks().get(0);
        assertEquals("ActionsUpdateRequest", task.getTaskKey());
        // Compared as a double because numbers in task data cross as JavaScript numbers, so a
        // widget id of 5 appears as 5.0.
        assertEquals((double) widgetId, task.getData().toHashMap().get("EXTRA_APP_WIDGET_ID"));
        assertNotNull(cache().getAddedTime(widgetId, TimeUnit.MILLISECONDS));

        // the JavaScript answers with the actions
        WritableNativeArray actions = array(map("id", "a1", "name", "Morning"), map("id", "a2", "name", "Away"));
        assertEquals(Boolean.TRUE, JsSide.call(new ActionsWidgetPackage(), "ActionsWidget", "onActions", actions).value);
        // The module's answer shows on the widget only once the queued ActionsViewService intents
        // are handled.
        showNext();

        View view = widgets.getViewFor(widgetId);
        assertEquals(View.VISIBLE, view.findViewById(R.id.actions_grid).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.message).getVisibility());
        assertEquals("Away", cache().getViewModelActions().get(1).getName());

        // the grid draws each action
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.setupService(GridService.class)
                .onGetViewFactory(GridService.getIntent(app, widgetId));
        grid.onCreate();
        // onDataSetChanged is where a RemoteViewsFactory loads its items, so getCount is read
        // after it.
        grid.onDataSetChanged();
        assertEquals(2, grid.getCount());
        // apply inflates the RemoteViews into a real View so its text can be read. A null parent
        // is enough for a single item.
        View item = grid.getViewAt(0).apply(app, null);
        assertEquals("Morning", ((TextView) item.findViewById(R.id.action_name)).getText().toString());
    }

    @Test
    public void tappedActionIsTriggeredAndShownDone() throws Exception {
        JsSide.call(new ActionsWidgetPackage(), "ActionsWidget", "onActions", array(map("id", "a1", "name", "Morning")));
        showNext();

        // the tap: the grid's fill-in intent on the provider's template
        Intent tap = new PendingBroadcastFactory(app).getTriggerActionIntentFillIn(cache().getViewModelActions().get(0));
        tap.setClass(app, ActionsWidgetProvider.class).setAction(PendingBroadcastFactory.ACTION_TRIGGER_ACTION)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Calls onReceive directly instead of broadcasting, so the tap is handled before the next
        // line runs.
        new ActionsWidgetProvider().onReceive(app, tap);
        // onReceive has started the trigger task service. showNext takes only ActionsViewService
        // intents, so this intent would stay queued either way.
        List<Intent> triggers = JsSide.started(TriggerActionTask.class);
        showNext();
        assertEquals(Action.State.TRIGGERED, cache().getViewModelActions().get(0).getState());

        Robolectric.buildService(TriggerActionTask.class, triggers.get(0)).create().startCommand(0, 1);
        // tasks() is oldest first, so the last entry is the trigger task just started.
        HeadlessJsTaskConfig task = JsSide.tasks().get(JsSide.tasks().size() - 1);
        assertEquals("ActionsTriggerRequest", task.getTaskKey());
        assertEquals("a1", task.getData().getString("EXTRA_ACTION_TO_TRIGGER_ID"));

        // the JavaScript reports it done: shown for a moment, counted as a success, then back to the list
        JsSide.call(new ActionsWidgetPackage(), "ActionsWidget", "onTriggered", map("id", "a1", "name", "Morning"));
        showNext();
        assertEquals(Action.State.NONE, cache().getViewModelActions().get(0).getState());
        JsSide.Answer events = JsSide.call(new WidgetsPackage(), "EventTracker", "getEvents");
        // Events come back as an array of maps, and toArrayList turns each map into a HashMap, so
        // the first event's status is read with Map.get.
        assertEquals("success", ((java.util.Map<?, ?>) ((WritableNativeArray) events.value).toArrayList().get(0))
                .get("status"));
    }

    @Test
    public void noActionsAndSignedOutShowAMessage() throws Exception {
        // An empty array is the answer of a signed-in user with no actions.
        JsSide.call(new ActionsWidgetPackage(), "ActionsWidget", "onActions", new WritableNativeArray());
        showNext();
        TextView message = widgets.getViewFor(widgetId).findViewById(R.id.message);
        assertEquals(app.getString(R.string.noActions), message.getText().toString());

        JsSide.call(new ActionsWidgetPackage(), "ActionsWidget", "onLoggedOut");
        showNext();
        message = widgets.getViewFor(widgetId).findViewById(R.id.message);
        assertEquals(app.getString(R.string.notLoggedIn), message.getText().toString());
        // Signing out also empties the cached actions, besides changing the message.
        assertTrue(cache().getCachedActions().isEmpty());
    }

    /** Runs the view service on what the widget was last handed. */
    private void showNext() {
        for (Intent intent : JsSide.started(ActionsViewService.class)) {
            Robolectric.buildIntentService(ActionsViewService.class, intent).create().handleIntent();
        }
    }

    private WidgetCache cache() {
        // Builds a new factory on each call, which reads the cache from shared preferences, so
        // every check sees what the services last stored.
        return new WidgetSharedPreferencesFactory(app, new DataMarshaller()).getActionsCache();
    }
}
