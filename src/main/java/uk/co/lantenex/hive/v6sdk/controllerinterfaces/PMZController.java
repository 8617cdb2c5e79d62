/*
 * Turns a node tree into plumb multi-zones and rebuilds the shared heating, hot water, holiday
 * mode and boost models from them. Each zone pairs a boiler module with a heating node, an
 * optional hot water node and a thermostat UI node id, and only pairs that pass
 * nodeIsValidPlumbMultiZone are kept. updateModel reads the boost index, previous mode, previous
 * temperature and last manual temperature maps and the hot water previous mode before it clears
 * the four models. It then fills the models zone by zone and saves all four at the end. The
 * compatibility checks run over the same zone list to set the heating model's PMZ-incompatible
 * flag.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BoostModel;
import model.HeatingModel;
import model.HolidayModeModel;
import model.HotWaterModel;
import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEvent;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleDefaults;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelay;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelayApiMapper;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.objects.DeviceStatusEnums;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.NodeStatusChecker;
import uk.co.lantenex.hive.v6sdk.util.NodeMapper;

public class PMZController {
    /**
     * Fallback target, in degrees, used when there is no stored or reported previous target in
     * holiday or boost, when the current schedule day has no events, or when the mode matches none
     * of the handled cases.
     */
    private static final float DEFAULT_TARGET_TEMP = 7f;
    /**
     * Last manual temperature written when the zone is not in MANUAL and no earlier value was
     * stored for its heating node.
     */
    private static final float DEFAULT_LAST_MANUAL_TEMP = 20f;

    /**
     * Created eagerly at class load, so every caller shares this one instance and its relay
     * mapper.
     */
    private static PMZController controller = new PMZController();
    private StateHeatingRelayApiMapper mStateHeatingRelayApiMapper;

    private PMZController() {
        mStateHeatingRelayApiMapper = new StateHeatingRelayApiMapper();
    }

    public static PMZController getInstance() {
        return controller;
    }

    /**
     * Returns an empty list as soon as there are no boiler modules, before any heating or hot
     * water nodes are looked up.
     */
    public ArrayList<PlumbMultiZone> getPlumbMultiZone(NodeEntity nodeEntity) {
        ArrayList<PlumbMultiZone> zones = new ArrayList<>();
        // Heating nodes are keyed by their parent id, so if two heating nodes share a parent only
        // the later one stays in the map.
        HashMap<String, NodeEntity.Node> heatingNodes = new HashMap<>();
        HashMap<String, NodeEntity.Node> hotWaterNodes = new HashMap<>();

        List<NodeEntity.Node> boilerModuleNodes = BoilerModuleController.getInstance().getBoilerModules(nodeEntity);
        if (boilerModuleNodes.size() < 1) {
            return zones;
        }

        List<NodeEntity.Node> heatingNodeList = HeatingController.getInstance().getHeatingNodes(nodeEntity);
        for (int index = 0; index < heatingNodeList.size(); index++) {
            NodeEntity.Node node = heatingNodeList.get(index);
            heatingNodes.put(node.getParentNodeId(), node);
        }

        // Only one hot water node is collected, so at most one zone gets it: the zone whose boiler
        // module is its parent. All other zones receive null.
        NodeEntity.Node hotWaterNode = HotWaterController.getInstance().getHotWaterNode(nodeEntity);
        if (hotWaterNode != null) {
            hotWaterNodes.put(hotWaterNode.getParentNodeId(), hotWaterNode);
        }

        for (int index = 0; index < boilerModuleNodes.size(); index++) {
            NodeEntity.Node boilerModuleNode = boilerModuleNodes.get(index);
            String thermostatUINodeId = null;
            // With several boiler modules, each looks up its own thermostat UI id. With exactly
            // one, a thermostat UI node found anywhere in the tree is used, and if none exists the
            // id stays null.
            if (boilerModuleNodes.size() > 1) {
                thermostatUINodeId = NodeUtils.getThermostatUINodeId(nodeEntity, boilerModuleNode);
            } else if (NodeUtils.findNodeByType(nodeEntity,
                    NodeTypes.THERMOSTAT_UI_NODE_TYPE.getNodeTypeValue()) != null) {
                thermostatUINodeId = NodeUtils.findNodeByType(nodeEntity, NodeTypes.THERMOSTAT_UI_NODE_TYPE.getNodeTypeValue()).getId();
            }

            NodeEntity.Node heatingNode = heatingNodes.get(boilerModuleNode.getId());
            // The fallback is a heating node parented by the hub instead of the boiler module. For
            // example, with modules A and B and heating nodes under A and under the hub, A gets
            // its own node and B gets the hub's.
            if (heatingNode == null) {
                heatingNode = heatingNodes.get(HubModel.getInstance().getHubID());
            }
            if (nodeIsValidPlumbMultiZone(boilerModuleNode, thermostatUINodeId, heatingNode)) {
                zones.add(new PlumbMultiZone(nodeEntity,
                        boilerModuleNode,
                        heatingNode,
                        hotWaterNodes.get(boilerModuleNode.getId()),
                        thermostatUINodeId));
            }
        }
        // The final order comes from PlumbMultiZone's own comparison, not from the order in which
        // the boiler modules were returned.
        Collections.sort(zones);

        return zones;
    }

    /**
     * A zone is kept when it has a heating node and either a thermostat UI id or an SLT1 boiler
     * module, so SLT1 zones pass without a thermostat UI node.
     */
    private boolean nodeIsValidPlumbMultiZone(NodeEntity.Node boilerModuleNode, String thermostatUINodeId, NodeEntity.Node heatingNode) {
        boolean nodeLooksOk = (heatingNode != null && (thermostatUINodeId != null || BoilerModuleController.getInstance().isSLT1(boilerModuleNode)));

        return nodeLooksOk;
    }

    /**
     * @return true if all zones are SLT3. False if there is at least one that is not SLT3
     */
    public boolean areAllZonesWithSLT3Setup(NodeEntity nodeEntity) {
        // Rebuilds the zone list on every call; with no zones the loop never runs and the result
        // is true.
        for (PlumbMultiZone plumbMultiZone : getPlumbMultiZone(nodeEntity)) {
            String thermostatUIModel = plumbMultiZone.getThermostatUIModel();
            if (hasThermostatModelOtherThanSLT3(thermostatUIModel)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasThermostatModelOtherThanSLT3(String thermostatUiModel) {
        // A zone whose thermostat UI model is null counts as not SLT3.
        return thermostatUiModel == null || !ThermostatController.getInstance().isSLT3(thermostatUiModel);
    }

    private boolean isPmzIncompatible(NodeEntity nodeEntity, ArrayList<PlumbMultiZone> plumbMultiZones) {
        // Incompatible when the kit fails the size-based check below, or when more than one zone
        // uses an SLR2 boiler module.
        return !isKitPMZCompatible(nodeEntity, plumbMultiZones)
                || hasKitWithMultipleSLR2(plumbMultiZones);
    }

    private boolean isKitPMZCompatible(NodeEntity nodeEntity, ArrayList<PlumbMultiZone> plumbMultiZones) {
        // Because && binds tighter than ||, this reads as three cases: exactly one zone; no zones
        // and a tree that passes isCompatibleWithoutZones; or more than one zone and a hub that
        // reports PMZ support. For example, two zones on a hub without PMZ support give false
        // here, so isPmzIncompatible returns true.
        return plumbMultiZones.size() == 1 || plumbMultiZones.isEmpty() && NodeStatusChecker.isCompatibleWithoutZones(nodeEntity)
                || plumbMultiZones.size() > 1 && HubController.getInstance().isHubPMZCompatible(nodeEntity);
    }

    private boolean hasKitWithMultipleSLR2(ArrayList<PlumbMultiZone> plumbMultiZones) {
        // A single zone cannot hold two SLR2 modules. An empty list falls through to the loop,
        // counts zero and also gives false.
        if (plumbMultiZones.size() == 1) {
            return false;
        }

        int numberOfSlr2 = 0;
        for (PlumbMultiZone plumbMultiZone : plumbMultiZones) {
            String boilerModuleModel = plumbMultiZone.getBoilerModuleModel();
            // The model string is compared with the enum constant's name, so it must match
            // exactly, case included.
            if (BoilerModuleController.BoilerModuleModels.SLR2.name().equals(boilerModuleModel)) {
                numberOfSlr2++;
            }
        }
        return numberOfSlr2 > 1;
    }

    public void updateModel() {
        // Works on the node tree last stored in V6Model rather than fetching a new one.
        NodeEntity nodeEntity = V6Model.getInstance().getNodeEntity();
        updateModel(nodeEntity);
    }

    public void updateModel(NodeEntity nodeEntity) {
        boolean isOnline;
        ThermostatMode hotWaterPreviousMode;

        HeatingModel heatingModel = HeatingModel.getInstance();
        HotWaterModel hotWaterModel = HotWaterModel.getInstance();
        HolidayModeModel holidayModeModel = HolidayModeModel.getInstance();
        BoostModel boostModel = BoostModel.getInstance();

        // These values are read before the clear calls below, and the loop uses them as fallbacks.
        // They are keyed by heating node id, except the hot water previous mode, which is a single
        // value.
        HashMap<String, Float> lastManualTemperatureMap = heatingModel.getLastManualTemperatureMap();
        HashMap<String, Integer> boostDurationIndexMap = boostModel.getBoostDurationIndexMap();
        HashMap<String, String> previousModeMap = heatingModel.getPreviousModeMap();
        HashMap<String, Float> previousTempMap = heatingModel.getPreviousTempMap();
        ThermostatMode previousMode = hotWaterModel.getPreviousMode();

        holidayModeModel.clearAndResetData();
        heatingModel.clearAndResetData();
        hotWaterModel.clearAndResetData();
        boostModel.clearAndResetData();

        // The zone list is stored on the heating model before any per-zone values are written.
        ArrayList<PlumbMultiZone> plumbMultiZones = getPlumbMultiZone(nodeEntity);
        heatingModel.setPMZs(plumbMultiZones);

        for (PlumbMultiZone plumbMultiZone : plumbMultiZones) {

            NodeEntity.Node boilerModuleNode = plumbMultiZone.getBoilerModuleNode();
            NodeEntity.Node heatingNode = plumbMultiZone.getHeatingNode();

            // A zone without usable holiday support turns the holiday display off. The check after
            // the loop only runs while the display is still on.
            if (HolidayModeController.getInstance().supportsHolidayMode(boilerModuleNode) && !NodeUtils.isHolidayModeUnavailable(boilerModuleNode)) {
                holidayModeModel.setHolidayMode(plumbMultiZone, HolidayModeController.getInstance().getHolidayModeData(boilerModuleNode));
            } else {
                holidayModeModel.setShowHolidayMode(false);
            }

            // An SLT1 boiler module makes both the heating and the hot water status ReadyToUse,
            // whatever the zone's validity.
            boolean slt1 = ThermostatController.getInstance().isSLT1(plumbMultiZone.getBoilerModuleNode());

            // Restores the boost duration index read before the models were cleared, keyed by
            // heating node id.
            if (boostDurationIndexMap.get(heatingNode.getId()) != null) {
                boostModel.setBoostDurationIndex(heatingNode.getId(), boostDurationIndexMap.get(heatingNode.getId()));
            }

            // The same event limit is written to the hot water model further down.
            int maxEventsPerDay = HeatingController.getInstance().getMaxEventsPerDay(heatingNode, plumbMultiZone.getBoilerModuleNode(), plumbMultiZone.getThermostatNode());

            // The zone is online only when the hub, its boiler module and its thermostat UI node
            // are all not reported offline.
            boolean hasHubId = !NodeMapper.isNodeOffline(HubModel.getInstance().getHubID());
            boolean hasBoilerModuleNodeId = !NodeMapper.isNodeOffline(plumbMultiZone.getBoilerModuleNodeId());
            boolean hasThermostatNodeId = !NodeMapper.isNodeOffline(plumbMultiZone.getThermostatUINodeID());
            if (hasHubId && hasBoilerModuleNodeId && hasThermostatNodeId) {
                isOnline = true;
            } else {
                isOnline = false;
            }

            ThermostatMode gotMode = HeatingController.getInstance().getMode(heatingNode);
            float gotFrost = HeatingController.getInstance().getFrostProtectionTemperature(heatingNode);
            WeeklySchedule gotSchedule = HeatingController.getInstance().getSchedule(heatingNode, maxEventsPerDay);
            float gotTarget = HeatingController.getInstance().getTargetTemperature(heatingNode);
            // The last manual temperature is the current target in MANUAL. Otherwise it is the
            // value stored for this heating node, or 20 if none was stored.
            float gotManual = DEFAULT_LAST_MANUAL_TEMP;
            if (ThermostatMode.MANUAL.equals(gotMode)) {
                gotManual = gotTarget;
            } else {
                if (lastManualTemperatureMap.get(heatingNode.getId()) != null) {
                    gotManual = lastManualTemperatureMap.get(heatingNode.getId());
                }
            }
            boolean optimumStartEnabled = HeatingController.getInstance().isOptimumStartEnabled(heatingNode);

            // correctedMode and correctedTarget are written as the previous mode and previous
            // temperature. A mode matching none of the branches keeps OFF with the 7 degree
            // target.
            ThermostatMode correctedMode = ThermostatMode.OFF;
            float correctedTarget;

            // The holiday check reads the holiday model as this loop has filled it so far. In
            // boost or holiday, the previous state comes first from the maps read before the
            // clear, then from the node's own reported previous values, and last from OFF and 7.
            // For example, BOOST with a stored previous mode of MANUAL and 21 writes MANUAL and 21
            // as the previous values, while the mode itself stays BOOST.
            if (holidayModeModel.isHolidayModeRunningRightNow() || ThermostatMode.BOOST.equals(gotMode)) {
                float previousTemp;
                if (previousModeMap.get(heatingNode.getId()) != null) {
                    // valueOf throws IllegalArgumentException if the stored string is not the name
                    // of a ThermostatMode constant.
                    correctedMode = ThermostatMode.valueOf(previousModeMap.get(heatingNode.getId()));
                } else {
                    correctedMode = HeatingController.getInstance().getPreviousMode(heatingNode);
                    if (correctedMode == null) {
                        correctedMode = ThermostatMode.OFF;
                    }
                }
                if (previousTempMap.get(heatingNode.getId()) != null) {
                    previousTemp = previousTempMap.get(heatingNode.getId());
                } else {
                    Float previousTargetTemperature = HeatingController.getInstance().getPreviousTargetTemperature(heatingNode);
                    previousTemp = previousTargetTemperature != null ? previousTargetTemperature : DEFAULT_TARGET_TEMP;
                }
                correctedTarget = previousTemp;

            } else if (ThermostatMode.SCHEDULE.equals(gotMode)) {
                // Uses the target of the schedule slot active now; a day with no event list falls
                // back to 7.
                ScheduleIndex scheduleIndex = ScheduleDefaults.getCurrentEventIndex(gotSchedule);
                List<ScheduleEvent> scheduleEvents = gotSchedule.get(scheduleIndex.getDay());
                if (scheduleEvents != null) {
                    correctedTarget = scheduleEvents.get(scheduleIndex.getEventIndex()).getTargetTemperature();
                } else {
                    correctedTarget = DEFAULT_TARGET_TEMP;
                }
                // in schedule mode the stored target follows the current schedule slot
                gotTarget = correctedTarget;
                correctedMode = gotMode;
            } else if (ThermostatMode.OFF.name().equals(gotMode.name())) {
                correctedMode = gotMode;
                correctedTarget = gotFrost;
                // when off, the stored target is the frost protection temperature
                gotTarget = gotFrost;
            } else if (ThermostatMode.MANUAL.name().equals(gotMode.name()) ||
                    ThermostatMode.OVERRIDE.name().equals(gotMode.name())) {
                // MANUAL and OVERRIDE keep the reported mode and target unchanged.
                correctedMode = gotMode;
                correctedTarget = gotTarget;
            } else {
                correctedTarget = DEFAULT_TARGET_TEMP;
            }
            // Every heating value is keyed by heating node id, so two zones that fall back to the
            // same hub-parented heating node write over each other here.
            heatingModel.setMaxEventsPerDay(heatingNode.getId(), maxEventsPerDay);
            heatingModel.setName(heatingNode.getId(), plumbMultiZone.getName());
            heatingModel.setIsOnline(plumbMultiZone.getHeatingNodeId(), isOnline);
            heatingModel.setPreviousTemp(heatingNode.getId(), correctedTarget);
            heatingModel.setPreviousMode(heatingNode.getId(), correctedMode);
            heatingModel.setCurrentTemp(heatingNode.getId(), HeatingController.getInstance().getCurrentTemperature(heatingNode));
            heatingModel.setTargetTemp(heatingNode.getId(), gotTarget);
            heatingModel.setLastManualTemperature(heatingNode.getId(), gotManual);
            heatingModel.setMode(heatingNode.getId(), gotMode);
            heatingModel.setFrostProtectTemperature(heatingNode.getId(), gotFrost);
            heatingModel.setScheduleLockDuration(heatingNode.getId(), ScheduleController.getInstance().getScheduleLockDuration(heatingNode));
            heatingModel.setScheduleLockDurationReportedReceivedTime(heatingNode.getId(), ScheduleController.getInstance().getScheduleLockDurationReportedReceivedTime(heatingNode));
            heatingModel.setModel(heatingNode.getId(), ThermostatController.getInstance().getThermostatModel(plumbMultiZone.getThermostatNode()));
            heatingModel.setFailureStatus(heatingNode.getId(), HeatingController.getInstance().getFailureStatus(heatingNode));
            heatingModel.setOptimumStartEnabled(heatingNode.getId(), optimumStartEnabled);

            // Both helpers read raw attributes of the heating node and write their results under
            // its id.
            setTargetSetTime(heatingModel, heatingNode);
            setStateHeatingRelay(heatingModel, heatingNode);

            boolean nodeIsValid = plumbMultiZone.isValid();
            DeviceStatusEnums heatingStatus = (nodeIsValid) ? DeviceStatusEnums.ReadyToUse : DeviceStatusEnums.NotReadyToUse;
            heatingModel.setHeatingStatus(heatingNode.getId(),
                    slt1 ? DeviceStatusEnums.ReadyToUse : heatingStatus);

            NodeEntity.Node hotWaterNode = plumbMultiZone.getHotWaterNode();
            if (hotWaterNode != null) {

                // The hot water previous mode follows the heating rule. In boost or holiday it is
                // the hot water previous mode read before the clear, then the node's own value,
                // then OFF. Otherwise it is the current mode.
                ThermostatMode hotWaterMode = HotWaterController.getInstance().getMode(hotWaterNode);
                if (holidayModeModel.isHolidayModeRunningRightNow()
                        || ThermostatMode.BOOST.equals(hotWaterMode)) {
                    if (previousMode != null) {
                        hotWaterPreviousMode = previousMode;
                    } else {
                        hotWaterPreviousMode = HotWaterController.getInstance().getPreviousMode(hotWaterNode);
                        if (hotWaterPreviousMode == null) {
                            hotWaterPreviousMode = ThermostatMode.OFF;
                        }
                    }
                } else {
                    hotWaterPreviousMode = hotWaterMode;
                }
                // The hot water model holds a single node, so only the one zone carrying the hot
                // water node sets it. It uses that zone's validity, SLT1 flag, online state and
                // event limit.
                hotWaterModel.setId(hotWaterNode.getId());
                hotWaterModel.setMode(hotWaterMode);
                hotWaterModel.setPreviousMode(hotWaterPreviousMode);
                DeviceStatusEnums hotWaterStatus = (nodeIsValid) ? DeviceStatusEnums.ReadyToUse : DeviceStatusEnums.NotReadyToUse;
                hotWaterModel.setStatus(slt1 ? DeviceStatusEnums.ReadyToUse : hotWaterStatus);
                hotWaterModel.setMaxEventsPerDay(maxEventsPerDay);
                hotWaterModel.setOnline(isOnline);
                hotWaterModel.setScheduleLockDuration(hotWaterNode.getId(), ScheduleController.getInstance().getScheduleLockDuration(hotWaterNode));
                hotWaterModel.setScheduleLockDurationReportedReceivedTime(hotWaterNode.getId(), ScheduleController.getInstance().getScheduleLockDurationReportedReceivedTime(hotWaterNode));
                hotWaterModel.setHotWaterAdvanceMode(ThermostatNodeController.getInstance().getHotWaterAdvanceMode(hotWaterNode));
            }

        }
        // Presets are reset once, after every zone has been written.
        heatingModel.resetPresets();

        heatingModel.setPmzIncompatible(isPmzIncompatible(nodeEntity, plumbMultiZones));

        // The display stays on only when every holiday mode set in the loop shares the same times.
        if (holidayModeModel.showHolidayMode()) {
            holidayModeModel.setShowHolidayMode(holidayModeModel.areAllHolidayModesTheSameTime());
        }

        // All four models are saved only after every zone and every flag has been set.
        heatingModel.save();
        hotWaterModel.save();
        holidayModeModel.save();
        boostModel.save();
    }

    /**
     * Stores the set time of the targetHeatTemperature attribute, or 0 when that attribute or its
     * set time is missing.
     */
    private void setTargetSetTime(HeatingModel heatingModel, NodeEntity.Node heatingNode) {
        Map<String, NodeEntity.NodeAttribute> attributeMap = heatingNode.getAttributes();

        long targetSetTime = 0;
        NodeEntity.NodeAttribute nodeTargetHeat = attributeMap.get(ThermostatParams.targetHeatTemperature.name());
        if (nodeTargetHeat != null && nodeTargetHeat.getTargetSetTime() != null) {
            targetSetTime = nodeTargetHeat.getTargetSetTime();
        }
        heatingModel.setTargetSetTime(heatingNode.getId(), targetSetTime);
    }

    /**
     * Passes the reported stateHeatingRelay value through the mapper. A missing attribute passes
     * an empty string instead, and the mapper's result is stored either way.
     */
    private void setStateHeatingRelay(HeatingModel heatingModel, NodeEntity.Node heatingNode) {
        Map<String, NodeEntity.NodeAttribute> attributeMap = heatingNode.getAttributes();

        String reportedValue = "";
        NodeEntity.NodeAttribute nodeStateHeatingRelay = attributeMap.get(ThermostatParams.stateHeatingRelay.name());
        if (nodeStateHeatingRelay != null) {
            reportedValue = (String) nodeStateHeatingRelay.getReportedValue();
        }

        StateHeatingRelay relay = mStateHeatingRelayApiMapper.toStateHeatingRelay(reportedValue);
        heatingModel.setStateHeatingRelay(heatingNode.getId(), relay);
    }
}
