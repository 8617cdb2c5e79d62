package uk.co.lantenex.hive.model;

import java.util.TimeZone;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.thermostat.ThermostatRepository;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;

/**
 * What the camera page and the notification receiver look up about a node by its id.
 */
public class NodeRepository {

    private final ThermostatRepository thermostats;

    @Inject
    public NodeRepository(ThermostatRepository thermostats) {
        this.thermostats = thermostats;
    }

    /** The camera's hardware id, which the camera services know it by. */
    public String getCameraId(String nodeId) {
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(nodeId);
        // With no hardware id known, the node id itself is used.
        return hardwareId == null ? nodeId : hardwareId;
    }

    /** The time zone set on the camera, else the phone's. */
    public TimeZone getTimeZone(String nodeId) {
        HiveCamSettingsJson settings = CameraModel.getInstance().getCameraSettings(nodeId);
        // With no settings or no zone set, the phone's zone is used; TimeZone.getTimeZone gives
        // GMT for an id it can't read.
        return settings == null || settings.getTimeZone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(settings.getTimeZone());
    }

    public boolean isThermostat(String nodeId) {
        // Only heat/cool thermostats count.
        return thermostats.isThermostat(nodeId);
    }
}
