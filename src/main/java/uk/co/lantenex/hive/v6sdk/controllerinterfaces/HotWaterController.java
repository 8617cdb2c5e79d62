/*
 * Controls the hot water side of a thermostat-style node. It picks out which node is hot water,
 * sends mode, advance and boost changes, and reads and writes the node's weekly on/off schedule.
 * Each change builds a NodeEntity holding the attributes to set and sends it through
 * NodeController.updateNode for the node id cached in HotWaterModel. The shared HotWaterModel is
 * updated only inside the success callback, before the caller's callback runs, and failures are
 * passed straight to the caller. Callers see schedules as GenericWeekSchedule (a time plus on/off
 * per slot), while the server gets a Schedule in which on and off are target heat temperatures of
 * 99 and 0.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.ArrayList;
import java.util.List;

import model.HotWaterModel;
import model.HubModel;

import uk.co.lantenex.hive.v6sdk.hub.types.HubType;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericWeekSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.helpers.ScheduleHelper;
import uk.co.lantenex.hive.v6sdk.enums.ActiveHeatCoolMode;
import uk.co.lantenex.hive.v6sdk.enums.HotWaterAdvanceMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PreviousState;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * This is the controller for handling the Hot Water Nodes. These nodes are a subset of Thermostat Nodes, so they share common
 * functionality with Thermostats. However, they have extra functionality such as Advance On/Advance Off.
 */
public class HotWaterController extends ThermostatNodeController {

    /**
     * Single eager instance created when the class loads; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static HotWaterController controller = new HotWaterController();

    /**
     * Schedule temperature that marks the hot water as on.
     */
    private static final double HOT_WATER_ON_TEMPERATURE = 99.0;

    /**
     * Schedule temperature that marks the hot water as off.
     */
    private static final double HOT_WATER_OFF_TEMPERATURE = 0;

    private HotWaterController() {
    }

    public static HotWaterController getInstance()
    {
        return controller;
    }

    /**
     * Finds the hot water node: a thermostat node whose parent is not the hub and which is recognised as hot water.
     *
     * @param nodeEntity - the {@link NodeEntity}
     * @return The hot water node, or null if there is none
     */
    NodeEntity.Node getHotWaterNode(NodeEntity nodeEntity) {
        // The hub id separates thermostats parented by the hub from the hot water node, which must
        // have some other, non-null parent.
        String hubID = HubModel.getInstance().getHubID();

        for (NodeEntity.Node node : nodeEntity.getNodes()) {
            // Nodes are checked in list order and the first match wins; a thermostat directly
            // under the hub, or one with no parent, fails before isHotWaterNode is called, because
            // && short-circuits.
            if (NodeUtils.isNodeType(node, NodeTypes.THERMOSTAT_NODE_TYPE) && (node.getParentNodeId() != null && !node.getParentNodeId().equals(hubID)) && isHotWaterNode(node)) {
                return node;
            }
        }
        return null;
    }

    /**
     * On a Nano1 hub, a node in the HEATING zone is not hot water.
     * Otherwise the supportsHotWater attribute decides when it is present.
     * If all fail, the node is hot water when the first schedule slot uses the on or off hot water temperature.
     *
     * @param node - the {@link NodeEntity.Node}
     * @return If the node is hotwater
     */
    private boolean isHotWaterNode(NodeEntity.Node node) {
        // The checks are ordered: the Nano1 zone rule overrides the supportsHotWater attribute,
        // and the attribute overrides the schedule check.
        boolean isNano1Hub = HubType.NANO1.name().equals(HubModel.getInstance().getModel());
        if (isNano1Hub && "HEATING".equals(NodeUtils.getAttribute(node, ThermostatParams.zone.name()))) {
            return false;
        }

        Object supportsHotWater = NodeUtils.getAttribute(node, ThermostatParams.supportsHotWater.name());
        // Only a real Boolean counts; a missing attribute or a value of another type, such as the
        // string "true", falls through to the schedule check.
        if (supportsHotWater instanceof Boolean) {
            return (Boolean) supportsHotWater;
        }

        Schedule schedule = ScheduleController.getInstance().getSchedule(node);
        if (schedule != null) {
            // For example, a first slot of 99.0 or 0.0 marks hot water while 21.0 does not; the
            // comparison uses exact double equality.
            double hotWaterTemp = getTempFirstSlotHeatTemp(schedule);
            return hotWaterTemp == HOT_WATER_OFF_TEMPERATURE || hotWaterTemp == HOT_WATER_ON_TEMPERATURE;
        }

        return false;
    }

