package uk.co.lantenex.hive.v6sdk.features;

/**
 * What the app does with the user's active plugs.
 */
public interface ActivePlugFeatures {
}
