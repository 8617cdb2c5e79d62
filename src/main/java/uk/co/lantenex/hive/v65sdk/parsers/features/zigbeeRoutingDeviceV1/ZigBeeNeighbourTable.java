/*
 * Gson-mapped neighbour-table report: two lists of ZigBeeNeighbourValue entries plus two integer
 * timestamps, each field bound to the JSON key named in its annotation.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeRoutingDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ZigBeeNeighbourTable {

    /**
     * Starts as an empty list, so it stays empty rather than null when the key is absent from the
     * JSON.
     */
    @Expose
    @SerializedName(value = "reportedValue")
    public List<ZigBeeNeighbourValue> reportedValue = new ArrayList<>();

    /**
     * Boxed Integer, so a missing key leaves null rather than zero.
     */
    @Expose
    @SerializedName(value = "reportReceivedTime")
    public Integer reportReceivedTime;

    @Expose
    @SerializedName(value = "reportChangedTime")
    public Integer reportChangedTime;

    @Expose
    @SerializedName(value = "displayValue")
    public List<ZigBeeNeighbourValue> displayValue = new ArrayList<>();
}
