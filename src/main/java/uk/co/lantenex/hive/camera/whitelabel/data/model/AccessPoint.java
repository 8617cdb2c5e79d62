package uk.co.lantenex.hive.camera.whitelabel.data.model;

import uk.co.lantenex.hive.camera.whitelabel.wifi.model.Signal;

/**
 * A Wi-Fi network a camera found or is told to join.
 */
public class AccessPoint {

    public String ssid;
    public SecurityType securityType;
    /**
     * Set here, so an access point whose JSON lacks a signal still has one.
     */
    public Signal signal = new Signal();

    /**
     * Gson uses this constructor, so the field initialisers above run.
     */
    AccessPoint() {
    }

    public AccessPoint(String ssid, SecurityType securityType) {
        this.ssid = ssid;
        this.securityType = securityType;
    }

    public boolean isSecured() {
        // An unknown (null) security type counts as unsecured, like OPEN.
        return securityType != null && securityType != SecurityType.OPEN;
    }
}
