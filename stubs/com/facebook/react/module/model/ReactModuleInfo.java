// Stand-in for React Native's ReactModuleInfo (React Native is not served): what the runtime knows of a module
// before creating it (here only its name is read).
package com.facebook.react.module.model;

public class ReactModuleInfo {

    private final String mName;

    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule, boolean needsEagerInit,
                           boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
        mName = name;
    }

    public String name() {
        return mName;
    }
}
