/*
 * Contract for controllers that rebuild their model from a node entity.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public interface ControllerInterface {
    void updateModel(NodeEntity nodeEntity);
}
