/*
 * Reads a device's attributes out of its node feature map, copies them into a PhysicalDeviceModel,
 * and sends on/off changes. Each getter looks up one feature entry by a Features constant name,
 * turns it into a typed feature object with a Gson round trip, and unwraps one field with
 * FeatureValues.getValue. A missing feature gives null, 0, -1 or "UNKNOWN" depending on the
 * getter. updateModel calls the getters one after another, passing each value to the model under
 * the node id, and saves the model last. The Gson instance is the only state the methods share.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import model.PhysicalDeviceModel;

import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.parsers.features.ethernetDeviceV1.EthernetDeviceV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.onOffDeviceV1.OnOffDeviceV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.physicalDeviceV1.PhysicalDeviceV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeDeviceV1.ZigbeeDeviceV1;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

@SuppressWarnings({ "PublicInnerClass", "TypeMayBeWeakened" })
public abstract class PhysicalDeviceController {

    // setDeviceOnOff writes these mode strings, and getDeviceOn compares against DEVICE_ON
    // ignoring case, so a mode of "on" also counts as on.
    private static final String DEVICE_OFF = "OFF";
    public static final String DEVICE_ON = "ON";
    // Used only for the map-to-JSON-to-object conversion in the four feature readers.
    private Gson mGson;

    public PhysicalDeviceController() {
        mGson = new Gson();
    }

    // Feature values in the node map are generic Gson LinkedTreeMaps, so the entry is serialised
    // back to JSON and parsed as PhysicalDeviceV1 to get typed getters. This is re-done on every
    // call, so updateModel parses the same entry once per physical-device getter.
    private PhysicalDeviceV1 getPhysicalDeviceFeatures(final NodeEntity.Node node) {
        Object physicalDeviceFeatures = node.getFeatures().get(Features.physical_device_v1.name());
        // instanceof is false for null, so an absent key and a value of any other type both end in
        // the null return.
        if (physicalDeviceFeatures instanceof LinkedTreeMap) {
            return mGson.fromJson(mGson.toJson(physicalDeviceFeatures), PhysicalDeviceV1.class);
        }
        return null;
    }

    // Uses the same round trip and null rule as getPhysicalDeviceFeatures, but for the
    // on_off_device_v1 entry.
    private OnOffDeviceV1 getOnOffDeviceFeatures(final NodeEntity.Node node) {
        Object onOffDeviceFeatures = node.getFeatures().get(Features.on_off_device_v1.name());
        if (onOffDeviceFeatures instanceof LinkedTreeMap) {
            return mGson.fromJson(mGson.toJson(onOffDeviceFeatures), OnOffDeviceV1.class);
        }
        return null;
    }

    private EthernetDeviceV1 getEthernetFeatures(final NodeEntity.Node node) {
        Object ethernetDeviceV1 = node.getFeatures().get(Features.ethernet_device_v1.name());
        if (ethernetDeviceV1 instanceof LinkedTreeMap) {
            return mGson.fromJson(mGson.toJson(ethernetDeviceV1), EthernetDeviceV1.class);
        }
        return null;
    }

    private ZigbeeDeviceV1 getZigbeeDeviceFeature(final NodeEntity.Node node) {
        Object zigbeeDeviceFeature = node.getFeatures().get(Features.zigbee_device_v1.name());
        if (zigbeeDeviceFeature instanceof LinkedTreeMap) {
            return mGson.fromJson(mGson.toJson(zigbeeDeviceFeature), ZigbeeDeviceV1.class);
        }
        return null;
    }

    // When physical_device_v1 is missing this returns null, and the other physical-device string
    // getters follow the same pattern, so callers must accept null.
    private String getFeatureType(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getFeatureType());
        }
        return null;
    }

    private String getHardwareVersion(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getHardwareVersion());
        }
        return null;
    }

    private String getLastSeen(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getLastSeen());
        }
        return null;
    }

    public String getSoftwareVersion(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getSoftwareVersion());
        }
        return null;
    }

    public String getManufacturer(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getManufacturer());
        }
        return null;
    }

    public String getModel(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getModel());
        }
        return null;
    }

    public String getPowerSupply(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getPowerSupply());
        }
        return null;
    }

    // Reads averageLQI from the zigbee feature and truncates it with intValue, so 87.9 becomes 87.
    // It returns 0 when the feature or its averageLQI is missing, and that cannot be told apart
    // from a real reading of 0.
    private int getSignalStrength(final NodeEntity.Node node) {
        ZigbeeDeviceV1 zigbeeDeviceV1 = getZigbeeDeviceFeature(node);
        if (zigbeeDeviceV1 != null) {
            if (zigbeeDeviceV1.getAverageLQI() != null) {
                return FeatureValues.getValue(zigbeeDeviceV1.getAverageLQI()).intValue();
            }
        }
        return 0;
    }

    // Never returns null: a missing feature and a null presence value both map to "UNKNOWN".
    public String getPresence(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            String presence = FeatureValues.getValue(physicalDeviceV1.getPresence());
            return (presence == null ? "UNKNOWN" : presence);
        }
        return "UNKNOWN";
    }

    // -1 marks an absent feature or battery value, and updateModel passes it on unchanged after
    // the float cast.
    public double getBatteryLevel(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            Double batteryLevel = FeatureValues.getValue(physicalDeviceV1.getBatteryLevel());
            if (batteryLevel != null) {
                return batteryLevel;
            }
        }
        return -1;
    }

    public String getHardwareFault(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getHardwareFault());
        }
        return null;
    }

    private String getHardwareIdentifier(final NodeEntity.Node node) {
        PhysicalDeviceV1 physicalDeviceV1 = getPhysicalDeviceFeatures(node);
        if (physicalDeviceV1 != null) {
            return FeatureValues.getValue(physicalDeviceV1.getHardwareIdentifier());
        }
        return null;
    }

    private String getMacAddress(final NodeEntity.Node node) {
        EthernetDeviceV1 ethernetFeature = getEthernetFeatures(node);
        if (ethernetFeature != null) {
            return FeatureValues.getValue(ethernetFeature.getMacAddress());
        }
        return null;
    }

    private String getIpAddress(final NodeEntity.Node node) {
        EthernetDeviceV1 ethernetFeature = getEthernetFeatures(node);
        if (ethernetFeature != null) {
            return FeatureValues.getValue(ethernetFeature.getInternalIPAddress());
        }
        return null;
    }

    // Returns a three-state Boolean: null with no on_off feature, true only when mode equals "ON"
    // ignoring case, and false for any other mode, including null, because equalsIgnoreCase(null)
    // is false.
    Boolean getDeviceOn(final NodeEntity.Node node) {
        OnOffDeviceV1 onOffDeviceV1 = getOnOffDeviceFeatures(node);
        if (onOffDeviceV1 != null) {
            String mode = FeatureValues.getValue(onOffDeviceV1.getMode());
            return (DEVICE_ON.equalsIgnoreCase(mode));
        }
        return null;
    }

    // Sends a partial update holding only the on_off_device_v1 mode to NodeControllerV6_5 for
    // nodeId, and the result goes to callback. No local model is changed here; the state is read
    // back on the next updateModel.
    void setDeviceOnOff(final String nodeId, final boolean isON, final ResponseCallback<NodeEntity> callback) {
        OnOffDeviceV1 onOffDeviceFeatures = new OnOffDeviceV1();
        onOffDeviceFeatures.setMode(isON ? DEVICE_ON : DEVICE_OFF);

        NodeEntity nodeEntity = FeatureValues.buildNodeEntity(Features.on_off_device_v1.name(), onOffDeviceFeatures);
        NodeControllerV6_5.getInstance().updateNode(callback, nodeEntity, nodeId);
    }

    @SuppressWarnings("TypeMayBeWeakened")
    public void updateModel(final NodeEntity.Node deviceNode, final PhysicalDeviceModel deviceModel) {
        if (deviceNode != null) {
            deviceModel.setId(deviceNode.getId());
            deviceModel.setName(deviceNode.getId(), deviceNode.getName());
            deviceModel.setParentNodeId(deviceNode.getId(), deviceNode.getParentNodeId());
            deviceModel.setFeatureType(deviceNode.getId(), getFeatureType(deviceNode));
            deviceModel.setHardwareVersion(deviceNode.getId(), getHardwareVersion(deviceNode));
            deviceModel.setLastSeen(deviceNode.getId(), getLastSeen(deviceNode));
            deviceModel.setManufacturer(deviceNode.getId(), getManufacturer(deviceNode));
            deviceModel.setModel(deviceNode.getId(), getModel(deviceNode));
            deviceModel.setPowerSupply(deviceNode.getId(), getPowerSupply(deviceNode));
            deviceModel.setSignalStrength(deviceNode.getId(), getSignalStrength(deviceNode));
            deviceModel.setPresence(deviceNode.getId(), getPresence(deviceNode));
            // -1 from getBatteryLevel stays -1 after the narrowing cast.
            deviceModel.setBatteryLevel(deviceNode.getId(), (float) getBatteryLevel(deviceNode));
            deviceModel.setDeviceOn(deviceNode.getId(), getDeviceOn(deviceNode));
            deviceModel.setSoftwareVersion(deviceNode.getId(), getSoftwareVersion(deviceNode));
            deviceModel.setHardwareFault(deviceNode.getId(), getHardwareFault(deviceNode));
            deviceModel.setHardwareIdentifier(deviceNode.getId(), getHardwareIdentifier(deviceNode));
            deviceModel.setMacAddress(deviceNode.getId(), getMacAddress(deviceNode));
            deviceModel.setInternalIpAddress(deviceNode.getId(), getIpAddress(deviceNode));
            deviceModel.save();
        }
    }

    // Constant names are used verbatim through name() as feature-map keys and as the feature name
    // in buildNodeEntity, so renaming a constant changes which entry is read or written.
    @SuppressWarnings("EnumeratedClassNamingConvention")
    public enum Features {
        legacy, device_management_v1, zigbee_device_v1, on_off_device_v1, physical_device_v1,
        zigbee_routing_device_v1, radio_device_v1, ethernet_device_v1
    }
}
