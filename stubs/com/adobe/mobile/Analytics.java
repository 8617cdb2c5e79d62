// Stand-in for the Adobe Mobile (Marketing Cloud) SDK's Analytics, not served by any registry: the analytics
// service is not rebuilt; the actions tracked during the run are kept in order.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Analytics {

    private static final List<String> tracked = new ArrayList<>();

    public static void trackAction(String action, Map<String, Object> contextData) {
        // Kept here only; the SDK would send the action.
        tracked.add(contextData == null ? action : action + " " + contextData);
    }
}
