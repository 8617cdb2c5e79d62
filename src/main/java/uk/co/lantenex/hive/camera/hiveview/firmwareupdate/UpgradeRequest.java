package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import com.google.gson.annotations.Expose;

/**
 * Asks the firmware service to upgrade a camera to a version.
 */
public class UpgradeRequest {

    /**
     * The only field sent in the request body.
     */
    @Expose
    private final String version;

    public UpgradeRequest(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
