package uk.co.lantenex.hive.camera.whitelabel.model;

/**
 * A live stream the camera opened: where to play it from.
 */
public class CameraStream {

    /**
     * Plain field with no checks; nothing here sets or validates it.
     */
    public String url;
}
