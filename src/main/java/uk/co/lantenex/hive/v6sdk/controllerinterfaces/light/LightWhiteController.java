/*
 * Finds LIGHT_WHITE nodes in the shared model and reads their synthetic device configuration as
 * LightWhiteConfiguration, returning null when it is absent. Writes such as state and brightness
 * come from LightController, which sets the brightness attribute rather than hsvValue.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightWhiteController extends LightController {
    private static LightWhiteController instance = new LightWhiteController();

    public static LightWhiteController getInstance() {
        return instance;
    }

    public List<NodeEntity.Node> findLightWhites() {
        return findLightWhites(V6Model.getInstance().getNodeEntity());
    }

    private List<NodeEntity.Node> findLightWhites(NodeEntity nodeEntity) {
        return NodeUtils.findNodesOfType(nodeEntity, NodeTypes.LIGHT_WHITE.getNodeTypeValue());
    }

    public LightWhiteConfiguration getLightWhiteConfiguration(Node node) {
        return getConfiguration(node, LightWhiteConfiguration.class);
    }
}
