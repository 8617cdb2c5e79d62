package uk.co.lantenex.hive.v65sdk.features;

/**
 * What the app does with the user's heat/cool thermostats.
 */
public interface HeatingCoolFeatures {
}
