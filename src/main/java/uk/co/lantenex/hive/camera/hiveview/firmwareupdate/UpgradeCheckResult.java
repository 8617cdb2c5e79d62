package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import com.google.gson.annotations.Expose;

/**
 * Whether a camera's firmware must be upgraded, and to which version.
 */
public class UpgradeCheckResult {

    @Expose
    private boolean upgradeRequired;

    /**
     * A field missing from the response keeps the Java default, false or null.
     */
    @Expose
    private String latestVersion;

    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
