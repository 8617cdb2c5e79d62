package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import com.google.gson.annotations.Expose;

/**
 * The firmware a camera runs, as the firmware service reports it.
 */
public class FirmwareVersion {

    @Expose
    private String model;

    @Expose
    private String fullVersion;

    public String getModel() {
        return model;
    }

    public String getFullVersion() {
        return fullVersion;
    }
}
