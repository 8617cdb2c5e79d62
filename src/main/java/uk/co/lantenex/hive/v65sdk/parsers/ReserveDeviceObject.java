/*
 * Builds the body of a reserve-device request. The constructor wraps uuid, manufacturer and model
 * each in an object with a single targetValue key. It groups them as hardwareIdentifier,
 * manufacturer and model under physical_device_v1, places that inside features, and puts the one
 * node in the nodes array. The resulting shape is nodes: [ { features: { physical_device_v1: {
 * hardwareIdentifier: { targetValue: uuid }, manufacturer: {...}, model: {...} } } } ].
 */
package uk.co.lantenex.hive.v65sdk.parsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v6sdk.objects.BaseAPIEntity;

/**
 * Used to send reserve device requests
 */
public class ReserveDeviceObject extends BaseAPIEntity {

    @Expose
    @SerializedName("nodes")
    private ReserveNode[] mNodes;

    public ReserveDeviceObject(String uuid, String manufacturer, String model) {
        TargetValue deviceUUID = new TargetValue(uuid);
        TargetValue deviceManufacturer = new TargetValue(manufacturer);
        TargetValue deviceModel = new TargetValue(model);

        ReserveDevice device = new ReserveDevice(deviceUUID, deviceManufacturer, deviceModel);
        ReserveFeature feature = new ReserveFeature(device);
        ReserveNode node = new ReserveNode(feature);
        // The array always holds exactly one node.
        mNodes = new ReserveNode[1];
        mNodes[0] = node;
    }

    /**
     * Makes each value serialise as an object with a targetValue key rather than as a bare string.
     */
    private static class TargetValue {
        @Expose
        @SerializedName("targetValue")
        private String mTargetValue;

        TargetValue(String value) {
            mTargetValue = value;
        }
    }

    private static class ReserveDevice {
        @Expose
        @SerializedName("hardwareIdentifier")
        private TargetValue mUuid;

        @Expose
        @SerializedName("manufacturer")
        private TargetValue mManufacturer;

        @Expose
        @SerializedName("model")
        private TargetValue mModel;

        ReserveDevice(TargetValue uuid, TargetValue manufacturer, TargetValue model) {
            mUuid = uuid;
            mManufacturer = manufacturer;
            mModel = model;
        }
    }

    private static class ReserveFeature {
        @Expose
        @SerializedName("physical_device_v1")
        private ReserveDevice mDevice;

        ReserveFeature(ReserveDevice device) {
            mDevice = device;
        }
    }

    private static class ReserveNode {
        /**
         * Serialised as a single object, not an array, even though the key is plural.
         */
        @Expose
        @SerializedName("features")
        private ReserveFeature mFeatures;

        ReserveNode(ReserveFeature feature) {
            mFeatures = feature;
        }
    }
}
