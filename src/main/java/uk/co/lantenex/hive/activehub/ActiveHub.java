/*
 * Immutable snapshot of the Active Hub built by from() out of one platform node: the setup state,
 * MAC address and clip-sharing attributes, and the node's online state and last-seen time. Later
 * changes to the node do not reach an existing snapshot; a new one must be built.
 */
package uk.co.lantenex.hive.activehub;

import uk.co.lantenex.hive.activehub.onboarding.setup.HubSetupState;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The user's Active Hub (the hub that listens for sounds), as the platform reports its node.
 */
public class ActiveHub {

    /**
     * Attribute names on the hub node; package-private so the repository writes the same keys this
     * class reads.
     */
    static final String ATTRIBUTE_SETUP_STATE = "setupState";
    static final String ATTRIBUTE_MAC_ADDRESS = "macAddress";
    static final String ATTRIBUTE_SHARE_CLIPS = "shareSoundClips";

    private final String id;
    private final String name;
    private final String macAddress;
    private final HubSetupState setupState;
    private final Boolean sharingClips;
    private final boolean online;
    private final long lastSeen;

    ActiveHub(String id, String name, String macAddress, HubSetupState setupState, Boolean sharingClips,
              boolean online, long lastSeen) {
        this.id = id;
        this.name = name;
        this.macAddress = macAddress;
        this.setupState = setupState;
        this.sharingClips = sharingClips;
        this.online = online;
        this.lastSeen = lastSeen;
    }

    public static ActiveHub from(NodeEntity.Node node) {
        Object mac = NodeUtils.getAttributeValue(node, ATTRIBUTE_MAC_ADDRESS);
        Object sharing = NodeUtils.getAttributeValue(node, ATTRIBUTE_SHARE_CLIPS);
        // A missing MAC gives null; a sharing value that is missing or not a Boolean gives null; a
        // missing last-seen time gives 0; online is the negation of NodeUtils.isOffline.
        return new ActiveHub(node.getId(), node.getName(), mac == null ? null : mac.toString(),
                HubSetupState.fromValue(NodeUtils.getAttributeValue(node, ATTRIBUTE_SETUP_STATE)),
                sharing instanceof Boolean ? (Boolean) sharing : null, !NodeUtils.isOffline(node),
                node.getLastSeen() == null ? 0 : node.getLastSeen());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public HubSetupState getSetupState() {
        return setupState;
    }

    /**
     * @return whether the user lets Hive keep the hub's sound clips to improve detection; null until asked
     */
    public Boolean isSharingClips() {
        return sharingClips;
    }

    public boolean isOnline() {
        return online;
    }

    /** @return when the hub last reported to the platform */
    public long getLastSeen() {
        return lastSeen;
    }
}
