// Stand-in for React Native's Promise (React Native is not served): how a module answers a JavaScript call.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
