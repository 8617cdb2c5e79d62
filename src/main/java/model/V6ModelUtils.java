package model;

import java.util.Map;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Changes to the nodes held in {@link V6Model} made without asking the platform.
 */
public final class V6ModelUtils {

    /**
     * Not to be instantiated; the class only groups static changes to the model's nodes.
     */
    private V6ModelUtils() {
    }

    /**
     * Puts the attributes of the given nodes into the model's nodes of the same id; a node the model does not
     * hold yet is added.
     */
    public static void mergeAttributesIntoModelNode(NodeEntity nodeEntity) {
        NodeEntity model = V6Model.getInstance().getNodeEntity();
        for (NodeEntity.Node node : nodeEntity.getNodes()) {
            NodeEntity.Node modelNode = model.findNodeById(node.getId()).orElse(null);
            if (modelNode == null) {
                // The incoming node object itself joins the model's list, so later changes to it
                // show in the model.
                model.getNodes().add(node);
                continue;
            }
            // Same-named attributes are overwritten; attributes the incoming node lacks stay on
            // the model node.
            for (Map.Entry<String, NodeEntity.NodeAttribute> attribute : node.getAttributes().entrySet()) {
                modelNode.getAttributes().put(attribute.getKey(), attribute.getValue());
            }
        }
    }
}
