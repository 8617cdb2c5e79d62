package uk.co.lantenex.hive.v6sdk.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;

/**
 * Maps the model's nodes to what the app shows of them.
 */
public final class NodeMapper {

    private NodeMapper() {
    }

    /** @return true if the node is not in the model or the platform reports it absent */
    public static boolean isNodeOffline(String nodeId) {
        // A node missing from the model counts as offline, unlike a missing hub in isHubAbsent.
        Node node = NodeUtils.findNodeById(nodeId);
        return node == null || NodeUtils.isOffline(node);
    }

    /** @return true if the hub is in the model but the platform reports it absent */
    public static boolean isHubAbsent(String hubId) {
        Node hub = NodeUtils.findNodeById(hubId);
        // A hub missing from the model is not absent.
        return hub != null && NodeUtils.isOffline(hub);
    }

    /**
     * Pairs every node with the schedule whose consumer it is (or null) and maps each pair, keyed by node id in the
     * order of the nodes.
     */
    public static <S, T> Map<String, T> mapNodesToSchedules(List<Node> nodes, List<S> schedules,
                                                            Function<S, String> consumerOf,
                                                            BiFunction<Node, S, T> mapper) {
        // Keeps the nodes' order; a repeated node id keeps its first position but gets the last
        // mapping.
        Map<String, T> mapped = new LinkedHashMap<>();
        for (Node node : nodes) {
            S nodeSchedule = null;
            // The first schedule whose consumer is the node wins; later ones for the same node are
            // ignored.
            for (S schedule : schedules) {
                if (node.getId().equals(consumerOf.apply(schedule))) {
                    nodeSchedule = schedule;
                    break;
                }
            }
            // The mapper gets null when no schedule matches.
            mapped.put(node.getId(), mapper.apply(node, nodeSchedule));
        }
        return mapped;
    }
}
