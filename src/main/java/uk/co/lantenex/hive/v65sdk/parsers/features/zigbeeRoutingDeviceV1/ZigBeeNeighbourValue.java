/*
 * Gson-mapped neighbour-table entry with three strings and a boxed integer, each read from the
 * JSON key named in its annotation.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeRoutingDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZigBeeNeighbourValue {

    @Expose
    @SerializedName(value = "neighbourAddress")
    public String neighbourAddress;

    @Expose
    @SerializedName(value = "deviceType")
    public String deviceType;

    @Expose
    @SerializedName(value = "relationship")
    public String relationship;

    /**
     * The JSON key is the upper-case "LQI", so the annotation binds it to lQI.
     */
    @Expose
    @SerializedName(value = "LQI")
    public Integer lQI;
}
