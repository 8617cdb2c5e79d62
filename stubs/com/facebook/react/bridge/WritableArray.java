// Stand-in for React Native's WritableArray (React Native is not served): a JavaScript array built in Java.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushInt(int value);

    void pushMap(ReadableMap map);
}
