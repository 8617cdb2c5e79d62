package uk.co.lantenex.hive.user;

import model.V6Model;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The plans of the signed-in account.
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    /** @return true when the signed-in user has the plan */
    public static boolean has(SubscriptionType type) {
        UserEntity entity = V6Model.getInstance().getUserEntity();
        // No user data loaded counts as not having the plan.
        if (entity == null) {
            return false;
        }
        // The plan counts when any user of the account has it.
        for (UserEntity.User user : entity.getUsers()) {
            if (user.getSubscriptions().contains(type)) {
                return true;
            }
        }
        return false;
    }
}
