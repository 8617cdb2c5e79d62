package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * A camera in set-up mode the phone found: the Wi-Fi network it opens.
 */
public class CameraItem {

    /**
     * Set once; also the text shown for the camera.
     */
    private final String name;

    public CameraItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
