/*
 * Exposes the actions widget to React Native JavaScript under the name ActionsWidget. Each notify
 * method looks up every placed actions widget, sends converted data to each one through
 * IntentWidgetNotifier with a Type chosen per call, and resolves the promise with true, even when
 * no widget exists. JavaScript maps become Action objects built from their "id" and "name"
 * strings.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.appwidget.AppWidgetManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.widgets.IntentWidgetNotifier;
import uk.co.lantenex.hive.widgets.WidgetNotifier;
import uk.co.lantenex.hive.widgets.WidgetRetriever;

@ReactModule(name = ActionsWidgetModule.MODULE_NAME)
public class ActionsWidgetModule extends ReactContextBaseJavaModule {
    static final String MODULE_NAME = "ActionsWidget";

    private final IntentWidgetNotifier mWidgetNotifier;
    private final WidgetRetriever mWidgetRetriever;

    public ActionsWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mWidgetNotifier = new IntentWidgetNotifier(reactContext);
        mWidgetRetriever = new WidgetRetriever(reactContext, AppWidgetManager.getInstance(reactContext));
    }

    /**
     * Sends null data, since the NOT_LOGGED_IN update carries no payload.
     */
    @ReactMethod
    public void onLoggedOut(Promise promise) {
        for (int widgetId : mWidgetRetriever.getAllActionsWidgetIds()) {
            mWidgetNotifier.notifyUpdate(WidgetNotifier.Type.NOT_LOGGED_IN, widgetId, null);
        }
        promise.resolve(Boolean.TRUE);
    }

    @ReactMethod
    public void onActions(ReadableArray actions, final Promise promise) {
        // The array is converted again for each widget, so every notification gets its own
        // ArrayList.
        for (int widgetId : mWidgetRetriever.getAllActionsWidgetIds()) {
            mWidgetNotifier.notifyUpdate(WidgetNotifier.Type.ACTIONS, widgetId, toActions(actions));
        }
        promise.resolve(Boolean.TRUE);
    }

    /**
     * Errors and triggers share Type ACTION and differ only in going through notifyError rather
     * than notifyUpdate.
     */
    @ReactMethod
    public void onError(ReadableMap action, Promise promise) {
        for (int widgetId : mWidgetRetriever.getAllActionsWidgetIds()) {
            mWidgetNotifier.notifyError(WidgetNotifier.Type.ACTION, widgetId, toAction(action));
        }
        promise.resolve(Boolean.TRUE);
    }

    @ReactMethod
    public void onTriggered(ReadableMap action, Promise promise) {
        for (int widgetId : mWidgetRetriever.getAllActionsWidgetIds()) {
            mWidgetNotifier.notifyUpdate(WidgetNotifier.Type.ACTION, widgetId, toAction(action));
        }
        promise.resolve(Boolean.TRUE);
    }

    /**
     * Resolves with an empty array when no actions widget is placed.
     */
    @ReactMethod
    public void getWidgets(Promise promise) {
        List<Integer> widgetIds = mWidgetRetriever.getAllActionsWidgetIds();
        WritableNativeArray result = new WritableNativeArray();
        for (Integer id: widgetIds) {
            result.pushInt(id);
        }
        promise.resolve(result);
    }

    private ArrayList<Action> toActions(ReadableArray actions) {
        ArrayList<Action> validActions = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            validActions.add(toAction(actions.getMap(i)));
        }
        return validActions;
    }

    /**
     * Builds an Action from the id and name only; any other keys in the map are ignored.
     */
    private Action toAction(ReadableMap actionObj) {
        String id = actionObj.getString("id");
        String name = actionObj.getString("name");
        return new Action(id, name);
    }

    /**
     * Matches the ReactModule annotation and the package's module info, since all of them use
     * MODULE_NAME.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
