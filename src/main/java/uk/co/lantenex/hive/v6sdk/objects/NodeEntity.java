/*
 * Holds a list of device nodes as a Gson-mapped API entity and offers lookups over that list by
 * id, type and feature key. Each Node carries named NodeAttribute values, a Feature collection,
 * relationships and links. The entity's queries read features through Node.getFeatures, which
 * creates an empty Feature on first use, so feature lookups never see a null Feature. The static
 * getReportedValue chooses among a reported object's display, target and reported values using
 * their timestamps. withNode and withoutNode change the one held list, and setNodes or from
 * replace it wholesale.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.parsers.features.Feature;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.TimeUtils;

public class NodeEntity extends BaseAPIEntity {

    /**
     * Wraps the given list itself, not a copy, so later withNode and withoutNode calls change the
     * caller's list; a null list makes the loop-based lookups throw NullPointerException.
     */
    public static NodeEntity from(List<Node> nodes) {
        NodeEntity nodeEntity = new NodeEntity();
        nodeEntity.setNodes(nodes);
        return nodeEntity;
    }

    public NodeEntity withNode(Node node) {
        nodes.add(node);
        return this;
    }

    /**
     * Uses List.remove(Object), so only the first element equal to node is removed, and a node not
     * in the list leaves it unchanged.
     */
    public NodeEntity withoutNode(Node node) {
        nodes.remove(node);
        return this;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * Returns the first node in list order whose features hold the key, which is the same node
     * findFirstNodeByFeature yields.
     */
    public Optional<Node> getNodeByFeature(String feature) {
        for (Node node : nodes) {
            if (node.getFeatures().containsKey(feature)) {
                return Optional.of(node);
            }
        }
        return Optional.empty();
    }

    /**
     * Matches with case-sensitive equals against the type's value, unlike Node.isOfType, which
     * ignores case; a node with a null type never matches, and type itself must be non-null.
     */
    public List<Node> getNodesByType(NodeTypes type) {
        ArrayList<Node> arrayList = new ArrayList<>();
        nodes().filter(node -> type.getNodeTypeValue().equals(node.getNodeType()))
               .forEach(arrayList::add);
        return arrayList;
    }

    /**
     * Keeps list order and gives the same nodes as findNodesByFeature, built with a loop instead
     * of a stream.
     */
    public List<Node> getNodesByFeature(String feature) {
        List<Node> foundNodes = new ArrayList<>();
        for (Node node : nodes) {
            if (node.getFeatures().containsKey(feature)) {
                foundNodes.add(node);
            }
        }
        return foundNodes;
    }

    /**
     * For additional information on reported objects, read more in {@link ReportedObject}
     *
     * Get the relevant value for a ReportedObject. This method will first check if
     * the display value is available, otherwise it will return the relevant value depending on
     * the last reported or target value time recorded.
     *
     * - If the reported value is not available, return the target value
     * - If the target value is not available, return the reported value
     * - If the target value has been set within the last 2 minutes and no report was received
     * more than 30 seconds after it was set, return the target value
     * - Otherwise, return the reported value
     *
     * @param reportedObject the reported object
     * @return the relevant value for the reported object
     */
    @SuppressWarnings("PMD")
    public static <T> T getReportedValue(final ReportedObject<T> reportedObject) {
        if (reportedObject == null) {
            return null;
        }

        T displayValue = reportedObject.getDisplayValue();
        if (displayValue != null) {
            return displayValue;
        }

        final T targetValue = reportedObject.getTargetValue();
        final T reportedValue = reportedObject.getReportedValue();

        // A missing timestamp counts as 0. With no target time, the two-minute window below holds
        // only if now is under 120000. With no report time, the 30-second test passes for any
        // target time of 0 or more.
        final double reportTime = reportedObject.getReportReceivedTime() != null
                ? reportedObject.getReportReceivedTime() : 0;
        final double targetTime = reportedObject.getTargetSetTime() != null
                ? reportedObject.getTargetSetTime() : 0;

        final long now = TimeUtils.now().getTimeInMillis();
        final long twoMinutesWhenTargetWasLastSet = 2 * 60 * 1000;
        final long thirtySecondsWhenReportWasLastReceived = 30 * 1000;

        // When exactly one side is present it is returned without looking at the times.
        if (targetValue != null && reportedValue == null) {
            return targetValue;
        }

        if (reportedValue != null && targetValue == null) {
            return reportedValue;
        }

        // Both values are present here. Example: target set at 1,000,000, report at 1,020,000 and
        // now 1,060,000 give 1,120,000 > now and 1,030,000 > 1,020,000, so the target wins. A
        // report at 1,040,000 fails the second test, and the reported value is returned instead.
        if (targetValue != null && (targetTime + twoMinutesWhenTargetWasLastSet) > now
                && (targetTime + thirtySecondsWhenReportWasLastReceived) > reportTime) {
            return targetValue;
        }

        // Reached either with both values present and the target outside its window, or with both
        // null, which is the only way to reach the final null.
        if (reportedValue != null) {
            return reportedValue;
        }

        return null;
    }

    /**
     * Initialised empty so a fresh entity can take withNode calls before any setNodes.
     */
    @Expose
    private List<Node> nodes = new ArrayList<>();

    /**
     * One device node whose id is passed to and read from BaseDomainObject; attributes and
     * features are the two keyed collections that the outer lookups and NodeUtils read.
     */
    public static class Node extends BaseDomainObject {

        public Node() {
        }

        public Node(String id) {
            super(id);
        }

        @Expose
        private String name;

        @Expose
        private String nodeType;

        @Expose
        private String parentNodeId;

        /**
         * Keyed by attribute name and starts empty so withAttribute can put straight away; after
         * withAttributes or setAttributes pass null, withAttribute and getAttribute throw
         * NullPointerException, while hasAttributes returns false.
         */
        @Expose
        private Map<String, NodeAttribute> attributes = new HashMap<>();

        @Expose
        private Long lastSeen;

        @Expose
        private String address;

        @Expose
        private Relationship relationships;

        /**
         * May be null after deserialization, so read it through getFeatures, which fills it
         * lazily.
         */
        @Expose
        private Feature features;

        @Expose
        private Link links;

        @Expose
        private CreationRequest creationRequest;

        @Expose
        private Long createdOn;

        @Expose
        private String userId;

        public Node withName(String name) {
            this.name = name;
            return this;
        }

        public Node withNodeType(String nodeType) {
            this.nodeType = nodeType;
            return this;
        }

        public Node withParentNodeId(String parentNodeId) {
            this.parentNodeId = parentNodeId;
            return this;
        }

        public Node withAttributes(Map<String, NodeAttribute> attributes) {
            this.attributes = attributes;
            return this;
        }

        public Node withAttribute(String name, NodeAttribute value) {
            this.attributes.put(name, value);
            return this;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Map<String, NodeAttribute> getAttributes() {
            return attributes;
        }

        public Optional<NodeAttribute> getAttribute(String name) {
            return Optional.ofNullable(attributes.get(name));
        }

        /**
         * Delegates the key lookup to NodeUtils, passing this node.
         */
        public Object getAttributeValue(String key) {
            return NodeUtils.getAttributeValue(this, key);
        }

        public void setAttributes(Map<String, NodeAttribute> attributes) {
            this.attributes = attributes;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public String getParentNodeId() {
            return parentNodeId;
        }

        public void setParentNodeId(String parentNodeId) {
            this.parentNodeId = parentNodeId;
        }

        public Long getLastSeen() {
            return lastSeen;
        }

        public void setCreatedOn(long createdOn) {
            this.createdOn = createdOn;
        }

        public Long getCreatedOn() {
            return createdOn;
        }

        public Relationship getRelationships() {
            return relationships;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Creates and stores an empty Feature on the first call, so addFeature and the outer
         * lookups get a non-null value even when the JSON had no features.
         */
        public Feature getFeatures() {
            if (features == null) {
                features = new Feature();
            }
            return features;
        }

        public void setFeatures(Feature features) {
            this.features = features;
        }

        public void addFeature(String key, Object featureValue) {
            getFeatures().put(key, featureValue);
        }

        /**
         * False for both a null map and an empty one.
         */
        public boolean hasAttributes() {
            return attributes != null && !attributes.isEmpty();
        }

        public Link getLinks() {
            return links;
        }

        public void setLinks(Link links) {
            this.links = links;
        }

        public CreationRequest getCreationRequest() {
            return creationRequest;
        }

        public void setCreationRequest(CreationRequest creationRequest) {
            this.creationRequest = creationRequest;
        }

        public String getUserId() {
            return userId;
        }

        public void getUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "Node{" +
                    "name='" + name + '\'' +
                    ", nodeType='" + nodeType + '\'' +
                    ", parentNodeId='" + parentNodeId + '\'' +
                    ", attributes=" + attributes +
                    ", lastSeen=" + lastSeen +
                    ", createdOn=" + createdOn +
                    ", address='" + address + '\'' +
                    ", relationships=" + relationships +
                    ", features=" + features +
                    ", links=" + links +
                    ", creationRequest=" + creationRequest +
                    ", userId=" + userId +
                    '}';
        }

        /**
         * Case-insensitive match; false for a null argument or for a node whose type is null.
         */
        public boolean isOfType(NodeTypes nodeTypes) {
            return nodeTypes != null && nodeTypes.getNodeTypeValue().equalsIgnoreCase(getNodeType());
        }

        /**
         * Wraps the NodeUtils result so that a null id becomes an empty Optional.
         */
        public Optional<String> getBoundNodeId() {
            return Optional.ofNullable(NodeUtils.getBoundNodeId(this));
        }
    }

    /**
     * One attribute's reported, target and display values with their report, target-set and
     * target-expiry times, the same kind of values getReportedValue chooses between on a
     * ReportedObject.
     */
    public static class NodeAttribute implements DomainObject {
        @Expose
        private Object reportedValue;

        @Expose
        Object displayValue;

        @Expose
        private Object targetValue;

        @Expose
        private Long reportReceivedTime;

        @Expose
        private Long targetSetTime;

        @Expose
        private Long targetExpiryTime;

        @Expose
        private String targetSetTXId;

        @Expose
        private Boolean readOnly;


        public NodeAttribute withReportedValue(Object reportedValue) {
            this.reportedValue = reportedValue;
            return this;
        }

        public NodeAttribute withTargetValue(Object targetValue) {
            this.targetValue = targetValue;
            return this;
        }

        public NodeAttribute withReportReceivedTime(Long reportReceivedTime) {
            this.reportReceivedTime = reportReceivedTime;
            return this;
        }

        public NodeAttribute withTargetSetTime(Long targetSetTime) {
            this.targetSetTime = targetSetTime;
            return this;
        }

        public NodeAttribute withTargetExpiryTime(Long targetExpiryTime) {
            setTargetExpiryTime(targetExpiryTime);
            return this;
        }

        public NodeAttribute withReadOnly(Boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public Object getReportedValue() {
            return reportedValue;
        }

        public void setReportedValue(Object reportedValue) {
            this.reportedValue = reportedValue;
        }

        public Object getTargetValue() {
            return targetValue;
        }

        public Object getDisplayValue() {
            return displayValue;
        }

        public void setDisplayValue(Object displayValue) {
            this.displayValue = displayValue;
        }

        public void setTargetValue(Object targetValue) {
            this.targetValue = targetValue;
        }

        public Long getReportReceivedTime() {
            return reportReceivedTime;
        }

        public void setReportReceivedTime(Long reportReceivedTime) {
            this.reportReceivedTime = reportReceivedTime;
        }

        public Long getTargetSetTime() {
            return targetSetTime;
        }

        public void setTargetSetTime(Long targetSetTime) {
            this.targetSetTime = targetSetTime;
        }

        public Long getTargetExpiryTime() {
            return targetExpiryTime;
        }

        public void setTargetExpiryTime(Long targetExpiryTime) {
            this.targetExpiryTime = targetExpiryTime;
        }

        /**
         * Boxed, so it returns null when the flag was never set, and unboxing that null to boolean
         * would throw.
         */
        public Boolean isReadOnly() {
            return readOnly;
        }

        public void setReadOnly(Boolean readOnly) {
            this.readOnly = readOnly;
        }

        public String getTargetSetTXId() {
            return targetSetTXId;
        }

        public void setTargetSetTXId(String targetSetTXId) {
            this.targetSetTXId = targetSetTXId;
        }

        @Override
        public String toString() {
            return "NodeAttribute{" +
                    "reportedValue=" + reportedValue +
                    ", displayValue=" + displayValue +
                    ", targetValue=" + targetValue +
                    ", reportReceivedTime=" + reportReceivedTime +
                    ", targetSetTime=" + targetSetTime +
                    ", targetExpiryTime=" + targetExpiryTime +
                    ", targetSetTXId='" + targetSetTXId + '\'' +
                    ", readOnly=" + readOnly +
                    '}';
        }
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    /**
     * Returns the first match in list order, or empty when no id equals nodeId, including when
     * nodeId is null.
     */
    public Optional<Node> findNodeById(String nodeId) {
        return nodes().filter(match -> match.getId().equals(nodeId)).findFirst();
    }

    public List<Node> findNodesByFeature(String featureType) {
        return nodesOfFeatureType(featureType).toList();
    }

    /**
     * Visits nodes in list order and adds each node at most once; passing no types gives an empty
     * list.
     */
    public List<Node> findNodesByAnyFeature(String... featureTypes) {
        List<Node> foundNodes = new ArrayList<>();
        for (Node node : nodes) {

            Feature feature = node.getFeatures();
            for(String type: featureTypes) {

                if (feature.containsKey(type)) {
                    foundNodes.add(node);
                    // Stopping at the first hit keeps a node that has several of the types from
                    // being added twice.
                    break;
                }
            }
        }
        return foundNodes;
    }

    public Optional<Node> findFirstNodeByFeature(String featureType) {
        return nodesOfFeatureType(featureType).findFirst();
    }

    /**
     * Requires a non-empty list: on an empty one, get(0) throws IndexOutOfBoundsException.
     */
    public void addFeatureToFirstNode(String featureType, Object value) {
        List<Node> nodeList = this.getNodes();
        nodeList.get(0).getFeatures().put(featureType, value);
    }

    public boolean hasNodeWithFeature(String featureType) {
        return nodes().anyMatch(node -> node.getFeatures().containsKey(featureType));
    }

    /**
     * Tests desiredNodeTypes against each node's feature keys, not its nodeType. Example: with
     * desired {a, b} and feature c, a node with keys {b, c} contributes its c value, while a node
     * with only {c} is skipped. Results keep node order and may include null values stored under
     * the key.
     */
    public List<Object> findFeaturesForGivenNodes(Set<String> desiredNodeTypes, String desiredFeatureType) {
        List<Object> features = new ArrayList<>();
        for (Node node : nodes) {
            Set<String> actualNodeTypes = node.getFeatures().keySet();
            boolean isSetIntersectingDesiredTypes = areIntersecting(actualNodeTypes, desiredNodeTypes);
            if (isSetIntersectingDesiredTypes) {
                if(actualNodeTypes.contains(desiredFeatureType)) {
                    features.add(node.getFeatures().get(desiredFeatureType));
                }
            }
        }
        return features;
    }

    /**
     * Returns true at the first element of compareSet that is found in inSet; returns false when
     * compareSet is empty.
     */
    private boolean areIntersecting(Set inSet, Set compareSet) {
        for (Object item : compareSet)
            if (inSet.contains(item))
                return true;
        return false;
    }

    /**
     * A camera counts as present only when some node holds the battery_device_v1 feature key.
     */
    public boolean hasAnyCameraDevices() {
        return hasNodeWithFeature(HiveCamController.Features.battery_device_v1.name());
    }

    @Override
    public String toString() {
        // A plain Gson instance serializes every non-transient field, not only the ones marked
        // @Expose.
        return new Gson().toJson(this);
    }

    /**
     * Builds a fresh stream over the current list on each call, so queries see nodes added since
     * the last call.
     */
    private Stream<Node> nodes() {
        return Stream.of(nodes);
    }

    private Stream<Node> nodesOfFeatureType(String featureType) {
        return nodes().filter(node -> node.getFeatures().containsKey(featureType));
    }


    @SuppressWarnings("PMD")
    public static class Relationship {

        /**
         * Gson fills this from either the boundNodes or the zigBeeBindingTable JSON key; with
         * neither key it stays null, so getBoundNodes can return null.
         */
        @Expose
        @SerializedName(value = "boundNodes", alternate = "zigBeeBindingTable")
        public ArrayList<BoundNode> boundNodes;

        public class BoundNode {
            @Expose
            String id;
            @Expose
            String type;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }
        }

        public ArrayList<Relationship.BoundNode> getBoundNodes() {
            return boundNodes;
        }
    }
}
