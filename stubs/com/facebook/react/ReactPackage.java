// Stand-in for React Native's ReactPackage (React Native is not served): what a package hands the runtime.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * React Native's interface also declares createViewManagers.
 */
public interface ReactPackage {

    /** The native modules the runtime registers for JavaScript. */
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
