package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.ArrayList;
import java.util.List;

import model.HeatingModel;
import model.HubModel;

import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.enums.ActiveHeatCoolMode;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelay;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelayApiMapper;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatFailureStatus;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;
import uk.co.lantenex.hive.v6sdk.hub.types.HubType;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleUtils;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Singleton controller for heating nodes. Each action sends a node update and, only after the
 * server reports success, copies the new values into HeatingModel before calling the caller's
 * callback.
 */
public class HeatingController extends ThermostatNodeController {

    private static final int DEFAULT_NUMBER_OF_EVENTS = 6;
    private static HeatingController controller = new HeatingController();
    private StateHeatingRelayApiMapper mStateHeatingRelayApiMapper = new StateHeatingRelayApiMapper();

    private HeatingController() { }

    /**
     Get the instance of the HeatingController

     @return the single instance of HeatingController
     */
    public static HeatingController getInstance() {
        return controller;
    }


    // * Node Status calculations ***************************************************

    List<NodeEntity.Node> getHeatingNodes(NodeEntity nodeEntity) {
        return getHeatingNodes(nodeEntity.getNodes());
    }

    /**
     * A thermostat node whose parent is not the hub is kept only if isHeatingNode says so. A
     * thermostat that is SLT1 is kept whatever its parent is, including a null parent.
     */
    private List<NodeEntity.Node> getHeatingNodes(List<NodeEntity.Node> allNodes) {

        String parentHubID = HubModel.getInstance().getHubID();
        List<NodeEntity.Node> heatingNodes = new ArrayList<NodeEntity.Node>();

        for (NodeEntity.Node node : allNodes) {

            if (NodeUtils.isNodeType(node, NodeTypes.THERMOSTAT_NODE_TYPE) && node.getParentNodeId() != null
                    && !node.getParentNodeId().equals(parentHubID)) {

                if (isHeatingNode(node)) {
                    heatingNodes.add(node);
                }

            } else if (NodeUtils.isNodeType(node, NodeTypes.THERMOSTAT_NODE_TYPE) && ThermostatController.getInstance().isSLT1(node)) {
                heatingNodes.add(node);
            }

        }

        return heatingNodes;
    }

    private boolean isHeatingNode(NodeEntity.Node node) {
        // On a NANO1 hub, only the zone attribute decides. Any value other than the exact string
        // "HEATING" means the node is not heating.
        if (HubType.NANO1.name().equals(HubModel.getInstance().getModel())) {

            Object zone = NodeUtils.getAttributeValue(node, ThermostatParams.zone.name());
            return "HEATING".equals(zone);

        } else {

            Object attributeValue = NodeUtils.getAttributeValue(node, ThermostatParams.supportsHotWater.name());

            // A Boolean supportsHotWater attribute decides on its own: true means hot water, so
            // the node is not heating.
            if (attributeValue instanceof Boolean) {
                return !((Boolean) attributeValue);

            } else {
                // If the attribute is missing or not a Boolean, fall back to the schedule. A
                // first-slot heat temperature strictly between 0 and 99 counts as heating: 20.0
                // qualifies, while 0 or 99 does not.
                Schedule schedule = ScheduleController.getInstance().getSchedule(node);
                if (schedule != null) {
                    double temperature = getTempFirstSlotHeatTemp(schedule);
                    if (temperature > 0 && temperature < 99) {
                        return true;
                    }
                }

            }
            // Reached when there is no schedule or the first-slot temperature is out of range.
            return false;
        }
    }

    /**
     * Get the current temperature of the Heat Only Zone
     *
     * @param thermostatNode the main node
     * @return the current temperature
     */
    float getCurrentTemperature(NodeEntity.Node thermostatNode) {
        // Returns -1 when the node is null or the temperature attribute is not a Double.
        if (thermostatNode != null) {
            Object attributeValue = NodeUtils.getAttributeValue(thermostatNode, ThermostatParams.temperature.name());

            if (attributeValue instanceof Double) {
                return ((Double) attributeValue).floatValue();
            }
        }

        return -1;
    }

