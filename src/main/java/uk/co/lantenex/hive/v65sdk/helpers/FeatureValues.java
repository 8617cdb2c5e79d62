package uk.co.lantenex.hive.v65sdk.helpers;

import model.V6Model;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1.Schedule;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Reading v6.5 feature attributes and building the node entities that change them.
 */
public final class FeatureValues {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private FeatureValues() {
    }

    /** @return the value of the attribute the app shows, see {@link NodeEntity#getReportedValue(ReportedObject)} */
    public static <T> T getValue(ReportedObject<T> reportedObject) {
        return NodeEntity.getReportedValue(reportedObject);
    }

    /**
     * Gives the same result as getValue.
     */
    public static <T> T reportedValue(ReportedObject<T> reportedObject) {
        return NodeEntity.getReportedValue(reportedObject);
    }

    /**
     * Gives the same result as getValue, typed to Schedule.
     */
    public static Schedule reportedSchedule(ReportedObject<Schedule> reportedObject) {
        return NodeEntity.getReportedValue(reportedObject);
    }

    /** @return an entity of one node (its id is the url's) carrying the given feature */
    public static NodeEntity buildEntity(String featureName, Object feature) {
        // No id is set on the node here.
        NodeEntity.Node node = new NodeEntity.Node();
        node.addFeature(featureName, feature);
        return new NodeEntity().withNode(node);
    }

    public static NodeEntity buildNodeEntity(String featureName, Object feature) {
        return buildEntity(featureName, feature);
    }

    public static NodeEntity toNodeEntity(String featureName, Object feature) {
        return buildEntity(featureName, feature);
    }

    /** @return true if a node of the entity is a heat/cool thermostat, which the given controller handles */
    public static boolean hasHeatingCoolNode(NodeEntity nodeEntity, HeatingCoolController heatingCoolController) {
        // True if any node has at least one of the three thermostat features. An entity with none
        // of them gives false.
        return !nodeEntity.findNodesByAnyFeature(
                HeatingCoolController.Features.heat_cool_thermostat_v1.name(),
                HeatingCoolController.Features.heating_thermostat_v1.name(),
                HeatingCoolController.Features.cooling_thermostat_v1.name()).isEmpty();
    }

    /**
     * Gives the same answer as hasHeatingCoolNode.
     */
    public static boolean supportsController(NodeEntity nodeEntity, HeatingCoolController heatingCoolController) {
        return hasHeatingCoolNode(nodeEntity, heatingCoolController);
    }

    /** @return true if the user has a device that works without a hub (a leak sensor or a camera) */
    public static boolean isAnyHublessDeviceAvailable() {
        // Reads the model's current entity rather than one passed in, so the answer follows
        // whatever the model holds now.
        NodeEntity nodeEntity = V6Model.getInstance().getNodeEntity();
        // The camera lookup runs only when no leak sensor is found.
        return !NodeUtils.findNodesByType(nodeEntity, NodeTypes.LEAK_SENSOR.getNodeTypeValue()).isEmpty()
                || !NodeUtils.findNodesByType(nodeEntity, NodeTypes.CAMERA.getNodeTypeValue()).isEmpty();
    }
}
