/*
 * Device model for a two-state sensor that records whether it is activated, and sorts and prints
 * by its name.
 */
package uk.co.lantenex.hive.model;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.device.BaseDevice;

public class BinarySensor extends BaseDevice implements Comparable<BinarySensor> {

    @Expose
    private boolean activated;

    public BinarySensor(String id, String name, boolean activated, boolean isOnline) {
        this.id = id;
        this.name = name;
        this.activated = activated;
        this.online = isOnline;
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    public int compareTo(BinarySensor another) {
        // Compares names ignoring case, so "door" sorts before "Window".
        return name.compareToIgnoreCase(another.getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
