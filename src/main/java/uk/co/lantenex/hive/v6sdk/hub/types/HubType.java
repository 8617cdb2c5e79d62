package uk.co.lantenex.hive.v6sdk.hub.types;

/**
 * The hub hardware models, as the hub node's hardware version names them.
 */
public enum HubType {
    NANO1,
    NANO2,
    SENSE
}
