/*
 * Gson model holding one public reported field, the device name, read from the JSON key
 * deviceName.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.deviceManagementV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

public class DeviceManagementV1 {

    @Expose
    @SerializedName(value = "deviceName")
    public ReportedObject<String> deviceName;

}
