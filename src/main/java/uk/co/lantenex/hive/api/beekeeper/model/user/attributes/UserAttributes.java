package uk.co.lantenex.hive.api.beekeeper.model.user.attributes;

import java.util.EnumSet;

import javax.inject.Inject;

import model.V6Model;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/** What the signed-in user's plans unlock: text-message alerts come with a paid monitoring plan. */
public class UserAttributes {

    private static final EnumSet<SubscriptionType> WITH_SMS =
            EnumSet.of(SubscriptionType.HIVE_LIVE, SubscriptionType.HOME_CARE, SubscriptionType.LEAK_ALERT_PLAN);

    @Inject
    public UserAttributes() {
    }

    public boolean isEnabled(UserAttributeType type) {
        UserEntity users = V6Model.getInstance().getUserEntity();
        if (type != UserAttributeType.SMS || users == null || users.getUsers() == null || users.getUsers().isEmpty()) {
            return false;
        }
        for (SubscriptionType plan : users.getUsers().get(0).getSubscriptions()) {
            if (WITH_SMS.contains(plan)) {
                return true;
            }
        }
        return false;
    }
}
