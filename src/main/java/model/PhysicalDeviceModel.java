/*
 * Keeps, for subclasses that supply getModelClass and getModelInstance, a map of per-node
 * DeviceData records plus one device id. Every per-node getter and setter goes through device(),
 * which creates a record for a node it has not seen, so reads add entries too. setData decodes the
 * json as the subclass's class and takes the id and the map from the result. BaseModel saves the
 * @Expose fields as json under the subclass's class name.
 */
package model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/**
 * What the platform reports of physical devices (v6.5 nodes with a physical device feature), by node id.
 */
public abstract class PhysicalDeviceModel extends BaseModel {

    @Expose
    private String id;
    @Expose
    private HashMap<String, DeviceData> devices = new HashMap<>();

    @Override
    public void resetData() {
        id = null;
        devices = new HashMap<>();
    }

    @Override
    public boolean setData(String data) {
        // The decode uses the subclass's getModelClass, so the cast holds for any subclass that
        // returns its own class there.
        PhysicalDeviceModel saved = (PhysicalDeviceModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        id = saved.id;
        devices = saved.devices;
        return true;
    }

    /**
     * Get-or-create. On an empty model, getName("x") returns null and leaves an empty record under
     * "x", so exists("x") is true afterwards. A null nodeId becomes a key as well, since HashMap
     * allows one.
     */
    private DeviceData device(String nodeId) {
        DeviceData device = devices.get(nodeId);
        if (device == null) {
            device = new DeviceData();
            devices.put(nodeId, device);
        }
        return device;
    }

    /** @return true if the model holds the node */
    public boolean exists(String nodeId) {
        // Also true for nodes that only a getter has touched, because device() adds them.
        return devices.containsKey(nodeId);
    }

    /** @return the id of the node with the given hardware identifier, or null */
    public String findNodeIdByHardwareId(String hardwareIdentifier) {
        // A linear scan in HashMap order, which is unspecified. If two nodes share an identifier,
        // either one may be returned. A null identifier matches nothing.
        for (Map.Entry<String, DeviceData> device : devices.entrySet()) {
            if (hardwareIdentifier != null && hardwareIdentifier.equals(device.getValue().hardwareIdentifier)) {
                return device.getKey();
            }
        }
        return null;
    }

    /** @return the id of the device last updated */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName(String nodeId) {
        return device(nodeId).name;
    }

    public void setName(String nodeId, String name) {
        device(nodeId).name = name;
    }

    public void setParentNodeId(String nodeId, String parentNodeId) {
        device(nodeId).parentNodeId = parentNodeId;
    }

    public void setFeatureType(String nodeId, String featureType) {
        device(nodeId).featureType = featureType;
    }

    public void setHardwareVersion(String nodeId, String hardwareVersion) {
        device(nodeId).hardwareVersion = hardwareVersion;
    }

    public void setLastSeen(String nodeId, String lastSeen) {
        device(nodeId).lastSeen = lastSeen;
    }

    public void setManufacturer(String nodeId, String manufacturer) {
        device(nodeId).manufacturer = manufacturer;
    }

    public String getModel(String nodeId) {
        return device(nodeId).model;
    }

    public void setModel(String nodeId, String model) {
        device(nodeId).model = model;
    }

    public void setPowerSupply(String nodeId, String powerSupply) {
        device(nodeId).powerSupply = powerSupply;
    }

    /**
     * A record created by device() reads 0 here, because signalStrength has no initializer.
     */
    public float getSignalStrength(String nodeId) {
        return device(nodeId).signalStrength;
    }

    public void setSignalStrength(String nodeId, float signalStrength) {
        device(nodeId).signalStrength = signalStrength;
    }

    public String getPresence(String nodeId) {
        return device(nodeId).presence;
    }

    public void setPresence(String nodeId, String presence) {
        device(nodeId).presence = presence;
    }

    /**
     * A record created by device() reads -1 here.
     */
    public float getBatteryLevel(String nodeId) {
        return device(nodeId).batteryLevel;
    }

    public void setBatteryLevel(String nodeId, float batteryLevel) {
        device(nodeId).batteryLevel = batteryLevel;
    }

    public void setBatteryState(String nodeId, String batteryState) {
        device(nodeId).batteryState = batteryState;
    }

    /**
     * A Boolean rather than a boolean, so a node whose state was never set gives null.
     */
    public Boolean isDeviceOn(String nodeId) {
        return device(nodeId).deviceOn;
    }

    public void setDeviceOn(String nodeId, Boolean deviceOn) {
        device(nodeId).deviceOn = deviceOn;
    }

    public String getSoftwareVersion(String nodeId) {
        return device(nodeId).softwareVersion;
    }

    public void setSoftwareVersion(String nodeId, String softwareVersion) {
        device(nodeId).softwareVersion = softwareVersion;
    }

    public void setHardwareFault(String nodeId, String hardwareFault) {
        device(nodeId).hardwareFault = hardwareFault;
    }

    public String getHardwareIdentifier(String nodeId) {
        return device(nodeId).hardwareIdentifier;
    }

    public void setHardwareIdentifier(String nodeId, String hardwareIdentifier) {
        device(nodeId).hardwareIdentifier = hardwareIdentifier;
    }

    public void setMacAddress(String nodeId, String macAddress) {
        device(nodeId).macAddress = macAddress;
    }

    public void setInternalIpAddress(String nodeId, String internalIpAddress) {
        device(nodeId).internalIpAddress = internalIpAddress;
    }

    /**
     * The per-node record. Records are only reached through device(), which creates them on first
     * use.
     */
    private static class DeviceData {
        @Expose
        String name;
        @Expose
        String parentNodeId;
        @Expose
        String featureType;
        @Expose
        String hardwareVersion;
        @Expose
        String lastSeen;
        @Expose
        String manufacturer;
        @Expose
        String model;
        @Expose
        String powerSupply;
        @Expose
        float signalStrength;
        @Expose
        String presence;
        /**
         * -1 is the level for a node with no reported battery level.
         */
        @Expose
        float batteryLevel = -1f;
        @Expose
        String batteryState;
        @Expose
        Boolean deviceOn;
        @Expose
        String softwareVersion;
        @Expose
        String hardwareFault;
        @Expose
        String hardwareIdentifier;
        @Expose
        String macAddress;
        @Expose
        String internalIpAddress;
    }
}