    /**
     * Gets the target temperature of the Heat Only Zone
     *
     * @param thermostatNode the main node
     * @return target temperature
     */
    float getTargetTemperature(NodeEntity.Node thermostatNode) {
        if (thermostatNode != null) {
            Object attributeValue = NodeUtils.getAttributeValue(thermostatNode, ThermostatParams.targetHeatTemperature.name());

            if (attributeValue instanceof Double) {
                return ((Double) attributeValue).floatValue();

            } else if (attributeValue instanceof String) {
                return Float.valueOf((String) attributeValue);

            }
        }

        return -1;
    }

    /**
     * returns the failure status
     *
     * @param thermostatNode the main node
     * @return the thermostat failure status
     */
    ThermostatFailureStatus getFailureStatus(NodeEntity.Node thermostatNode) {
        // Returns null for a null node. A missing or non-String attribute gives NORMAL.
        if (thermostatNode == null) {
            return null;
        }

        ThermostatFailureStatus status = ThermostatFailureStatus.NORMAL;

        Object attributeValue = NodeUtils.getAttributeValue(thermostatNode, ThermostatParams.failureStatus.name());
        if (attributeValue instanceof String) {
            String failureStatus = (String) attributeValue;

            try {
                // valueOf needs the exact enum constant name. Any other text is logged and leaves
                // NORMAL.
                status = ThermostatFailureStatus.valueOf(failureStatus);
            } catch (IllegalArgumentException e) {
                AnalyticsLogger.logError("ContentValues", "Error parsing failure status (" + failureStatus + "): " + e.getMessage());
            }
        }

        return status;
    }


    // * Thermostat actions ***************************************************

    /**
     * Changes the temperature of the heating node
     *
     * @param id id of the heating node
     * @param targetTemp Temperature to be set
     * @param updateNodeCallback callback object
     */
    public void setTargetTemperature(final String id, final Double targetTemp, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // The mode is read before the request, so the callback acts on the mode as it was when the
        // call was made.
        final ThermostatMode mode = HeatingModel.getInstance().getMode(id);

        // Create generic callback that wraps around the supplied callback in order
        // to take extra actions upon success of the node update action
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                // Only in MANUAL mode is the value remembered, so it can be restored the next time
                // manual mode is selected.
                if (ThermostatMode.MANUAL.equals(mode)) {
                    HeatingModel.getInstance().setLastManualTemperature(id, targetTemp.floatValue());
                }
                HeatingModel.getInstance().setTargetTemp(id, targetTemp.floatValue());
                HeatingModel.getInstance().setTargetSetTime(id, getTargetSetTime(id, data));
                // The relay is forced OFF when the new target is not above the cached current
                // temperature, e.g. current 21, target 21 gives OFF. Otherwise the relay state
                // reported in the response is used.
                if (!isCallForHeating(id, targetTemp)) {
                    HeatingModel.getInstance().setStateHeatingRelay(id, StateHeatingRelay.OFF);
                } else {
                    HeatingModel.getInstance().setStateHeatingRelay(id, getStateHeatingRelay(id, data));
                }

                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        // The model keeps targetTemp, while only the outgoing request may carry the substituted
        // value.
        double newTargetTemp = targetTemp;

        float frostTemperature = HeatingModel.getInstance().getFrostProtectTemperature(id);
        // Exact equality after the float frost temperature is widened to double. A target of 7.0
        // with a frost temperature of 7.0f is sent as 1.
        if (!ThermostatController.ThermostatModels.SLT1.name().equals(HeatingModel.getInstance().getModel(id))
                &&  targetTemp == frostTemperature) {
            // Apart from SLT1, the frost protection temperature is sent as 1
            newTargetTemp = 1;
        }

        NodeEntity nodeEntity = NodeUtils.createNodeEntity(id, ThermostatParams.targetHeatTemperature.name(), newTargetTemp, false);
        NodeController.getInstance().updateNode(inunUpdateNodeCallback, nodeEntity, id);
    }

    /**
     * Strictly greater: equal temperatures do not count as a call for heat.
     */
    private boolean isCallForHeating(String id, Double newTemp) {
        double currentTemp = HeatingModel.getInstance().getCurrentTemp(id);
        return (newTemp > currentTemp);
    }

    private Long getTargetSetTime(String id, NodeEntity resp) {
        // Assumes the response contains the node with this id. Returns 0 when the
        // targetHeatTemperature attribute is absent.
        NodeEntity.Node node = resp.findNodeById(id).get();
        NodeEntity.NodeAttribute attribute = node.getAttributes().get(ThermostatParams.targetHeatTemperature.name());
        return attribute != null ? attribute.getTargetSetTime() : 0;
    }

