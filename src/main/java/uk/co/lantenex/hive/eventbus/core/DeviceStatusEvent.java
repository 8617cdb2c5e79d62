package uk.co.lantenex.hive.eventbus.core;

/**
 * The outcome of reading a device's status; on failure it carries the status code and body of the response.
 */
public class DeviceStatusEvent {

    private final String deviceId;
    /**
     * Starts true, so a failure must call setIsOK(false) and set the status code and body.
     */
    private boolean isOK = true;
    /**
     * Stays null unless a failure sets it.
     */
    private String[] statusCodeAndBody;

    public DeviceStatusEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setIsOK(boolean isOK) {
        this.isOK = isOK;
    }

    public void setStatusCodeAndBody(String[] statusCodeAndBody) {
        this.statusCodeAndBody = statusCodeAndBody;
    }
}
