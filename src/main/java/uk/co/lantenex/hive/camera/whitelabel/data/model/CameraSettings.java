package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * A camera's settings. A change sends only the fields it sets; the camera answers with all of them.
 */
public class CameraSettings {

    public String name;
    public String timeZone;
    public Boolean dst;
    public Boolean eventAlert;
    public Boolean motion;
    public Integer motionSensitivity;
    public Boolean audio;
    public Integer audioSensitivity;
    public Integer brightness;
    public Boolean wdr;
    public Boolean ldc;
    public Boolean flipHorizontal;
    public Boolean flipVertical;
    public Integer videoResolution;
    public Integer speaker;
    public Integer mic;
    public Boolean nightVision;
    public Boolean displayDate;
    public Boolean imageEncryption;
    public Boolean statusLed;
}
