package uk.co.lantenex.hive.ui.leak.settings.model;

/**
 * The leak sensor's Wi-Fi module as its settings show it.
 */
public class LeakSensorWifiInfo {

    /**
     * Both values are stored as given, null included, and never change.
     */
    private final String deviceId;
    private final String firmwareVersion;

    public LeakSensorWifiInfo(String deviceId, String firmwareVersion) {
        this.deviceId = deviceId;
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
