package uk.co.lantenex.hive.mimic;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Completable;
import model.V6Model;
import uk.co.lantenex.hive.devicesgrouping.NodeCalls;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Mimic (holiday lighting) as the platform holds it: a synthetic "fake occupancy" device that switches the chosen
 * lights on and off between its start and end times while it is on. The platform gives the device only to users
 * whose plan includes Mimic; Mimic also needs a hub that can run it.
 */
public class MimicRepository {

    public static final String ATTRIBUTE_ENABLED = "enabled";
    public static final String ATTRIBUTE_DEVICES = "devices";
    public static final String ATTRIBUTE_SCHEDULE = "schedule";
    /** Hubs of the first generation cannot run Mimic. */
    static final String FIRST_GENERATION_HUB = "NANO1";
    static final String ATTRIBUTE_HUB_HARDWARE = "hardwareVersion";

    private final Gson gson = new Gson();

    @Inject
    public MimicRepository() {
    }

    /** @return whether the user's plan includes Mimic */
    public boolean isAvailable() {
        return findMimicNode() != null;
    }

    /** @return whether the hub can run Mimic */
    public boolean isHubSupported() {
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        NodeEntity.Node hub = nodes != null ? NodeUtils.findNodeByType(nodes, NodeTypes.HUB_NODE_TYPE.getNodeTypeValue()) : null;
        // With no node list or no hub, the hub counts as supported. Only a hardware version
        // exactly equal to NANO1 blocks Mimic.
        return hub == null || !FIRST_GENERATION_HUB.equals(NodeUtils.getAttributeValue(hub, ATTRIBUTE_HUB_HARDWARE));
    }

    public boolean isActive() {
        NodeEntity.Node mimic = findMimicNode();
        // Only a Boolean true counts. A missing attribute or a string "true" reads as off.
        return mimic != null && Boolean.TRUE.equals(NodeUtils.getAttributeValue(mimic, ATTRIBUTE_ENABLED));
    }

    /** @return whether Mimic was set up: it has lights and times */
    public boolean isSetUp() {
        return !getLightIds().isEmpty() && getSchedule() != null;
    }

    public List<String> getLightIds() {
        NodeEntity.Node mimic = findMimicNode();
        Object devices = mimic != null ? NodeUtils.getAttributeValue(mimic, ATTRIBUTE_DEVICES) : null;
        // A missing attribute, or anything other than a list, reads as no lights.
        if (!(devices instanceof List)) {
            // This empty list is immutable, so callers that change the result must copy it, as
            // addLight does.
            return Collections.emptyList();
        }
        List<String> ids = new ArrayList<>();
        for (Object id : (List<?>) devices) {
            // String.valueOf turns a null entry into the text "null".
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    public boolean contains(String lightId) {
        return getLightIds().contains(lightId);
    }

    public MimicSchedule getSchedule() {
        NodeEntity.Node mimic = findMimicNode();
        Object schedule = mimic != null ? NodeUtils.getAttributeValue(mimic, ATTRIBUTE_SCHEDULE) : null;
        if (schedule == null) {
            return null;
        }
        // The value goes back through a JSON tree into the same adapter setSchedule writes with. A
        // schedule lacking either time makes the read throw.
        return MimicSchedule.typeAdapter(gson).fromJsonTree(gson.toJsonTree(schedule));
    }

    public Completable setActive(boolean active) {
        return update(ATTRIBUTE_ENABLED, active);
    }

    /**
     * Adding a light that is already chosen sends the unchanged list again, without a duplicate.
     */
    public Completable addLight(String lightId) {
        List<String> ids = new ArrayList<>(getLightIds());
        if (!ids.contains(lightId)) {
            ids.add(lightId);
        }
        return setLights(ids);
    }

    public Completable setLights(List<String> lightIds) {
        // A copy is sent, so later changes to the caller's list do not reach the update.
        return update(ATTRIBUTE_DEVICES, new ArrayList<>(lightIds));
    }

    public Completable setSchedule(MimicSchedule schedule) {
        // Written in the {startTime, endTime} shape that getSchedule reads back.
        return update(ATTRIBUTE_SCHEDULE, MimicSchedule.typeAdapter(gson).toJsonTree(schedule));
    }

    /**
     * Looked up again from V6Model on every call. Null when no nodes are loaded or the plan has no
     * Mimic device.
     */
    private NodeEntity.Node findMimicNode() {
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        return nodes != null ? NodeUtils.findNodeByType(nodes, NodeTypes.MIMIC_SYNTHETIC_DEVICE.getNodeTypeValue()) : null;
    }

    /**
     * Every write targets the Mimic node's id. Without that node, the Completable fails at once
     * and makes no call.
     */
    private Completable update(String attribute, Object value) {
        NodeEntity.Node mimic = findMimicNode();
        if (mimic == null) {
            return Completable.error(new IllegalStateException("Mimic is not part of the user's plan"));
        }
        return NodeCalls.update(mimic.getId(), NodeUtils.buildNodeEntity(mimic.getId(), attribute, value, false));
    }
}
