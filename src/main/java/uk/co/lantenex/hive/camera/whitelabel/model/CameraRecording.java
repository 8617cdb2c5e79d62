package uk.co.lantenex.hive.camera.whitelabel.model;

/**
 * A recording on the camera's card: where to play it from and its length in seconds.
 */
public class CameraRecording {

    /**
     * Plain fields with no checks: url may be null and length any int.
     */
    public String url;
    public int length;
}
