package uk.co.lantenex.hive.utils;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.GenericNodeItem;

/**
 * Handed to the device lists (manage devices) with the devices they show.
 */
public class DeviceListHelper {

    private static final float LOW_BATTERY_PERCENT = 20f;

    @Inject
    public DeviceListHelper() {
    }

    /** @return what a row tells about a device's state: offline, rebooting, low battery; null when all is well */
    public String getStatus(Context context, GenericNodeItem item) {
        // Checked in this order, so an offline device shows offline even when rebooting or low on
        // battery.
        if (!item.isPresent()) {
            return context.getString(R.string.manage_devices_offline);
        }
        if (item.isRebooting()) {
            return context.getString(R.string.manage_devices_hub_reboot_rebooting);
        }
        // A negative level means unknown and is not reported. 19 is low; 20 is not.
        if (item.isUsingBatteries() && item.getBatteryLevel() >= 0 && item.getBatteryLevel() < LOW_BATTERY_PERCENT) {
            return context.getString(R.string.manage_devices_low_battery);
        }
        return null;
    }
}
