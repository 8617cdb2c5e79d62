/*
 * Reads a UserEntity.User through getters that turn each null text field into an empty string, so
 * callers can concatenate or test isEmpty without null checks. Subscriptions are passed through as
 * the user holds them.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import java.util.List;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The account details the user sees and may change (username, mobile and landline).
 */
public class UserProfile {

    private final UserEntity.User user;

    public UserProfile(UserEntity.User user) {
        this.user = user;
    }

    public String getFirstName() {
        return valueOf(user.getFirstName());
    }

    public String getLastName() {
        return valueOf(user.getLastName());
    }

    public String getAddress() {
        return valueOf(user.getAddress());
    }

    public String getUsername() {
        return valueOf(user.getUsername());
    }

    public String getMobile() {
        return valueOf(user.getMobile());
    }

    public String getLandline() {
        // The landline comes from the user's phone field.
        return valueOf(user.getPhone());
    }

    public List<SubscriptionType> getSubscriptions() {
        // Returned unchanged, without the null-to-empty mapping the text getters apply.
        return user.getSubscriptions();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
