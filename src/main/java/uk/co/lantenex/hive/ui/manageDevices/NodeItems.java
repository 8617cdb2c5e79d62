/*
 * Maps cached platform nodes to the list items that the manage devices screens use. devicesOf
 * keeps only nodes whose type has a positive order and sorts them by that order. from copies one
 * node's name, type, online state and attributes into an item; the details page also uses it for a
 * single node. Attributes are read as text through string, so a missing attribute becomes null.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.ui.deviceSettings.connection.ConnectionType;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Reads the devices of the user's home from the platform's nodes, as the manage devices screens list and show them.
 */
final class NodeItems {

    private NodeItems() {
    }

    /** @return the devices the user manages: every node with a known device type, in the order of the types */
    static List<GenericNodeItem> devicesOf(NodeEntity entity) {
        List<GenericNodeItem> items = new ArrayList<>();
        for (NodeEntity.Node node : entity.getNodes()) {
            NodeTypes type = NodeTypes.getNodeType(node.getNodeType());
            // Nodes whose type order is zero or negative are left out of the list.
            if (type.getOrder() > 0) {
                items.add(from(entity, node));
            }
        }
        // List.sort is stable, so nodes of the same type keep the platform's order. Example:
        // orders 3, 1, 3 sort to 1, 3, 3, with the two order-3 nodes in their original relative
        // order.
        items.sort((a, b) -> Integer.compare(NodeTypes.getNodeType(a.getNodeType()).getOrder(),
                NodeTypes.getNodeType(b.getNodeType()).getOrder()));
        return items;
    }

    static GenericNodeItem from(NodeEntity entity, NodeEntity.Node node) {
        GenericNodeItem item = new GenericNodeItem(node.getId());
        item.setName(node.getName());
        item.setNodeType(node.getNodeType());
        // Present means not offline, as NodeUtils judges the node.
        item.setIsPresent(!NodeUtils.isOffline(node));
        item.setModel(string(node, "model"));
        item.setManufacturer(string(node, "manufacturer"));
        item.setSoftwareVersion(string(node, "softwareVersion"));
        item.setHardwareVersion(string(node, "hardwareVersion"));
        item.setHardwareIdentifier(string(node, "serialNumber"));
        item.setMacAddress(string(node, "macAddress"));
        item.setInternalIpAddress(string(node, "internalIPAddress"));
        item.setPowerSupply(string(node, "powerSupply"));
        item.setUptime(string(node, "uptime"));
        item.setConnection(ConnectionType.from(string(node, "connection")));
        // Only a numeric battery level marks the item as battery powered; any other or missing
        // value leaves the battery fields unset.
        Object battery = NodeUtils.getAttributeValue(node, "batteryLevel");
        if (battery instanceof Number) {
            item.setIsUsingBatteries(true);
            item.setBatteryLevel(((Number) battery).floatValue());
        }
        // Rebooting is read from the powerSupply attribute, and only the exact value REBOOT
        // counts.
        item.setIsRebooting("REBOOT".equals(string(node, "powerSupply")));
        // The parent name is set only when the parent is found and is not the node itself, so a
        // node listed as its own parent gets no parent name.
        NodeEntity.Node parent = NodeUtils.findNodeById(entity, node.getParentNodeId());
        if (parent != null && !parent.getId().equals(node.getId())) {
            item.setParentName(parent.getName());
        }
        return item;
    }

    private static String string(NodeEntity.Node node, String attribute) {
        Object value = NodeUtils.getAttributeValue(node, attribute);
        // String.valueOf turns numbers and other values into text, while null stays null rather
        // than becoming the text null.
        return value == null ? null : String.valueOf(value);
    }
}