    private StateHeatingRelay getStateHeatingRelay(String id, NodeEntity resp) {
        String stateHeatingRelay = "";
        NodeEntity.Node node = resp.findNodeById(id).get();
        // The reported value is cast to String. When the attribute is absent, the mapper receives
        // an empty string.
        NodeEntity.NodeAttribute attribute = node.getAttributes().get(ThermostatParams.stateHeatingRelay.name());

        if (attribute != null) {
            stateHeatingRelay = (String) attribute.getReportedValue();
        }

        return mStateHeatingRelayApiMapper.toStateHeatingRelay(stateHeatingRelay);
    }

    /**
     * Set the heating mode as manual, schedule or off of the DB
     *
     * @param id id of the heating node
     * @param mode New mode of the heating
     * @param updateNodeCallback callback object
     */
    public void setHeatingMode(final String id, final ThermostatMode mode, final ResponseCallback<NodeEntity> updateNodeCallback) {

        // Create generic callback that wraps around the supplied callback in order
        // to take extra actions upon success of the node update action
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                // The frost protection temperature is the cached target for every mode except
                // SCHEDULE and MANUAL, which override it below.
                float targetTemp = HeatingModel.getInstance().getFrostProtectTemperature(id);

                if (ThermostatMode.SCHEDULE.equals(mode)) {
                    // getSchedule(id) falls back to the default schedule when the node is not
                    // found. The target is taken from the event that is current now.
                    GenericSchedule schedule = getSchedule(id);
                    ScheduleIndex scheduleIndex = ScheduleUtils.getCurrentEventIndex(schedule);
                    targetTemp = schedule.get(scheduleIndex.getDay()).get(scheduleIndex.getEventIndex()).getTemperature();

                } else if (ThermostatMode.MANUAL.equals(mode)) {
                    targetTemp = (float) HeatingModel.getInstance().getLastManualTemperature(id);
                }

                HeatingModel.getInstance().setMode(id, mode);
                // The previous mode is stored as well, so that stopping holiday mode can restore
                // this mode.
                HeatingModel.getInstance().setPreviousMode(id, mode);
                HeatingModel.getInstance().setTargetTemp(id, targetTemp);
                if (!isCallForHeating(id, (double) targetTemp)) {
                    HeatingModel.getInstance().setStateHeatingRelay(id, StateHeatingRelay.OFF);
                } else {
                    HeatingModel.getInstance().setStateHeatingRelay(id, getStateHeatingRelay(id, data));
                }

                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        // MANUAL also sends the last manual temperature. SCHEDULE, OFF and any other mode go
        // through setAutoAndOffModes.
        if (ThermostatMode.MANUAL.equals(mode)) {
            setManualMode(id, inunUpdateNodeCallback);

        } else {
            setAutoAndOffModes(id, mode, inunUpdateNodeCallback);
        }
    }

    /**
     * OFF sends mode OFF with the schedule lock set. Any other mode sends HEAT unlocked, so the
     * schedule drives the target. Both send an empty overrides list.
     */
    private void setAutoAndOffModes(String id, ThermostatMode mode, ResponseCallback<NodeEntity> updateNodeCallback) {
        // no active overrides
        List<Object> activeOverrides = new ArrayList<>();

        ActiveHeatCoolMode activeHeatCoolMode;
        boolean lock;

        if (ThermostatMode.OFF.equals(mode)) {
            activeHeatCoolMode = ActiveHeatCoolMode.OFF;
            lock = true;
        } else {
            activeHeatCoolMode = ActiveHeatCoolMode.HEAT;
            lock = false;
        }

        // names and values are paired by index, so both arrays must keep the same order and
        // length.
        String[] names = new String[]{
                ThermostatParams.activeHeatCoolMode.name(),
                ThermostatParams.activeScheduleLock.name(),
                ThermostatParams.activeOverrides.name(),
        };
        Object[] values = new Object[]{
                activeHeatCoolMode.name(),
                lock,
                activeOverrides,
        };

        NodeEntity nodeEntity = NodeUtils.createNodeEntityWithAttributes(id, names, values, false);
        NodeController.getInstance().updateNode(updateNodeCallback, nodeEntity, id);
    }

