/*
 * Lazily created singleton that finds motion sensor nodes by passing the motion sensor node type
 * value to BinarySensorController's binary sensor search.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

public class MotionSensorController extends BinarySensorController {

    private static MotionSensorController instance;
    public static final String ACTION_MOTION_STARTED = "MOTION_DETECTED";

    private MotionSensorController() {
        // This default constructor is intentionally empty. Nothing special is needed here.
    }

    public static MotionSensorController getInstance() {
        if (instance == null) {
            instance = new MotionSensorController();
        }
        return instance;
    }

    /**
     * Returns whatever findBinarySensors yields for the MOTION_SENSOR type value; the filtering
     * itself is defined in BinarySensorController.
     */
    public List<NodeEntity.Node> findMotionSensors() {
        return super.findBinarySensors(NodeTypes.MOTION_SENSOR.getNodeTypeValue());
    }
}
