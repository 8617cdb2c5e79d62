/*
 * Holds a nearby hub's advertised name and its Bluetooth address; the address is what the link
 * uses to find the device again.
 */
package uk.co.lantenex.hive.activehub.onboarding;

import java.io.Serializable;

/**
 * An Active Hub found nearby over Bluetooth.
 */
public class DiscoveredDevice implements Serializable {

    private final String name;
    private final String macAddress;

    public DiscoveredDevice(String name, String macAddress) {
        this.name = name;
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        // Only the name, which can be null.
        return name;
    }
}
