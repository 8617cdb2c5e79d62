package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * Something the camera detected and recorded: motion or sound, when it started and how long it lasted.
 */
public class CameraEvent {

    public static final String TYPE_SOUND = "sound";

    public String id;
    /**
     * Compared against TYPE_SOUND to tell sound events apart.
     */
    public String type;
    /** ISO local date-time on the camera's clock. */
    public String start;
    public int duration;
}
