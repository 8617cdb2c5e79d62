/*
 * Looks up nodes by id or type, reads attribute values and builds one-node entities for requests.
 * Every lookup by id or type without an entity argument reads the entity V6Model holds at the
 * moment of the call. Many public methods only forward to one implementation (findNodeById,
 * findNodesByType, isNodeType, getAttributeValue, createNodeEntityWithAttributes), so a change
 * there reaches all of them. Lookups given null entities, node lists or ids return null or an
 * empty list instead of throwing. The class keeps no state of its own.
 */
package uk.co.lantenex.hive.v6sdk.util;

import java.util.ArrayList;
import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.NodeAttribute;

/**
 * Finding nodes in a {@link NodeEntity} (by default the one held in {@link V6Model}), reading their attributes and
 * building the node entities sent to the platform. An attribute built with {@code reported == true} is stored as the
 * reported value (what the model holds), otherwise as the target value (what a request asks for).
 */
public final class NodeUtils {

    /**
     * Presence is compared only against the reported value, and case-sensitively.
     */
    private static final String ATTRIBUTE_PRESENCE = "presence";
    private static final String PRESENCE_ABSENT = "ABSENT";
    private static final String ATTRIBUTE_HOLIDAY_MODE = "holidayMode";
    /**
     * A target value wins over the reported value for two minutes (120000 ms) after it was set.
     */
    private static final long TARGET_PRECEDENCE_MILLIS = 2 * 60 * 1000;
    /**
     * A report counts as answering a target only if it arrived at least 30 s (30000 ms) after the
     * target was set; earlier reports are treated as older than the target.
     */
    private static final long REPORT_GRACE_MILLIS = 30 * 1000;

    private NodeUtils() {
    }

    // * Finding nodes *************************************************************

    private static NodeEntity modelEntity() {
        // Read afresh on every call, so lookups follow whatever entity the model holds now.
        return V6Model.getInstance().getNodeEntity();
    }

