package uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model;

/** Features an account's plans may unlock. */
public enum UserAttributeType {
    /** Alerts by text message. */
    SMS
}
