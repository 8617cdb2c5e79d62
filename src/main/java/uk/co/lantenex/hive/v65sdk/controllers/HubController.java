/*
 * Tracks the hub node's id. updateModel finds the first node carrying the hub feature and writes
 * its id into the shared HubModel.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import model.HubModel;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ControllerInterface;
import uk.co.lantenex.hive.v6sdk.objects.BaseDomainObject;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public class HubController implements ControllerInterface {

    public enum Features {
        hive_hub_v1,
        ethernet_device_v1
    }

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static HubController instance;

    private HubController() {
        super();
    }

    public static HubController getInstance() {
        if (instance==null) {
            instance = new HubController();
        }
        return instance;
    }

    /**
     * Returns null when no node has the hive_hub_v1 feature.
     */
    public String getHubID(NodeEntity nodeEntity) {
        return nodeEntity.findFirstNodeByFeature(Features.hive_hub_v1.name())
                .map(BaseDomainObject::getId)
                .orElse(null);
    }

    @Override
    public void updateModel(final NodeEntity nodeEntity) {
        String hubID = getHubID(nodeEntity);
        HubModel model = HubModel.getInstance();

        model.setHubID(hubID);
    }
}
