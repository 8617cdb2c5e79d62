// Stand-in for React Native's ModuleSpec (React Native is not served): a module class and how to create it.
package com.facebook.react.bridge;

import javax.inject.Provider;

public class ModuleSpec {

    private final Provider<? extends NativeModule> mProvider;

    private ModuleSpec(Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
        // The type is dropped here; React Native's ModuleSpec keeps it.
        mProvider = provider;
    }

    public static ModuleSpec nativeModuleSpec(Class<? extends NativeModule> type,
                                              Provider<? extends NativeModule> provider) {
        return new ModuleSpec(type, provider);
    }

    public Provider<? extends NativeModule> getProvider() {
        return mProvider;
    }
}
