package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * A camera the user set up: where it answers on the home network and the password saved for it, if any.
 */
public class Camera {

    /**
     * Unique within the stored list, because saveCamera replaces any camera with the same id.
     */
    public String id;
    public String name;
    public String address;
    /**
     * null when no password is saved.
     */
    public String password;

    public Camera(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }
}
