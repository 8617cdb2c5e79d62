// Stand-in for the Adobe Mobile (Marketing Cloud) SDK's Config, not served by any registry: the analytics service
// is not rebuilt; the SDK's context and whether it is collecting lifecycle data are kept.
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

public final class Config {

    private static Context context;
    private static Activity collectingFor;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void collectLifecycleData(Activity activity) {
        collectingFor = activity;
    }

    public static void pauseCollectingLifecycleData() {
        collectingFor = null;
    }
}
