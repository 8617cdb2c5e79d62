package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * What a camera tells about itself.
 */
public class CameraInfo {

    /**
     * The camera screen uses name as its title once logged in, over the saved camera's name.
     */
    public String id;
    public String name;
    public String model;
    public String serial;
    public String firmware;
    /** Where it answers on the network it is on (host:port). */
    public String address;
    public String gateway;
    public boolean online;
    /** Whether it has a password yet (a new camera has none until the user creates one). */
    public boolean passwordSet;
}
