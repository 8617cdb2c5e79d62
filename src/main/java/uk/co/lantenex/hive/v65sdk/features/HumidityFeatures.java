package uk.co.lantenex.hive.v65sdk.features;

/**
 * What the app does with the user's humidity controllers.
 */
public interface HumidityFeatures {
}
