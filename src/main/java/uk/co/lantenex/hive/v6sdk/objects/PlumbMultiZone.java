/*
 * Describes one heating zone by the node ids of its boiler module, heating, hot water and optional
 * thermostat, all resolved against one shared NodeEntity. The constructor stores the ids, asks
 * BoilerModuleController for the zone name and boiler module model, and asks ThermostatController
 * for the thermostat model. It then reshapes the ids for the INVENSYS model. The node getters look
 * each id up again in the stored entity on every call, isValid checks that the ids a model needs
 * are present, and zones sort by name.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.BoilerModuleController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ThermostatController;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class PlumbMultiZone implements Comparable<PlumbMultiZone> {
    @Expose
    private String name;
    @Expose
    private String heatingNodeId;
    @Expose
    private String hotWaterNodeId;
    @Expose
    private String thermostatUINodeID;
    @Expose
    private String boilerModuleNodeId;
    @Expose
    private String boilerModuleModel;
    @Expose
    private String thermostatUIModel;
    /**
     * Kept so the getters resolve ids against the same entity the zone was built from.
     */
    @Expose
    private NodeEntity nodeEntity;

    public PlumbMultiZone(NodeEntity nodeEntity, NodeEntity.Node bmNode, NodeEntity.Node heatingNode, NodeEntity.Node hwNode, String thermostatUINodeID) {
        this.nodeEntity = nodeEntity;
        name = BoilerModuleController.getInstance().getZoneName(bmNode);
        // A null node leaves its id null; bmNode itself is still passed to both controller calls.
        boilerModuleNodeId = bmNode != null ? bmNode.getId() : null;
        heatingNodeId = heatingNode != null ? heatingNode.getId() : null;
        boilerModuleModel = BoilerModuleController.getInstance().getBoilerModuleModel(bmNode, nodeEntity);
        hotWaterNodeId = hwNode != null ? hwNode.getId() : null;
        // Without a thermostat id, both the thermostat id and the thermostat model stay null.
        if(thermostatUINodeID != null) {
            this.thermostatUINodeID = thermostatUINodeID;
            thermostatUIModel = ThermostatController.getInstance().getThermostatModel(NodeUtils.getNodeById(nodeEntity, thermostatUINodeID));
        }
        // For INVENSYS, the heating node also serves as the boiler module and the thermostat id is
        // cleared, which is the shape isValid accepts for that model; thermostatUIModel keeps any
        // value set above.
        if(BoilerModuleController.BoilerModuleModels.INVENSYS.name().equals(boilerModuleModel)){
            this.boilerModuleNodeId = this.heatingNodeId;
            this.thermostatUINodeID = null;
        }
    }

    public NodeEntity.Node getBoilerModuleNode() {
        return NodeUtils.getNodeById(nodeEntity, boilerModuleNodeId);
    }

    public NodeEntity.Node getThermostatNode() {
        return thermostatUINodeID != null ? NodeUtils.getNodeById(nodeEntity, thermostatUINodeID) : null;
    }

    public NodeEntity.Node getHeatingNode() {
        return NodeUtils.getNodeById(nodeEntity, heatingNodeId);
    }


    public NodeEntity.Node getHotWaterNode() {
        return hotWaterNodeId != null ? NodeUtils.getNodeById(nodeEntity, hotWaterNodeId) : null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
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

    public String getThermostatUINodeID() {
        return thermostatUINodeID;
    }

    public String getBoilerModuleModel() {
        return boilerModuleModel;
    }

    public String getThermostatUIModel() {
        return thermostatUIModel;
    }

    public NodeEntity getNodeEntity() {
        return nodeEntity;
    }

    @Override
    public int compareTo(PlumbMultiZone plumbMultiZone) {
        return name.compareTo(plumbMultiZone.getName());
    }

    /**
     * Each model needs its own ids: INVENSYS a boiler module id equal to the heating id, SLR1 a
     * heating id, and SLR2 and CL03 both a heating and a hot water id. Any other model, or a null
     * one, is invalid. Example: SLR2 with a heating id but no hot water id returns false.
     */
    public boolean isValid() {
        if(BoilerModuleController.BoilerModuleModels.INVENSYS.name().equals(boilerModuleModel) &&
                boilerModuleNodeId != null && boilerModuleNodeId.equals(heatingNodeId)) {
            return true;
        }

        if(BoilerModuleController.BoilerModuleModels.SLR1.name().equals(boilerModuleModel) &&
                heatingNodeId != null) {
            return true;
        }

        if(BoilerModuleController.BoilerModuleModels.SLR2.name().equals(boilerModuleModel) &&
                heatingNodeId != null && hotWaterNodeId != null) {
            return true;
        }

        if(BoilerModuleController.BoilerModuleModels.CL03.name().equals(boilerModuleModel) &&
                heatingNodeId != null && hotWaterNodeId != null) {
            return true;
        }

        return false;
    }

    public boolean isSlt1() {
        String boilerModuleModel = getBoilerModuleModel();
        String thermostatUIModel = getThermostatUIModel();

        // True for an SLT1 thermostat model or an INVENSYS boiler module.
        return (!TextUtils.isEmpty(thermostatUIModel) &&
                ThermostatController.ThermostatModels.SLT1.name().equals(thermostatUIModel)) ||
                (!TextUtils.isEmpty(boilerModuleModel) &&
                        BoilerModuleController.BoilerModuleModels.INVENSYS.name().equals(boilerModuleModel));
    }
}
