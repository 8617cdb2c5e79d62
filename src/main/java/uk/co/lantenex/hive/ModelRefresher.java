/*
 * Pushes one loaded set of nodes to the hub, PMZ and Active Plug controllers in that order, each
 * updating its own device model from it. It then stamps the app status model with the wall-clock
 * time of the refresh.
 */
package uk.co.lantenex.hive;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ActivePlugController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PMZController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Brings the device models up to date with the user's nodes.
 */
public class ModelRefresher {

    private final HiveAppStatusModel appStatusModel;
    private final HubController hubController;
    private final PMZController pmzController;
    private final ActivePlugController activePlugController;

    public ModelRefresher(HiveAppStatusModel appStatusModel, HubController hubController,
                          PMZController pmzController, ActivePlugController activePlugController) {
        this.appStatusModel = appStatusModel;
        this.hubController = hubController;
        this.pmzController = pmzController;
        this.activePlugController = activePlugController;
    }

    public void refresh(NodeEntity nodeEntity) {
        hubController.updateModel(nodeEntity);
        pmzController.updateModel(nodeEntity);
        activePlugController.updateModel(nodeEntity);
        // The time is set only after all three controllers returned, so an exception from any
        // updateModel call leaves the previous refresh time in place.
        appStatusModel.setLastRefreshedTime(System.currentTimeMillis());
    }
}
