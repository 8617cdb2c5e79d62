package uk.co.lantenex.hive.utils;

import javax.inject.Inject;

/**
 * Handed to the device lists (manage devices) with the devices they show.
 */
public class DeviceListHelper {

    @Inject
    public DeviceListHelper() {
    }
}
