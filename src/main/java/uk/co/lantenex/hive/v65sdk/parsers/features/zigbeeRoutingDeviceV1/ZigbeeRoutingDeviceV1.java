/*
 * Gson root for the routing-device feature, holding one neighbour table and one routing table
 * exposed through read-only getters.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeRoutingDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZigbeeRoutingDeviceV1 {

    @Expose
    @SerializedName(value = "zigBeeNeighbourTable")
    private ZigBeeNeighbourTable zigBeeNeighbourTable;

    @Expose
    @SerializedName(value = "zigBeeRoutingTable")
    private ZigBeeRoutingTable zigBeeRoutingTable;

    /**
     * Returns null when the JSON had no such key; nothing here creates a default.
     */
    public ZigBeeNeighbourTable getZigBeeNeighbourTable() {
        return zigBeeNeighbourTable;
    }

    public ZigBeeRoutingTable getZigBeeRoutingTable() {
        return zigBeeRoutingTable;
    }
}
