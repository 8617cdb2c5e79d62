// Stand-in for React Native's ReactContextBaseJavaModule (React Native is not served): a Java module with the
// application's React context; its @ReactMethod methods are what JavaScript calls.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /** Constants exported to JavaScript, or null for none. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
