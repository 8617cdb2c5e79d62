package uk.co.lantenex.hive.ui.boiler;

import java.util.Date;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The connected boiler the user selected, as the platform reports it on its node: whether it is online and when
 * it last reported a fault.
 */
public class BoilerNode {

    static final String PRESENCE_ATTRIBUTE = "presence";
    static final String ABSENT = "ABSENT";
    static final String FAULT_TIME_ATTRIBUTE = "lastFaultTime";

    @Inject
    public BoilerNode() {
    }

    /**
     * The node is looked up on every call, so a change of the selected boiler shows at once. Null
     * when no boiler is selected or its node is not found.
     */
    private NodeEntity.Node node() {
        String id = HiveAppStatusModel.getInstance().getSelectedConnectedBoilerId();
        return id != null ? NodeUtils.findNodeById(id) : null;
    }

    public boolean isOnline() {
        NodeEntity.Node node = node();
        // Only a presence of ABSENT counts as offline; a found node with no presence attribute is
        // online.
        return node != null && !ABSENT.equals(NodeUtils.getAttributeValue(node, PRESENCE_ATTRIBUTE));
    }

    /**
     * @return when the boiler last reported a fault, or null when it reports none
     */
    public Date getFaultTime() {
        NodeEntity.Node node = node();
        Object value = node != null ? NodeUtils.getAttributeValue(node, FAULT_TIME_ATTRIBUTE) : null;
        // Anything that is not a number, or is 0 or less, reads as no fault. The number is
        // milliseconds since the epoch, so 1000 is one second after it.
        return value instanceof Number && ((Number) value).longValue() > 0 ? new Date(((Number) value).longValue()) : null;
    }
}
