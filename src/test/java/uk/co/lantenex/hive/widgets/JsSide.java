/*
 * Drives the widgets' native modules the way JavaScript calls reach them. call builds a package's
 * modules, finds the named module and @ReactMethod, and invokes it with an Answer as the trailing
 * promise. map and array build the arguments such calls take, and tasks reads the headless tasks
 * started so far. started collects the service intents the app has started, holding back those not
 * yet asked for across calls within one Application.
 */
package uk.co.lantenex.hive.widgets;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.jstasks.HeadlessJsTaskContext;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app's JavaScript, which does not run here: calls the widgets' native modules as React Native does
 * (through the package registering them) and reads the headless tasks the widgets started.
 */
public final class JsSide {

    /** A promise as JavaScript gets it back. */
    public static final class Answer implements Promise {
        /**
         * Stays null until resolve is called; reject leaves it null and fills the two error fields
         * instead.
         */
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            errorCode = code;
            errorMessage = message;
        }
    }

    private JsSide() {
    }

    public static Answer call(ReactPackage reactPackage, String module, String method, Object... args)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The modules are created afresh on each call, so no module instance is shared between
        // calls.
        for (NativeModule nativeModule : reactPackage.createNativeModules(new ReactApplicationContext(app))) {
            if (!nativeModule.getName().equals(module)) {
                continue;
            }
            // getMethods covers public methods, inherited ones included. The first with this name
            // and @ReactMethod is used, so overloads are not told apart.
            for (Method candidate : nativeModule.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) {
                    Answer answer = new Answer();
                    // The Answer goes last, so the method must take exactly the given arguments
                    // followed by a Promise, or invoke throws IllegalArgumentException. For
                    // example, call(pkg, "ActionsWidget", "onActions", actions) invokes
                    // onActions(actions, answer).
                    Object[] all = Arrays.copyOf(args, args.length + 1);
                    all[args.length] = answer;
                    candidate.invoke(nativeModule, all);
                    return answer;
                }
            }
        }
        throw new AssertionError("No method " + module + "." + method);
    }

    /**
     * Takes alternating keys and values: map("id", "a1", "on", true) puts the string "a1" under id
     * and true under on. An odd count throws ArrayIndexOutOfBoundsException when reading the last
     * value.
     */
    public static WritableNativeMap map(Object... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number is stored as a double, so 3 becomes 3.0, the way JavaScript numbers
                // arrive.
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Any value that is not a string, boolean or number must be a WritableNativeArray,
                // or the cast throws.
                map.putArray(key, (WritableNativeArray) value);
            }
        }
        return map;
    }

    public static WritableNativeArray array(ReadableMap... maps) {
        WritableNativeArray array = new WritableNativeArray();
        for (ReadableMap map : maps) {
            array.pushMap(map);
        }
        return array;
    }

    /** The headless tasks the widgets started, oldest first. */
    public static List<HeadlessJsTaskConfig> tasks() {
        return HeadlessJsTaskContext.getInstance(RuntimeEnvironment.getApplication()).getStartedTasks();
    }

    /**
     * The Application the STARTED queue belongs to. Robolectric gives each test a new one.
     */
    private static Application sApp;
    private static final List<Intent> STARTED = new ArrayList<>();

    /** The services of the given class the app started and no call took yet, oldest first. */
    public static List<Intent> started(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        // A new Application means a new test, so intents kept from the previous test are dropped.
        if (app != sApp) {
            sApp = app;
            STARTED.clear();
        }
        Intent intent;
        // getNextStartedService removes each intent from the shadow's queue. Each intent is
        // therefore moved into STARTED once and stays there until a call asks for its class.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            STARTED.add(intent);
        }
        List<Intent> intents = new ArrayList<>();
        // Iterates over a copy because matches are removed from STARTED inside the loop. With
        // GetActionsTask and ActionsViewService queued, started(ActionsViewService.class) returns
        // the view intent and keeps GetActionsTask for a later call.
        for (Intent started : new ArrayList<>(STARTED)) {
            // Compares the component's class name, so every started intent must carry an explicit
            // component.
            if (started.getComponent().getClassName().equals(service.getName())) {
                intents.add(started);
                STARTED.remove(started);
            }
        }
        return intents;
    }
}
