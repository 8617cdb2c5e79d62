/*
 * Registers ActionsWidgetModule with React Native as a lazily created native module.
 * getNativeModules supplies a Provider that builds the module only when it is first asked for.
 * getReactModuleInfoProvider describes the module ahead of time, so React Native knows of it
 * before the module is constructed.
 */
package uk.co.lantenex.hive.widgets.actions;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

public class ActionsWidgetPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList(ModuleSpec.nativeModuleSpec(
            ActionsWidgetModule.class, new Provider<NativeModule>() {

                @Override
                public NativeModule get() {
                    return new ActionsWidgetModule(reactContext);
                }
            }));
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                // The info uses MODULE_NAME, the same name the module returns from getName, and is
                // stored under the module's canonical class name.
                ReactModuleInfo moduleInfo = new ReactModuleInfo(
                    ActionsWidgetModule.MODULE_NAME,
                    ActionsWidgetModule.class.getName(),
                    false,
                    false,
                    false,
                    false,
                    false);
                return Collections.singletonMap(
                    ActionsWidgetModule.class.getCanonicalName(), moduleInfo);
            }
        };
    }
}
