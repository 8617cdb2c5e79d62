// Stand-in for React Native's WritableNativeArray (React Native is not served): an array crossing the bridge, kept
// in a plain Java list (numbers as JavaScript has them: doubles).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    private final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public void pushInt(int value) {
        mValues.add((double) value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mValues.add(map);
    }
}
