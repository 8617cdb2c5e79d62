/*
 * Gson-mapped routing-table entry: three strings and three boxed flags, each read from the JSON
 * key named in its annotation.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeRoutingDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZigBeeRoutingValue {

    @Expose
    @SerializedName(value = "destinationAddress")
    public String destinationAddress;

    @Expose
    @SerializedName(value = "nextHopAddress")
    public String nextHopAddress;

    @Expose
    @SerializedName(value = "status")
    public String status;

    /**
     * Boxed Boolean: a missing key leaves null, distinct from false, so callers must check before
     * unboxing.
     */
    @Expose
    @SerializedName(value = "memoryConstrained")
    public Boolean memoryConstrained;

    @Expose
    @SerializedName(value = "manyToOne")
    public Boolean manyToOne;

    @Expose
    @SerializedName(value = "routeRecordRequired")
    public Boolean routeRecordRequired;
}
