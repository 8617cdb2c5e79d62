/*
 * Holds the node ids of the zone an information widget shows, and none can change once built. It
 * is Serializable so it can travel as an intent extra, and PmzStore keeps it as JSON. Any id may
 * be null; InformationDataSource.read treats a null heating node id as having no zone.
 */
package uk.co.lantenex.hive.ui.widgets.information.data;

import java.io.Serializable;

/**
 * The zone an information widget shows: the ids of its thermostat, heating, boiler module and hot water nodes.
 */
public class InformationZoneData implements Serializable {

    private final String thermostatUINodeId;
    private final String heatingNodeId;
    private final String boilerModuleNodeId;
    private final String hotWaterNodeId;

    public InformationZoneData(String thermostatUINodeId, String heatingNodeId, String boilerModuleNodeId,
                               String hotWaterNodeId) {
        this.thermostatUINodeId = thermostatUINodeId;
        this.heatingNodeId = heatingNodeId;
        this.boilerModuleNodeId = boilerModuleNodeId;
        this.hotWaterNodeId = hotWaterNodeId;
    }

    public String getThermostatUINodeId() {
        return thermostatUINodeId;
    }

    public String getHeatingNodeId() {
        return heatingNodeId;
    }

    public String getBoilerModuleNodeId() {
        return boilerModuleNodeId;
    }

    public String getHotWaterNodeId() {
        return hotWaterNodeId;
    }
}