    /**
     * Manual means HEAT with the schedule lock set and overrides cleared, plus the last manual
     * temperature as the target.
     */
    private void setManualMode(String id, ResponseCallback<NodeEntity> updateNodeCallback) {
        ActiveHeatCoolMode activeHeatCoolMode = ActiveHeatCoolMode.HEAT;
        boolean lock = true;
        List<Object> activeOverrides = new ArrayList<>();
        double targetTemp = HeatingModel.getInstance().getLastManualTemperature(id);

        String[] names = new String[]{
                ThermostatParams.activeHeatCoolMode.name(),
                ThermostatParams.activeScheduleLock.name(),
                ThermostatParams.activeOverrides.name(),
                ThermostatParams.targetHeatTemperature.name(),
        };
        Object[] values = new Object[]{
                activeHeatCoolMode.name(),
                lock,
                activeOverrides,
                targetTemp,
        };

        NodeEntity nodeEntity = NodeUtils.createNodeEntityWithAttributes(id, names, values, false);
        NodeController.getInstance().updateNode(updateNodeCallback, nodeEntity, id);
    }

    /**
     * Sets heating boost mode and temperature and time and update the DB
     *
     * @param id id of the heating node
     * @param time Duration for which the boost is set
     * @param temp Temperature is set for that duration
     * @param updateNodeCallback callback object
     */
    public void setBoostMode(final String id, final int time, final float temp, final ResponseCallback<NodeEntity> updateNodeCallback) {

        // Boost sends mode "BOOST" with the lock duration and temperature. The previous mode is
        // left unchanged, so a later restore does not return to BOOST.
        final ThermostatMode mode = ThermostatMode.BOOST;
        // Create generic callback that wraps around the supplied callback in order
        // to take extra actions upon success of the node update action
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                HeatingModel.getInstance().setMode(id, mode);
                HeatingModel.getInstance().setTargetTemp(id, temp);
                HeatingModel.getInstance().setScheduleLockDuration(id, time);
                // The receive time is stamped when the success arrives, not when the request was
                // sent.
                HeatingModel.getInstance().setScheduleLockDurationReportedReceivedTime(id, System.currentTimeMillis());
                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        String[] names = new String[]{
                ThermostatParams.activeHeatCoolMode.name(),
                ThermostatParams.scheduleLockDuration.name(),
                ThermostatParams.targetHeatTemperature.name()
        };
        Object[] values = new Object[]{
                mode.name(), time, temp
        };

        NodeEntity nodeEntity = NodeUtils.createNodeEntityWithAttributes(id, names, values, false);
        NodeController.getInstance().updateNode(inunUpdateNodeCallback, nodeEntity, id);
    }

    /**
     * Changes the boost mode temperature
     *
     * @param id id of the heating node
     * @param temp temperature for boost mode that has to be set
     * @param updateNodeCallback callback object
     */
    public void changeBoostTemperature(final String id, final float temp, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // Only the target temperature is sent. The mode and lock duration stay as they were.
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                HeatingModel.getInstance().setTargetTemp(id, temp);
                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        NodeEntity nodeEntity = NodeUtils.createNodeEntityWithAttributes(id,
                new String[]{ThermostatParams.targetHeatTemperature.name()},
                new Object[]{
                        temp
                },
                false
        );

        NodeController.getInstance().updateNode(inunUpdateNodeCallback, nodeEntity, id);
    }

    /**
     * Changes the schedule of the heating node
     *
     * @param id id of the heating node
     * @param schedule the schedule that has to be set
     * @param updateNodeCallback callback object
     */
    public void setSchedule(String id, final GenericSchedule schedule, final ResponseCallback<NodeEntity> updateNodeCallback) {
        int maxEventsPerDay = HeatingModel.getInstance().getMaxEventsPerDay(id);
        final Schedule scheduleObj;

        // Events are trimmed to the node's per-day limit before conversion. The callback later
        // reads this same GenericSchedule to pick the current event.
        ScheduleUtils.applyMaxEventsPerDay(schedule, maxEventsPerDay);
        scheduleObj = convertToSchedule(schedule);
        // The converted schedule is sorted before sending, so the events reach the server in
        // sorted order.
        scheduleObj.sort();

        // Create generic callback that wraps around the supplied callback in order
        // to take extra actions upon success of the node update action
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                // The cached target follows the new schedule only while the node is in SCHEDULE
                // mode.
                if (ThermostatMode.SCHEDULE.equals(HeatingModel.getInstance().getMode(id))) {
                    ScheduleIndex scheduleIndex = ScheduleUtils.getCurrentEventIndex(schedule);
                    HeatingModel.getInstance().setTargetTemp(id, schedule.get(scheduleIndex.getDay()).get(scheduleIndex.getEventIndex()).getTemperature());
                }

                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        ScheduleController.getInstance().setSchedule(id, scheduleObj, inunUpdateNodeCallback);
    }

