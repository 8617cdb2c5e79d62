/*
 * Answers whether the signed-in user has a feature by checking whether the subscriptions of the
 * first user in V6Model's user entity include the plan that the attribute type names.
 */
package uk.co.lantenex.hive.api.beekeeper.model.user.attributes;

import javax.inject.Inject;

import model.V6Model;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * What the signed-in user's plans let them use.
 */
public class UserAttributes {

    @Inject
    public UserAttributes() {
    }

    public boolean isEnabled(UserAttributeType type) {
        UserEntity users = V6Model.getInstance().getUserEntity();
        // A missing entity or an empty user list gives false; only the user at index 0 is checked.
        return users != null && !users.getUsers().isEmpty()
                && users.getUsers().get(0).getSubscriptions().contains(type.getSubscription());
    }
}
