package uk.co.lantenex.hive.activehub;

import com.annimon.stream.Optional;

import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Finds the user's Active Hub among the nodes the app last loaded.
 */
public class ActiveHubProvider {

    public ActiveHubProvider() {
    }

    /**
     * Makes no request itself. It is empty when no node has the Active Hub's type.
     */
    public Optional<ActiveHub> getActiveHub() {
        return Optional.ofNullable(NodeUtils.getNodeByType(NodeTypes.ACTIVE_HUB.getNodeTypeValue()))
                .map(ActiveHub::from);
    }
}
