package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.Gson;

import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Package-private singleton, created once when the class loads.
 */
class ScheduleController {
    private static ScheduleController controller;

    static {
        controller = new ScheduleController();
    }

    public static ScheduleController getInstance() { return controller; }

    /**
     * Sets properties in the node and then updates the node on the server
     * @param updateNodeCallback callback for the call to update the node in which the schedule is present
     * @param newSchedule the schedule for the node
     */
    public void setSchedule(final String id, final Schedule newSchedule, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // Wraps the caller's callback so the local model is changed only after the server accepts
        // the update. On failure the model is left as it was and the code and message are passed
        // through.
        final ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {
                setScheduleInModel(id, newSchedule);
                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(final String code, final String message) {
                updateNodeCallback.onFailure(code, message);
            }
        };
        // The update request carries only the schedule attribute for this node id.
        NodeEntity nodeEntity = NodeUtils.createNodeEntity(id, ScheduleParams.schedule.name(), newSchedule, false);
        NodeController.getInstance().updateNode(callback, nodeEntity, id);
    }

    /**
     * Sets the schedule in the model without going to server
     * @param nodeId the node id for the node
     * @param newSchedule the schedule for the node
     */
    private void setScheduleInModel(final String nodeId, final Schedule newSchedule) {
        // With a null schedule nothing is merged into the model; only an error is logged.
        if(newSchedule != null) {
            NodeEntity scheduleNodeEntity = NodeUtils.createNodeEntity(nodeId, ScheduleParams.schedule.name(), newSchedule, false);
            V6ModelUtils.mergeAttributesIntoModelNode(scheduleNodeEntity);
        } else {
            AnalyticsLogger.logError("ERROR", "ERROR FINDING THERMOSTAT NODE");
        }
    }

    /**
     * Is the schedule locked.
     *
     * @param node the node
     * @return the boolean
     */
    boolean isScheduleLock(NodeEntity.Node node) {
        // A missing attribute or any value that is not a Boolean counts as not locked.
        boolean isSchedule = false;
        Object lockValue = NodeUtils.getAttributeValue(node, ScheduleParams.activeScheduleLock.name());
        if (lockValue instanceof Boolean) {
            isSchedule = (Boolean) lockValue;
        }
        return isSchedule;
    }

    /**
     * Gets for how long the node Schedule is locked.
     *
     * @param node the node
     * @return for how long the Schedule of the node is locked
     */
    int getScheduleLockDuration(NodeEntity.Node node) {
        // Only a Double value is read, and its fraction is dropped, e.g. 90.7 becomes 90. A
        // missing or non-Double value gives 0.
        int scheduleLockDuration = 0;
        Object lockDurationValue = NodeUtils.getAttributeValue(node, ThermostatParams.scheduleLockDuration.name());
        if (lockDurationValue instanceof Double) {
            scheduleLockDuration = ((Double) lockDurationValue).intValue();
        }
        return scheduleLockDuration;
    }

    /**
     * Gets the time when the ScheduleLockDuration was reported
     *
     * @param node the node
     * @return the report received time, or 0 if there is none
     */
    long getScheduleLockDurationReportedReceivedTime(NodeEntity.Node node) {
        long scheduleLockReportedReceivedTime = 0;

        // Reads the attribute object itself rather than its value, because the report time lives
        // on the attribute. The node and its attribute map must be non-null.
        final NodeEntity.NodeAttribute reportedScheduleLockDuration = node.getAttributes().get(ThermostatParams.scheduleLockDuration.name());
        if (reportedScheduleLockDuration != null) {
            Long reportedTimeMillis = reportedScheduleLockDuration.getReportReceivedTime();
            if (reportedTimeMillis != null) {
                scheduleLockReportedReceivedTime = reportedTimeMillis;

            }
        }

        return scheduleLockReportedReceivedTime;
    }

    /**
     * Gets the schedule for the node
     *
     * @param node the node
     * @return the schedule for the node
     */
    Schedule getSchedule(NodeEntity.Node node) {
        Schedule schedule = null;
        // The raw attribute value is written back to JSON and parsed as a Schedule to obtain a
        // typed object. It is then converted to per-day lists so getScheduleByDay works. Returns
        // null when the attribute is absent.
        final Object scheduleValue = NodeUtils.getAttributeValue(node, ScheduleParams.schedule.name());
        if (scheduleValue != null) {
            final Gson gson = new Gson();
            final String json = gson.toJson(scheduleValue);
            schedule = gson.fromJson(json, Schedule.class);
            schedule.populateScheduleIfNeeded();
        }
        return schedule;
    }

    private enum ScheduleParams {
        schedule,
        activeScheduleLock
    }
}
