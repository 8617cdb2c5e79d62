package uk.co.lantenex.hive.activehub.migration;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.Single;

import uk.co.lantenex.hive.activehub.ActiveHubRepository;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Moving the devices of the user's old hub to the Active Hub: whether there is an old hub, whether it must be
 * upgraded first, and asking the platform to move them.
 */
@Singleton
public class MigrationManager {

    private final ActiveHubRepository repository;

    @Inject
    public MigrationManager(ActiveHubRepository repository) {
        this.repository = repository;
    }

    /**
     * @return the id of the hub the devices move from, if the user has one
     */
    public Optional<String> getOldHubId() {
        // A null node means the user has no old hub, which gives an empty result.
        return Optional.ofNullable(NodeUtils.getNodeByType(NodeTypes.HUB_NODE_TYPE.getNodeTypeValue()))
                .map(NodeEntity.Node::getId);
    }

    /**
     * @return the upgrade the old hub waits for, if any: the devices cannot move before it is done
     */
    public Single<Optional<ControlPageEvent>> getPendingUpgrade() {
        // Looked up on every call, so it follows the nodes as they are at that moment.
        Optional<String> oldHubId = getOldHubId();
        if (!oldHubId.isPresent()) {
            // With no old hub, there is no upgrade to wait for.
            return Single.just(Optional.empty());
        }
        // Takes the first upgrade event listed; repository errors pass through the Single.
        return repository.getEvents(oldHubId.get()).map(events -> Stream.of(events)
                .filter(event -> event.getType() == ControlPageEvent.Type.FIRMWARE_UPGRADE)
                .findFirst());
    }

    /**
     * Asks the platform to move the old hub's devices to the Active Hub.
     */
    public Completable migrate(String activeHubId) {
        Optional<String> oldHubId = getOldHubId();
        if (!oldHubId.isPresent()) {
            // Fails through the Completable instead of throwing, so callers see it in onError.
            return Completable.error(new IllegalStateException("No hub to move the devices from"));
        }
        return repository.migrate(activeHubId, oldHubId.get());
    }
}
