package uk.co.lantenex.hive.features;

/**
 * The device management features.
 */
public class ManageDevicesFeaturesImpl implements ManageDevicesFeatures {
}