    public static Node findNodeById(NodeEntity nodeEntity, String nodeId) {
        // A null entity, node list or id yields null; with duplicate ids the first match in list
        // order is returned.
        if (nodeEntity == null || nodeEntity.getNodes() == null || nodeId == null) {
            return null;
        }
        for (Node node : nodeEntity.getNodes()) {
            if (nodeId.equals(node.getId())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Same as findNodeById; the get and find variants below that take the same arguments behave
     * identically.
     */
    public static Node getNodeById(NodeEntity nodeEntity, String nodeId) {
        return findNodeById(nodeEntity, nodeId);
    }

    public static Node findNodeById(String nodeId) {
        return findNodeById(modelEntity(), nodeId);
    }

    public static Node getNodeById(String nodeId) {
        return findNodeById(modelEntity(), nodeId);
    }

    /** @return the first of the nodes, null if there are none */
    public static Node findNode(List<Node> nodes) {
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    public static Node findNode(String nodeId) {
        return findNodeById(modelEntity(), nodeId);
    }

    public static Node getNode(String nodeId) {
        return findNodeById(modelEntity(), nodeId);
    }

    public static List<Node> findNodesByType(NodeEntity nodeEntity, String nodeType) {
        List<Node> found = new ArrayList<>();
        // Always returns a new list, empty when the entity or its node list is missing, so callers
        // may change it without touching the entity.
        if (nodeEntity == null || nodeEntity.getNodes() == null) {
            return found;
        }
        for (Node node : nodeEntity.getNodes()) {
            // Types match case-insensitively; a null nodeType matches nothing, giving an empty
            // list.
            if (nodeType != null && nodeType.equalsIgnoreCase(node.getNodeType())) {
                found.add(node);
            }
        }
        return found;
    }

    public static List<Node> getNodesByType(NodeEntity nodeEntity, String nodeType) {
        return findNodesByType(nodeEntity, nodeType);
    }

    public static List<Node> findNodesOfType(NodeEntity nodeEntity, String nodeType) {
        return findNodesByType(nodeEntity, nodeType);
    }

    public static List<Node> findNodesOfTypes(NodeEntity nodeEntity, String... nodeTypes) {
        List<Node> found = new ArrayList<>();
        for (String nodeType : nodeTypes) {
            for (Node node : findNodesByType(nodeEntity, nodeType)) {
                // Keeps the order of the given types, then of the nodes, and drops repeats
                // (compared with Node's equals) so a node reached through two types such as "a"
                // and "A" appears once.
                if (!found.contains(node)) {
                    found.add(node);
                }
            }
        }
        return found;
    }

    public static List<Node> findNodesByType(String nodeType) {
        return findNodesByType(modelEntity(), nodeType);
    }

    public static List<Node> getNodesByType(String nodeType) {
        return findNodesByType(modelEntity(), nodeType);
    }

    public static List<Node> getNodesOfType(String nodeType) {
        return findNodesByType(modelEntity(), nodeType);
    }

    public static Node findNodeByType(NodeEntity nodeEntity, String nodeType) {
        List<Node> nodes = findNodesByType(nodeEntity, nodeType);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public static Node getNodeByType(String nodeType) {
        return findNodeByType(modelEntity(), nodeType);
    }

    // * Node types ****************************************************************

    public static boolean isType(String nodeType, NodeTypes type) {
        // A null type gives false, and so does a null nodeType, since equalsIgnoreCase(null) is
        // false.
        return type != null && type.getNodeTypeValue().equalsIgnoreCase(nodeType);
    }

    public static boolean isNodeType(Node node, NodeTypes type) {
        return node != null && isType(node.getNodeType(), type);
    }

    /**
     * isNodeOfType and hasNodeType only forward to isNodeType.
     */
    public static boolean isNodeOfType(Node node, NodeTypes type) {
        return isNodeType(node, type);
    }

    public static boolean hasNodeType(Node node, NodeTypes type) {
        return isNodeType(node, type);
    }

    // * Relations *****************************************************************

    public static String getParentNodeId(Node node) {
        return node == null ? null : node.getParentNodeId();
    }

    /** @return the first node this node is bound to, or null */
    public static String getBoundNodeId(Node node) {
        // Each missing level (node, relationships, bound list) and an empty bound list all give
        // null.
        if (node == null || node.getRelationships() == null || node.getRelationships().getBoundNodes() == null
                || node.getRelationships().getBoundNodes().isEmpty()) {
            return null;
        }
        return node.getRelationships().getBoundNodes().get(0).getId();
    }

    /** @return the node this node is linked to: its bound node, else the first node of its links */
    public static String getLinkedNodeId(Node node) {
        String boundNodeId = getBoundNodeId(node);
        // A bound node wins over links; with no bound node and no links map the result is null.
        if (boundNodeId != null || node == null || node.getLinks() == null) {
            return boundNodeId;
        }
        // The first non-empty list, in the order the links map returns its values, supplies the
        // id.
        for (List<String> linkedIds : node.getLinks().values()) {
            if (linkedIds != null && !linkedIds.isEmpty()) {
                return linkedIds.get(0);
            }
        }
        return null;
    }

    /** @return the id of the thermostat (UI) node linked to the given boiler module, or null */
    public static String getThermostatUINodeId(NodeEntity nodeEntity, Node boilerModuleNode) {
        if (boilerModuleNode == null) {
            return null;
        }
        for (Node thermostatUi : findNodesByType(nodeEntity, NodeTypes.THERMOSTAT_UI_NODE_TYPE.getNodeTypeValue())) {
            // Compares against the bound or linked node of each thermostat UI node in the given
            // entity; the first match in list order wins.
            if (boilerModuleNode.getId().equals(getLinkedNodeId(thermostatUi))) {
                return thermostatUi.getId();
            }
        }
        return null;
    }

    // * Attributes ****************************************************************

    /**
     * The value the app shows for an attribute: the display value if any, else the target value while it was set
     * within the last two minutes and not reported since, else the reported value.
     */
    public static Object getAttributeValue(Node node, String name) {
        NodeAttribute attribute = attributeOf(node, name);
        if (attribute == null) {
            return null;
        }
        if (attribute.getDisplayValue() != null) {
            return attribute.getDisplayValue();
        }
        Object target = attribute.getTargetValue();
        Object reported = attribute.getReportedValue();
        // With only one of target and reported set, that one is returned; with both null the
        // result is null.
        if (target == null || reported == null) {
            return reported != null ? reported : target;
        }
        // A missing time counts as 0, so a target without a set time never takes precedence over a
        // reported value.
        long targetTime = attribute.getTargetSetTime() != null ? attribute.getTargetSetTime() : 0;
        long reportTime = attribute.getReportReceivedTime() != null ? attribute.getReportReceivedTime() : 0;
        long now = TimeUtils.now().getTimeInMillis();
        // Example: target set at 1000000 ms, now 1060000, which is inside the window (1120000 >
        // now). A report at 1020000 is before 1030000, so the target is shown; a report at 1040000
        // is later, so the reported value is shown. At now 1130000 the reported value is shown
        // whatever the report time.
        if (targetTime + TARGET_PRECEDENCE_MILLIS > now && targetTime + REPORT_GRACE_MILLIS > reportTime) {
            return target;
        }
        return reported;
    }

    /**
     * getAttribute, getValue and getProperty forward to getAttributeValue, so they may return a
     * display or target value, not only the reported one.
     */
    public static Object getAttribute(Node node, String name) {
        return getAttributeValue(node, name);
    }

    public static Object getValue(Node node, String name) {
        return getAttributeValue(node, name);
    }

    public static Object getProperty(Node node, String name) {
        return getAttributeValue(node, name);
    }

    /**
     * Ignores display and target values, so isOffline follows only what the platform reported.
     */
    public static Object getReportedValue(Node node, String name) {
        NodeAttribute attribute = attributeOf(node, name);
        return attribute == null ? null : attribute.getReportedValue();
    }

    private static NodeAttribute attributeOf(Node node, String name) {
        if (node == null || node.getAttributes() == null) {
            return null;
        }
        return node.getAttributes().get(name);
    }

    /** @return true when the platform reports the node absent */
    public static boolean isOffline(Node node) {
        // The constant is the receiver of equals, so a missing attribute or null value reads as
        // online; any value other than exactly ABSENT, in any other case, also reads as online.
        return PRESENCE_ABSENT.equals(getReportedValue(node, ATTRIBUTE_PRESENCE));
    }

    /** @return true when the node has a holiday mode the user cannot change */
    public static boolean isHolidayModeUnavailable(Node node) {
        NodeAttribute holidayMode = attributeOf(node, ATTRIBUTE_HOLIDAY_MODE);
        // isReadOnly may be null, which counts as changeable; Boolean.TRUE.equals avoids unboxing
        // it.
        return holidayMode != null && Boolean.TRUE.equals(holidayMode.isReadOnly());
    }

    public static void setAttribute(Node node, String name, Object value, boolean reported) {
        // Replaces any attribute of that name with a new one holding only the given value; a
        // reported value is stamped with the current time, a target value gets no set time.
        NodeAttribute attribute = new NodeAttribute();
        if (reported) {
            attribute.setReportedValue(value);
            attribute.setReportReceivedTime(TimeUtils.now().getTimeInMillis());
        } else {
            attribute.setTargetValue(value);
        }
        node.getAttributes().put(name, attribute);
    }

    // * Building node entities ****************************************************

    public static Node createNode(String nodeId) {
        return new Node(nodeId);
    }

    public static Node createNodeWithId(String nodeId) {
        return new Node(nodeId);
    }

    public static NodeEntity createNodeEntityWithAttributes(String nodeId, String[] names, Object[] values, boolean reported) {
        Node node = new Node(nodeId);
        // Names and values are paired by index, so values needs at least as many entries as names;
        // a repeated name keeps its last value because setAttribute replaces the map entry.
        for (int i = 0; i < names.length; i++) {
            setAttribute(node, names[i], values[i], reported);
        }
        // The entity holds just this one new node with only the given attributes, none of the
        // node's other state.
        return new NodeEntity().withNode(node);
    }

    /**
     * Every create, build and updateProperty overload ends in createNodeEntityWithAttributes, so
     * they all build entities the same way.
     */
    public static NodeEntity createNodeEntity(String nodeId, String[] names, Object[] values, boolean reported) {
        return createNodeEntityWithAttributes(nodeId, names, values, reported);
    }

    public static NodeEntity createNodeEntity(String nodeId, String name, Object value, boolean reported) {
        // A single name and value go in as one-element arrays.
        return createNodeEntityWithAttributes(nodeId, new String[]{name}, new Object[]{value}, reported);
    }

    public static NodeEntity createNodeEntity(Node node, String name, Object value, boolean reported) {
        return createNodeEntity(node.getId(), name, value, reported);
    }

    public static NodeEntity buildNodeEntity(String nodeId, String[] names, Object[] values, boolean reported) {
        return createNodeEntityWithAttributes(nodeId, names, values, reported);
    }

    public static NodeEntity buildNodeEntity(String nodeId, String name, Object value, boolean reported) {
        return createNodeEntity(nodeId, name, value, reported);
    }

    public static NodeEntity buildNodeEntity(Node node, String[] names, Object[] values, boolean reported) {
        return createNodeEntityWithAttributes(node.getId(), names, values, reported);
    }

    public static NodeEntity buildNodeEntity(Node node, String name, Object value, boolean reported) {
        return createNodeEntity(node.getId(), name, value, reported);
    }

    /**
     * The given node is not changed; only a new entity with a fresh node of the same id is built.
     */
    public static NodeEntity updateProperty(String nodeId, String name, Object value, boolean reported) {
        return createNodeEntity(nodeId, name, value, reported);
    }

    public static NodeEntity updateProperty(Node node, String name, Object value, boolean reported) {
        return createNodeEntity(node.getId(), name, value, reported);
    }

    /** @return the entity that renames the node: nodes without a zone name property are known by their name */
    public static NodeEntity addProperty(Node node, String name) {
        // A fresh node with just the id and the name and no attributes, so the entity carries only
        // the rename and the passed node stays unchanged.
        Node renamed = new Node(node.getId());
        renamed.setName(name);
        return new NodeEntity().withNode(renamed);
    }

}