    /**
     * Returns an object of the schedule of the heating node
     *
     * @param id id of the heating node
     * @return schedule that has been requested
     */
    public GenericSchedule getSchedule(String id) {
        int maxEventsPerDay = HeatingModel.getInstance().getMaxEventsPerDay(id);
        NodeEntity.Node heatingNode = NodeUtils.findNode(id);

        // An unknown node id gives the default schedule rather than null.
        if (heatingNode != null) {
            return getSchedule(heatingNode, maxEventsPerDay);
        } else {
            return getDefaultSchedule(maxEventsPerDay);
        }
    }

    GenericSchedule getSchedule(NodeEntity.Node heatingNode, int maxEventsPerDay) {

        GenericSchedule schedule = convertToGenericSchedule(
                ScheduleController.getInstance().getSchedule(heatingNode),
                maxEventsPerDay
        );

        // Runs after conversion, so both cloud and default schedules pass through it.
        ScheduleUtils.completeSchedule(schedule);

        return schedule;
    }

    float getFrostProtectionTemperature(NodeEntity.Node node) {
        if (node != null) {
            Object attributeValue = NodeUtils.getAttributeValue(node, ThermostatParams.frostProtectTemperature.name());
            if (attributeValue instanceof Double) {
                return ((Double) attributeValue).floatValue();
            }
        }
        // A missing or non-Double attribute gives 7.
        return 7;
    }

    /**
     * Precedence: SLT1 always gets 6 events. Otherwise use the hub's positive transitions-per-day
     * value, then the heating node's, then 6.
     */
    int getMaxEventsPerDay(NodeEntity.Node heatingNode, NodeEntity.Node hubNode, NodeEntity.Node thermostatNode) {
        String strModel = ThermostatController.getInstance().getThermostatModel(thermostatNode);
        if (ThermostatController.ThermostatModels.SLT1.name().equals(strModel)) {
            return HeatingController.DEFAULT_NUMBER_OF_EVENTS;
        }

        int eventsPerDay = getSupportsTransitionsPerDay(hubNode);
        if (eventsPerDay > 0) {
            return eventsPerDay;
        }

        eventsPerDay = getSupportsTransitionsPerDay(heatingNode);
        if (eventsPerDay > 0) {
            return eventsPerDay;
        }

        return HeatingController.DEFAULT_NUMBER_OF_EVENTS;
    }

    /**
     * Converts the schedule map in the pojo to a schedule list for cloud
     *
     * @param generic the schedule pojo
     * @return the schedule list that holds the schedule
     */
    private Schedule convertToSchedule(GenericSchedule generic) {
        Schedule schedule = new Schedule();

        for (Weekday weekday : Weekday.values()) {
            // Every weekday must have a list under Weekday.getDayKey. A missing day would make
            // scheduleDays null here.
            List<ScheduleItem> scheduleDays = generic.get(Weekday.getDayKey(weekday.ordinal()));

            List<Schedule.ScheduleDay> cloudDays = new ArrayList<>(scheduleDays.size());
            for (int i = 0; i < scheduleDays.size(); i++) {
                ScheduleItem day = scheduleDays.get(i);
                String dayOfWeek = day.getTime24hr();

                Double temperature = (double) day.getTemperature();
                // Every event is sent with HEAT as its heat/cool mode.
                cloudDays.add(new Schedule.ScheduleDay(dayOfWeek, Schedule.ScheduleDay.HeatCoolMode.HEAT.name(), temperature));
            }

            schedule.setScheduleByDay(weekday.ordinal(), cloudDays);
        }

        return schedule;
    }

    /**
     * Builds a default schedule for every weekday
     *
     * @param maxEventsPerDay maximum events per day for the node type given
     * @return the default schedule
     */
    private GenericSchedule getDefaultSchedule(int maxEventsPerDay) {
        GenericSchedule schedule = new GenericSchedule();
        for (Weekday weekday : Weekday.values()) {
            // resetHeatingSchedule lower-cases the weekday name. That key must match
            // Weekday.getDayKey for the same day, because conversions read by that key.
            resetHeatingSchedule(schedule, weekday.name(), maxEventsPerDay);
        }

        return schedule;
    }

