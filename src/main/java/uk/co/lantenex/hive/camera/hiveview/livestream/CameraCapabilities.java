/*
 * Flags for features a camera supports, filled from JSON by Gson; a field missing from the
 * response stays false.
 */
package uk.co.lantenex.hive.camera.hiveview.livestream;

import com.google.gson.annotations.Expose;

/**
 * What a camera's firmware supports.
 */
public class CameraCapabilities {

    @Expose
    private boolean twoWayAudio;

    @Expose
    private boolean momentsMode;

    public boolean isTwoWayAudio() {
        return twoWayAudio;
    }

    public boolean isMomentsMode() {
        return momentsMode;
    }
}
