/*
 * Lists, saves, removes and checks Hive actions against the cloud rule service, with RuleMapper
 * turning the rule list into actions and an action into a rule. Each public call reads the rules
 * again instead of caching them. The network work runs on the io scheduler the API sets up, and
 * results come back on the Android main thread.
 */
package uk.co.lantenex.hive.hiveactions.data;

import com.annimon.stream.Optional;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.when.ConflictDescriptor;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * The user's Hive actions, kept as rules in the cloud: listed from there, created, changed and removed there.
 */
@Singleton
public class HiveActionsRepository {

    private final HiveActionsApi api;
    private final RuleMapper mapper;

    @Inject
    public HiveActionsRepository(HiveActionsApi api, RuleMapper mapper) {
        this.api = api;
        this.mapper = mapper;
    }

    public Single<List<HiveAction>> getActions() {
        return loadActions().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Searches a freshly read list, and an id that no saved action has gives an empty Optional
     * rather than an error.
     */
    public Single<Optional<HiveAction>> getAction(String id) {
        return getActions().map(actions -> {
            for (HiveAction action : actions) {
                if (action.getId().equals(id)) {
                    return Optional.of(action);
                }
            }
            return Optional.<HiveAction>empty();
        });
    }

    /**
     * Sends the action to the cloud (a new one is created, a saved one replaced) and reads the actions again.
     *
     * @return the id the cloud keeps the action under
     */
    public Single<String> save(HiveAction action) {
        RuleEntity entity = RuleEntity.wrapRuleWithEntity(mapper.toRule(action));
        if (action.getId() != null) {
            return api.rules().update(action.getId(), entity)
                    .andThen(loadActions())
                    .map(actions -> action.getId())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // The create call gives no id back, so the new one is found by difference. Ids listed
        // before creating are remembered, and the first id in the list after creating that was not
        // among them is returned. Example: before {a, b} and after {a, b, c} gives c. If nothing
        // new appears, the Single fails with IllegalStateException.
        return loadActions()
                .flatMap(before -> {
                    Set<String> known = new HashSet<>();
                    for (HiveAction saved : before) {
                        known.add(saved.getId());
                    }
                    return api.rules().create(entity).andThen(loadActions()).map(after -> {
                        for (HiveAction saved : after) {
                            if (!known.contains(saved.getId())) {
                                return saved.getId();
                            }
                        }
                        throw new IllegalStateException("The new action is not among the saved ones");
                    });
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable remove(String id) {
        return api.rules().delete(id).observeOn(AndroidSchedulers.mainThread());
    }

    /** @return the other saved action with the same trigger as the given one, if there is one */
    public Single<Optional<ConflictDescriptor>> findConflict(HiveAction action) {
        return getActions().map(actions -> {
            if (action.getWhen() != null) {
                for (HiveAction saved : actions) {
                    // The action's own saved copy is skipped by id. A new action has a null id, so
                    // nothing is skipped for it. The first saved action whose trigger isSameAs the
                    // given one is reported by name.
                    if (!saved.getId().equals(action.getId()) && action.getWhen().isSameAs(saved.getWhen())) {
                        return Optional.of(new ConflictDescriptor(action.getWhen(), saved.getName()));
                    }
                }
            }
            return Optional.<ConflictDescriptor>empty();
        });
    }

    private Single<List<HiveAction>> loadActions() {
        // There is no observeOn here, so the public methods that chain this one add the switch to
        // the main thread after the whole chain.
        return api.rules().getRules().map(response -> (List<HiveAction>) mapper.toActions(HiveActionsApi.body(response)));
    }
}
