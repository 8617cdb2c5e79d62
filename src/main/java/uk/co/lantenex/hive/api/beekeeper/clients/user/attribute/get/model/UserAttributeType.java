package uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model;

/**
 * What a user may be entitled to, and the plan that entitles them.
 */
public enum UserAttributeType {
    /** Alerts by text message. */
    SMS(SubscriptionType.HIVE_LIVE);

    private final SubscriptionType subscription;

    /**
     * Each entitlement names exactly one plan that grants it; SMS needs HIVE_LIVE.
     */
    UserAttributeType(SubscriptionType subscription) {
        this.subscription = subscription;
    }

    public SubscriptionType getSubscription() {
        return subscription;
    }
}
