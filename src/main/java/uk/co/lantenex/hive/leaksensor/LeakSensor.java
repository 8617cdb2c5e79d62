/*
 * Reads a leak sensor's values out of a platform node once, at construction, into final fields.
 * Any attribute that is absent or of an unexpected kind falls back to a default, and the getters
 * only return these fields.
 */
package uk.co.lantenex.hive.leaksensor;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A leak sensor as the platform holds it: a node whose attributes carry its settings and its Wi-Fi module details.
 */
public class LeakSensor {

    public static final String ATTRIBUTE_LARGE_LEAK_DURATION = "largeLeakDuration";
    public static final String ATTRIBUTE_FIRMWARE_VERSION = "softwareVersion";
    public static final String ATTRIBUTE_DEVICE_ID = "hardwareIdentifier";

    private final String id;
    private final String name;
    private final int largeLeakDurationSeconds;
    private final String deviceId;
    private final String firmwareVersion;
    private final boolean online;

    public LeakSensor(NodeEntity.Node node) {
        this.id = node.getId();
        this.name = node.getName();
        Object duration = NodeUtils.getAttributeValue(node, ATTRIBUTE_LARGE_LEAK_DURATION);
        // A missing or non-numeric duration becomes 900 seconds (15 × 60), the shortest flow time;
        // a numeric one keeps its int part, so 1200.0 becomes 1200.
        this.largeLeakDurationSeconds = duration instanceof Number
                ? ((Number) duration).intValue() : FlowTime.MINUTES_15.getDuration();
        Object hardwareId = NodeUtils.getAttributeValue(node, ATTRIBUTE_DEVICE_ID);
        // Without a hardware identifier the node id serves as the device id; a missing firmware
        // version becomes an empty string.
        this.deviceId = hardwareId != null ? String.valueOf(hardwareId) : node.getId();
        Object firmware = NodeUtils.getAttributeValue(node, ATTRIBUTE_FIRMWARE_VERSION);
        this.firmwareVersion = firmware != null ? String.valueOf(firmware) : "";
        this.online = !NodeUtils.isOffline(node);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLargeLeakDurationSeconds() {
        return largeLeakDurationSeconds;
    }

    public FlowTime getFlowTime() {
        // A duration that no constant matches, such as 600, maps to MINUTES_15 through
        // fromDuration.
        return FlowTime.fromDuration(largeLeakDurationSeconds);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isOnline() {
        return online;
    }
}
