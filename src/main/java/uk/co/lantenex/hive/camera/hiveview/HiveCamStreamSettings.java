package uk.co.lantenex.hive.camera.hiveview;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;

/**
 * The settings of the camera shown that change how its streams play.
 */
public class HiveCamStreamSettings {

    /**
     * Read on every call, so a change to the camera's settings applies the next time a stream
     * asks.
     */
    private final String nodeId;

    @Inject
    public HiveCamStreamSettings(@Named("nodeId") String nodeId) {
        this.nodeId = nodeId;
    }

    /** Whether the camera records sound: recordings of a camera without sound play muted. */
    public boolean isAudioEnabled() {
        HiveCamSettingsJson settings = CameraModel.getInstance().getCameraSettings(nodeId);
        // Missing settings or an unset audio flag count as enabled: a stream is muted only when
        // the camera explicitly reports audio off.
        return settings == null || settings.getCameraAudio() == null || settings.getCameraAudio();
    }

    /** Whether the camera detects and records events (it is armed). */
    public boolean isMonitoringEnabled() {
        return CameraModel.getInstance().isArmed(nodeId);
    }
}
