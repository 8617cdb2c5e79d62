// Stand-in for Fabric (the SDK host of Crashlytics, not served by any registry): the crash service is not
// rebuilt, so starting it has nothing to connect to.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
