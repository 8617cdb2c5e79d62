/*
 * Registers the InformationWidgetModule with React Native lazily. getNativeModules hands over a
 * provider that builds the module only when the bridge asks for it, capturing the application
 * context. getReactModuleInfoProvider describes the same module statically, so the bridge can list
 * it without constructing it. The description uses the JavaScript name "InformationWidget" and
 * says that the module exports constants, is not eagerly initialised and cannot replace an
 * existing module.
 */
package uk.co.lantenex.hive.widgets.information;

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

/**
 * React native package exposing the {@link InformationWidgetModule} native module.
 */
public class InformationWidgetPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList(ModuleSpec.nativeModuleSpec(
            InformationWidgetModule.class,
            new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    // Each get() call builds a new module instance bound to the context passed to
                    // getNativeModules.
                    return new InformationWidgetModule(reactContext);
                }
            }
        ));
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {

        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                // These named locals label the positional boolean arguments below. Because all
                // five are booleans, reordering them would still compile, so their order must stay
                // in step with the ReactModuleInfo constructor.
                final boolean canOverrideExistingModule = false;
                final boolean needsEagerInit = false;
                final boolean hasConstants = true;
                final boolean isCxxModule = false;
                final boolean isTurboModule = false;

                ReactModuleInfo informationWidgetModule = new ReactModuleInfo(
                        "InformationWidget",
                        InformationWidgetModule.class.getName(),
                        canOverrideExistingModule,
                        needsEagerInit,
                        hasConstants,
                        isCxxModule,
                        isTurboModule);

                // The map key is the canonical class name, while the info carries getName(). For a
                // top-level class like this one the two strings are identical.
                return Collections.singletonMap(InformationWidgetModule.class.getCanonicalName() ,
                        informationWidgetModule);
            }
        };
    }
}
