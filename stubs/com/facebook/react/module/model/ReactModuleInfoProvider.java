// Stand-in for React Native's ReactModuleInfoProvider (React Native is not served): the modules a package offers.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {

    Map<String, ReactModuleInfo> getReactModuleInfos();
}
