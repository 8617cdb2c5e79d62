/*
 * Controls tunable-white lights: finds LIGHT_TUNABLE nodes in the shared model, sets their colour
 * temperature by request or in the local model only, and reads their synthetic device
 * configuration. State and brightness writes come unchanged from LightController, so brightness is
 * written as the brightness attribute.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import java.util.List;

import model.V6Model;
import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightTunableController extends LightController {
    private static LightTunableController instance = new LightTunableController();

    public static LightTunableController getInstance() {
        return instance;
    }

    public List<NodeEntity.Node> findLightTunables() {
        return findLightTunables(V6Model.getInstance().getNodeEntity());
    }

    private List<NodeEntity.Node> findLightTunables(NodeEntity nodeEntity) {
        return NodeUtils.findNodesOfType(nodeEntity, NodeTypes.LIGHT_TUNABLE.getNodeTypeValue());
    }

    /**
     * Private and holding only colourTemperature; inside this class it hides
     * LightController.Params.
     */
    private enum Params {
        colourTemperature
    }

    /**
     * Only colourTemperature is written, with no colourMode attribute; nodeId must resolve through
     * NodeUtils.findNode, because the found node supplies the id.
     */
    public void setLightTunableTone(String nodeId,
                                    double temperature,
                                    ResponseCallback<NodeEntity> responseCallback) {

        Node node = NodeUtils.findNode(nodeId);

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(node,
                Params.colourTemperature.name(),
                temperature,
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, node.getId());
    }

    /**
     * Writes the same single attribute, merged into the local model without a request.
     */
    public void setLightTunableToneInModel(String nodeId, double temperature) {
        Node node = NodeUtils.findNode(nodeId);

        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(node,
                Params.colourTemperature.name(),
                temperature,
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    /**
     * Null when the node has no syntheticDeviceConfiguration attribute.
     */
    public LightTunableConfiguration getLightTunableConfiguration(Node node) {
        return getConfiguration(node, LightTunableConfiguration.class);
    }
}
