package uk.co.lantenex.hive.registry;

import android.content.Context;
import android.content.pm.PackageManager;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The account's own models: the app status kept between runs (read back at start, when it also notes an upgrade
 * of the app) and the session, emptied when the user signs out.
 */
public final class AccountModelRegistry {

    private static final String TAG = "AccountModelRegistry";

    private AccountModelRegistry() {}

    public static void init(Context context) {
        HiveAppStatusModel status = HiveAppStatusModel.getInstance();
        // Loaded first, because the check below reads the version code stored on the last run.
        status.load();
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int lastRun = status.getPreviousAppVersionCode();
            // A stored 0 never counts as an upgrade. For example, 120 stored and 125 now is an
            // upgrade; 125 and 125 is not.
            status.setAppUpgraded(lastRun != 0 && lastRun < versionCode);
            if (lastRun != versionCode) {
                status.setPreviousAppVersionCode(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, the upgrade flag and the stored version stay as loaded.
            Logger.logException(e);
        }
        Logger.info(TAG, "Account models loaded");
    }

    public static void clear() {
        HiveAppStatusModel.getInstance().clearAndResetData();
        model.V6Model.getInstance().setUserEntity(null);
        new ServerPreferences().clear();
    }
}
