/*
 * Creates the three widget native modules on demand by name and describes the same three to React
 * Native through a module info provider. Both lookups use the same literal names, which must also
 * equal each module's own getName. The provider builds a new map on every call.
 */
package uk.co.lantenex.hive.widgets;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

import uk.co.lantenex.hive.widgets.security.SecurityWidgetModule;

/**
 * React Native package registering the widget modules that have no package of their own: the widget checker, the
 * security widget and the widget event tracker (the React Native version's start registered them inline).
 */
public class WidgetsPackage extends TurboReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        switch (name) {
            case "WidgetChecker":
                return new WidgetCheckerModule(reactContext);
            case "SecurityWidget":
                return new SecurityWidgetModule(reactContext);
            case "EventTracker":
                return new WidgetEventsModule(reactContext);
            default:
                // Any other name gets null, meaning this package has no such module.
                return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                Map<String, ReactModuleInfo> infos = new HashMap<>();
                // Each key must equal a name getModule switches on, or a listed module could not
                // be created.
                put(infos, "WidgetChecker", WidgetCheckerModule.class);
                put(infos, "SecurityWidget", SecurityWidgetModule.class);
                put(infos, "EventTracker", WidgetEventsModule.class);
                return infos;
            }
        };
    }

    private static void put(Map<String, ReactModuleInfo> infos, String name, Class<? extends NativeModule> module) {
        // Each module is described by its canonical class name with all five boolean flags set to
        // false.
        infos.put(name, new ReactModuleInfo(name, module.getCanonicalName(), false, false, false, false, false));
    }
}
