package uk.co.lantenex.hive.v6sdk.controllers;

import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * What the screens and widgets do with the user's hot water.
 */
public interface HotWaterBoostController {

    /** @return the hot water node id, or null if the user has no hot water */
    String getId();

    boolean hasHotWater();

    NodeEntity.Node getHotWaterDevice();

    ThermostatMode getMode();
}
