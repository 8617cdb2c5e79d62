/*
 * Reads the user's hot water from the HotWaterModel singleton on each call. hasHotWater and
 * getHotWaterDevice both start from getId, so a null id means no hot water.
 */
package uk.co.lantenex.hive.features;

import javax.inject.Inject;

import model.HotWaterModel;

import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The user's hot water as the {@link HotWaterModel} holds it.
 */
public class HotWaterFeaturesImpl implements HotWaterBoostController {

    @Inject
    public HotWaterFeaturesImpl() {
    }

    @Override
    public String getId() {
        return HotWaterModel.getInstance().getId();
    }

    @Override
    public boolean hasHotWater() {
        return getId() != null;
    }

    @Override
    public NodeEntity.Node getHotWaterDevice() {
        // Looks the node up by the model's id through NodeUtils.
        return NodeUtils.findNode(getId());
    }

    @Override
    public ThermostatMode getMode() {
        return HotWaterModel.getInstance().getMode();
    }
}
