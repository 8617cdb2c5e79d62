/*
 * Binary-sensor controller fixed to the contact-sensor node type, with the OPEN and CLOSED action
 * strings.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

public class ContactSensorController extends BinarySensorController {
    private static ContactSensorController instance;
    public static final String ACTION_OPENED = "OPEN";
    public static final String ACTION_CLOSED = "CLOSED";

    private ContactSensorController() {
            super();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static ContactSensorController getInstance() {
            if (instance == null) {
                instance = new ContactSensorController();
            }
        return instance;
    }

    /**
     * Passes the contact-sensor type value to the inherited lookup.
     */
    public List<Node> findContactSensors() {
        return super.findBinarySensors(NodeTypes.CONTACT_SENSOR.getNodeTypeValue());
    }
}
