/*
 * Base helper that returns the nodes NodeUtils finds for a given type string, unfiltered;
 * subclasses pass the type.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class BinarySensorController {

public List<Node> findBinarySensors(String type) {
List<Node> binarySensors = NodeUtils.findNodesByType(type);

return binarySensors;
}
}