    /**
     * Set the active heat cool mode
     *
     * @param newMode - The Mode: OFF, MANUAL or schedule
     */
    public void setHotWaterMode(final ThermostatMode newMode, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // Wraps the caller's callback so the shared HotWaterModel changes only after the server
        // accepts the update; on failure the model is left as it was.
        ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity result) {
                // Current and previous mode are both set to the requested mode, and any advance is
                // cleared.
                HotWaterModel.getInstance().setMode(newMode);
                HotWaterModel.getInstance().setPreviousMode(newMode);
                HotWaterModel.getInstance().setHotWaterAdvanceMode(HotWaterAdvanceMode.INACTIVE);
                updateNodeCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String code, String body) {
                updateNodeCallback.onFailure(code, body);
            }
        };

        final ActiveHeatCoolMode mode;
        final String previousMode;
        final boolean isLocked;

        // OFF sends OFF with the schedule lock set, MANUAL sends HEAT with the lock set, and any
        // other value, null included, sends HEAT with the lock released.
        if (ThermostatMode.OFF.equals(newMode)) {
            mode = ActiveHeatCoolMode.OFF;
            previousMode = ActiveHeatCoolMode.OFF.name();
            isLocked = true;
        } else if (ThermostatMode.MANUAL.equals(newMode)) {
            mode = ActiveHeatCoolMode.HEAT;
            previousMode = ActiveHeatCoolMode.HEAT.name();
            isLocked = true;
        } else {
            mode = ActiveHeatCoolMode.HEAT;
            previousMode = ActiveHeatCoolMode.AUTO.name();
            isLocked = false;
        }

        PreviousState previousState = new PreviousState();
        previousState.mode = previousMode;

        String[] nodeParams = new String[]{ThermostatParams.activeHeatCoolMode.name(), ThermostatParams.activeScheduleLock.name()};
        Object[] nodeParamValues = new Object[]{mode.name(), isLocked};
        // The target is the id cached in HotWaterModel, so the model must already hold the hot
        // water node's id.
        String hotWaterNodeId = HotWaterModel.getInstance().getId();

        NodeEntity hotWaterEntity = NodeUtils.createNodeEntity(hotWaterNodeId, nodeParams, nodeParamValues, false);
        NodeController.getInstance().updateNode(callback, hotWaterEntity, hotWaterNodeId);
    }

    /**
     * Set the advance mode
     *
     * @param hotWaterAdvanceMode - The {@link HotWaterAdvanceMode}
     */
    public void setHotWaterAdvanceMode(final HotWaterAdvanceMode hotWaterAdvanceMode, final ResponseCallback<NodeEntity> updateNodeCallback) {
        final String hotWaterNodeId = HotWaterModel.getInstance().getId();


        ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity result) {
                // Only ON and OFF change the stored mode; any other advance value, such as
                // INACTIVE, leaves the mode as it was and is only recorded.
                if (hotWaterAdvanceMode == HotWaterAdvanceMode.OFF) {
                    HotWaterModel.getInstance().setMode(ThermostatMode.OFF);
                } else if (hotWaterAdvanceMode == HotWaterAdvanceMode.ON) {
                    HotWaterModel.getInstance().setMode(ThermostatMode.ON);
                }
                HotWaterModel.getInstance().setHotWaterAdvanceMode(hotWaterAdvanceMode);
                updateNodeCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String code, String body) {
                updateNodeCallback.onFailure(code, body);
            }
        };

        // The enum name is sent as the hotWaterAdvance attribute, e.g. ON becomes "ON".
        NodeEntity entity = NodeUtils.createNodeEntity(hotWaterNodeId, ThermostatParams.hotWaterAdvance.name(), hotWaterAdvanceMode.name(), false);
        NodeController.getInstance().updateNode(callback, entity, hotWaterNodeId);
    }

    /**
     * Set the boost mode to true
     *
     * @param duration - The duration of the boost, in minutes (1 hour = 60 minutes)
     */
    public void setBoostMode(final int duration, final ResponseCallback<NodeEntity> updateNodeCallback) {
        final String hotWaterNodeId = HotWaterModel.getInstance().getId();

        ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity result) {
                HotWaterModel.getInstance().setMode(ThermostatMode.BOOST);
                // Stores the requested duration together with the local time the success arrived,
                // both keyed by the node id.
                HotWaterModel.getInstance().setScheduleLockDuration(hotWaterNodeId, duration);
                HotWaterModel.getInstance().setScheduleLockDurationReportedReceivedTime(hotWaterNodeId, System.currentTimeMillis());
                // A confirmed boost clears any advance state, as a confirmed mode change does.
                HotWaterModel.getInstance().setHotWaterAdvanceMode(HotWaterAdvanceMode.INACTIVE);
                updateNodeCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String code, String body) {
                updateNodeCallback.onFailure(code, body);
            }
        };

        // Boost is a single update that sends BOOST as activeHeatCoolMode and the duration as
        // scheduleLockDuration.
        NodeEntity entity = NodeUtils.createNodeEntity(hotWaterNodeId,
                new String[]{ThermostatParams.activeHeatCoolMode.name(), ThermostatParams.scheduleLockDuration.name()},
                new Object[]{ThermostatMode.BOOST.name(), duration}, false);

        NodeController.getInstance().updateNode(callback, entity, hotWaterNodeId);
    }

    /**
     * Set the heating schedule
     *
     * @param weekSchedule - new schedule
     */
    public void setSchedule(GenericWeekSchedule weekSchedule, ResponseCallback<NodeEntity> callback) {
        // The model's per-day event limit is applied to the week before it is converted.
        ScheduleHelper.applyMaxEventsPerDay(weekSchedule, HotWaterModel.getInstance().getMaxEventsPerDay());

        Schedule schedule = convertToSchedule(weekSchedule);
        // Sorting follows conversion because conversion keeps each day's slots in the caller's
        // order.
        schedule.sort();

        ScheduleController.getInstance().setSchedule(HotWaterModel.getInstance().getId(), schedule, callback);
    }

    /**
     * Reads from the cached node for the stored hot water id; if that node is not found, a default
     * week is returned instead of null.
     */
    public GenericWeekSchedule getSchedule() {
        NodeEntity.Node node = NodeUtils.getNode(HotWaterModel.getInstance().getId());
        if (null != node) {
            return getSchedule(node);
        } else {
            return getDefaultSchedule();
        }
    }

    private GenericWeekSchedule getSchedule(NodeEntity.Node node) {
        ScheduleController scheduleController = ScheduleController.getInstance();
        Schedule schedule = scheduleController.getSchedule(node);

        // Conversion fills missing days with defaults, and the result is then normalised before it
        // is returned.
        GenericWeekSchedule weekSchedule = convertToGenericSchedule(schedule);
        ScheduleHelper.normalise(weekSchedule);

        return weekSchedule;
    }

    /**
     * Every Weekday gets ScheduleHelper's default day, sized by the model's maximum number of
     * events per day.
     */
    private GenericWeekSchedule getDefaultSchedule() {
        GenericWeekSchedule schedule = new GenericWeekSchedule();

        for (Weekday day : Weekday.values()) {
            resetHotWaterSchedule(schedule, day.name());
        }

        return schedule;
    }

    private GenericWeekSchedule convertToGenericSchedule(Schedule schedule) {
        // Starting from the default week means a null schedule, or a day whose list is null, empty
        // or holds only nulls, keeps its default slots instead of ending up empty.
        GenericWeekSchedule result = getDefaultSchedule();
        if (schedule == null) {
            return result;
        }

        // For each day of the week, convert the schedule items into generic schedule items
        for (Weekday day : Weekday.values()) {
            // A fresh list per day; the day's non-null items are appended to it in order.
            ArrayList<GenericScheduleItem> items = new ArrayList<>();

            List<Schedule.ScheduleDay> scheduleDays = schedule.getScheduleByDay(day.ordinal());
            if (scheduleDays != null) {
                for (int i = 0; i < scheduleDays.size(); i++) {
                    // get schedule item
                    Schedule.ScheduleDay item = scheduleDays.get(i);
                    if (item != null) {
                        items.add(createGenericScheduleItem(item));
                        // The day's default is replaced once the first non-null item is added;
                        // later puts store the same list again.
                        result.put(Weekday.keyForIndex(day.ordinal()), items);
                    }
                }
            }
        }

        return result;
    }

    private Schedule convertToSchedule(GenericWeekSchedule weekSchedule) {
        Schedule schedule = new Schedule();

        for (Weekday day : Weekday.values()) {
            // Expects an entry for every weekday, because days.size() throws NullPointerException
            // if a key is missing.
            List<GenericScheduleItem> days = weekSchedule.get(Weekday.keyForIndex(day.ordinal()));

            List<Schedule.ScheduleDay> scheduleDays = new ArrayList<>(days.size());

            for (int i = 0; i < days.size(); i++) {
                GenericScheduleItem scheduleDay = days.get(i);

                String time24hr = scheduleDay.getTime24hr();
                // Each slot becomes a HEAT event whose target temperature encodes the state: on
                // gives 99.0 and off gives 0.0.
                Double targetTemp = scheduleDay.isOn() ? HOT_WATER_ON_TEMPERATURE : HOT_WATER_OFF_TEMPERATURE;

                scheduleDays.add(new Schedule.ScheduleDay(time24hr, Schedule.ScheduleDay.HeatCoolMode.HEAT.getValue(), targetTemp));
            }

            schedule.setScheduleByDay(day.ordinal(), scheduleDays);
        }

        return schedule;
    }

    private GenericScheduleItem createGenericScheduleItem(Schedule.ScheduleDay item) {
        String time = item.getTime();
        // Only exactly 99.0 reads as on; any other temperature, such as 0.0 or 60.0, reads as off.
        boolean isOn = (item.getTargetHeatTemperature() == HOT_WATER_ON_TEMPERATURE);
        return new GenericScheduleItem(time, isOn);
    }

    /**
     * Reads the current week, replaces one day with its default and sends the whole week through
     * setSchedule, which also applies the event limit and sorting.
     */
    public void resetHotWaterSchedule(String day, ResponseCallback<NodeEntity> callback) {
        GenericWeekSchedule weekSchedule = getSchedule();
        resetHotWaterSchedule(weekSchedule, day);
        setSchedule(weekSchedule, callback);
    }

    private void resetHotWaterSchedule(GenericWeekSchedule schedule, String forDay) {
        // The day name is lower-cased to form the key, e.g. "MONDAY" becomes "monday";
        // getDefaultSchedule passes Weekday names in through this path.
        schedule.put(forDay.toLowerCase(), ScheduleHelper.createDefaultDay(HotWaterModel.getInstance().getMaxEventsPerDay()));
    }
}
