package uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model;

/**
 * The plans an account can have.
 */
public enum SubscriptionType {
    /**
     * UserAttributeType maps entitlements onto these plans, and UserAttributes looks for them in
     * the user's subscriptions.
     */
    HIVE_LIVE, HOME_CARE, LEAK_ALERT_PLAN, CAMERA_SUBSCRIPTION, ASSISTED_LIVING
}
