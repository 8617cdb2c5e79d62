package uk.co.lantenex.hive.v6sdk.controllers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;

/**
 * What the screens, widgets and notifications do with the user's heating zones.
 */
public interface HeatingFeatures {

    /** @return the heating node id of the first zone, or null if the user has no heating */
    String getId();

    String getZoneId();

    String getHeatingId();

    ArrayList<PlumbMultiZone> getZones();

    List<NodeEntity.Node> getNodes();

    boolean hasHeatingNode();

    boolean hasSingleZone();

    boolean isMultiZone();

    /** @return true if every zone has a thermostat with the advanced controls (SLT3) */
    boolean isAdvancedMode();

    boolean isZoneUnavailable(String heatingNodeId);

    /** @return the zone's target temperature */
    float getTemperature(String heatingNodeId);

    float getBoostTemperature(String heatingNodeId);

    ThermostatMode getThermostatMode(String heatingNodeId);

    void setThermostatMode(String heatingNodeId, ThermostatMode mode);

    void setTargetTemperature(String heatingNodeId, float temperature);

    GenericSchedule getSchedule(String heatingNodeId);

    /** @return how the heating alerts of the zone's boiler module reach the user, or null if they were never set */
    EnumSet<RuleEntity.ActionType> getAlertActions(String boilerModuleNodeId);

    void setAlertActions(EnumSet<RuleEntity.ActionType> actions, String boilerModuleNodeId, RuleSaveCallback callback);

    /**
     * Outcome of setAlertActions: onSuccess once the actions are saved, or onError with the
     * platform's code and message.
     */
    interface RuleSaveCallback {
        void onSuccess();

        void onError(String errCode, String message);
    }
}
