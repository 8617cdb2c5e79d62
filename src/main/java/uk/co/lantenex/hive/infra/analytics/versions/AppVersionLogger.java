/*
 * Static holder that writes build and version keys to the Crashlytics report and remembers whether
 * this launch follows an upgrade. The three init overloads are independent of each other.
 * init(boolean, int) arms a one-time log, which reportUpgrade (called from UpgradeTracker) emits
 * and then disarms.
 */
package uk.co.lantenex.hive.infra.analytics.versions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Puts the build and version the app runs, and the version it was upgraded from, into the crash reports.
 */
public final class AppVersionLogger {

    private static final String TAG = "AppVersionLogger";

    /**
     * Set by init(boolean, int) and cleared after the first reportUpgrade, so an upgrade is logged
     * once per process.
     */
    private static boolean upgraded;
    private static int previousVersionCode;

    private AppVersionLogger() {}

    public static void init(Context context, String branch, String commit, String buildDate) {
        Crashlytics.setString("git_branch", branch);
        Crashlytics.setString("git_commit", commit);
        Crashlytics.setString("build_date", buildDate);
    }

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, name 3.2 with code 120 gives "3.2 (120)".
            Crashlytics.setString("version", info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
    }

    public static void init(boolean isUpgraded, int previousCode) {
        upgraded = isUpgraded;
        previousVersionCode = previousCode;
        // Written at init so every later crash report carries it. The value is "none" when this
        // run is not an upgrade.
        Crashlytics.setString("previous_version_code", isUpgraded ? String.valueOf(previousCode) : "none");
    }

    static void reportUpgrade(String firstScreen) {
        if (upgraded) {
            upgraded = false;
            Crashlytics.log("Upgraded from version " + previousVersionCode + ", first screen " + firstScreen);
            Logger.info(TAG, "App upgraded from version " + previousVersionCode);
        }
    }
}