    /**
     * Adds the schedule map of the cloud to the pojo and returns the pojo
     *
     * @param maxEventsPerDay maximum events per day for the node type given
     * @param cloudSchedule the schedule list returned by the cloud
     * @return the schedule pojo that holds the schedule
     */
    private GenericSchedule convertToGenericSchedule(Schedule cloudSchedule, int maxEventsPerDay) {
        // Starts from the defaults, so a day replaces its default events only when the cloud list
        // holds at least one non-null entry. A null or all-null day keeps the defaults.
        GenericSchedule schedule = getDefaultSchedule(maxEventsPerDay);

        if (cloudSchedule != null) {
            for (Weekday weekday : Weekday.values()) {
                List<ScheduleItem> scheduleItems = new ArrayList<>();

                List<Schedule.ScheduleDay> cloudDays = cloudSchedule.getScheduleByDay(weekday.ordinal());

                if (cloudDays != null) {
                    for (int i = 0; i < cloudDays.size(); i++) {
                        Schedule.ScheduleDay day = cloudDays.get(i);
                        if (day != null) {
                            scheduleItems.add(createGenericScheduleItem(day));
                            schedule.put(Weekday.getDayKey(weekday.ordinal()), scheduleItems);
                        }
                    }
                }
            }
        }

        return schedule;
    }

    private ScheduleItem createGenericScheduleItem(Schedule.ScheduleDay day) {
        String time = day.getTime();
        Double temperature = day.getTargetHeatTemperature();

        // A missing temperature becomes 0.
        float targetTemperature = (float) (temperature == null ? 0 : temperature);
        return new ScheduleItem(time, targetTemperature);
    }

    /**
     * Reset the schedule of the given day to the default value
     *
     * @param id id of the heating node
     * @param day the day whose schedule is reset
     * @param updateNodeCallback callback object
     */
    public void resetHeatingSchedule(String id, final String day, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // The whole current week is fetched, one day is replaced with defaults, and the full
        // schedule is sent back through setSchedule, so trimming and sorting apply.
        GenericSchedule schedule = getSchedule(id);
        int maxEventsPerDay = HeatingModel.getInstance().getMaxEventsPerDay(id);
        resetHeatingSchedule(schedule, day, maxEventsPerDay);

        setSchedule(id, schedule, updateNodeCallback);
    }

    private void resetHeatingSchedule(GenericSchedule schedule, String day, int maxEventsPerDay) {
        schedule.put(day.toLowerCase(), ScheduleUtils.createDefaultDaySchedule(day, maxEventsPerDay));
    }

    boolean isOptimumStartEnabled(NodeEntity.Node thermostatNode) {
        if (thermostatNode != null) {
            Object attributeValue = NodeUtils.getAttributeValue(thermostatNode, ThermostatParams.optimumStartEnabled.name());
            // A Boolean is returned as is. A String is true only for "true", ignoring case.
            // Anything else, or a null node, gives false.
            if (attributeValue instanceof Boolean) {
                return (Boolean) attributeValue;

            } else if (attributeValue instanceof String) {
                return Boolean.valueOf((String) attributeValue);
            }
        }

        return false;
    }

    /**
     * Enables optimum start functionality
     *
     * @param id id of the heating node
     * @param optimumStartEnabled enable or disable value
     * @param updateNodeCallback callback object
     */
    public void setOptimumStartEnabled(final String id, final boolean optimumStartEnabled, final ResponseCallback<NodeEntity> updateNodeCallback) {

        // Create generic node callback that wraps around the supplied callback in order
        // to take extra actions upon success of the node update action
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                HeatingModel.getInstance().setOptimumStartEnabled(id, optimumStartEnabled);
                updateNodeCallback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String status) {
                updateNodeCallback.onFailure(errorCode, status);
            }
        };

        NodeEntity nodeEntity = NodeUtils.createNodeEntity(id, ThermostatParams.optimumStartEnabled.name(), optimumStartEnabled, false);

        NodeController.getInstance().updateNode(inunUpdateNodeCallback, nodeEntity, id);
    }

}
