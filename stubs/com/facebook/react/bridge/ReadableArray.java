// Stand-in for React Native's ReadableArray (React Native is not served): a JavaScript array handed to Java.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
