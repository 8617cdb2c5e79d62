package uk.co.lantenex.hive.features;

/**
 * What the app does when the user manages devices.
 */
public interface ManageDevicesFeatures {
}
