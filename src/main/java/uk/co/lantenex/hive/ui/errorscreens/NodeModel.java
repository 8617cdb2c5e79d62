package uk.co.lantenex.hive.ui.errorscreens;

/**
 * The device the offline screen is about: its names, the kind of device and what the user can do about it.
 */
public class NodeModel {

    private final String nodeId;
    private final String nodeName;
    private final String title;
    private final String instructions;
    private final DeviceType type;

    /**
     * modelOf passes a null nodeId when the device is not in the cached model; title already
     * contains the name.
     */
    public NodeModel(String nodeId, String nodeName, String title, String instructions, DeviceType type) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.title = title;
        this.instructions = instructions;
        this.type = type;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getTitle() {
        return title;
    }

    /** @return the steps to bring the device back, as html */
    public String getInstructions() {
        return instructions;
    }

    public DeviceType getType() {
        return type;
    }

    /**
     * False only when built without a type; modelOf always passes one.
     */
    public boolean hasType() {
        return type != null;
    }
}
