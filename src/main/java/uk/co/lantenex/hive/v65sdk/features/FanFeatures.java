package uk.co.lantenex.hive.v65sdk.features;

/**
 * What the app does with the user's fans.
 */
public interface FanFeatures {
}
