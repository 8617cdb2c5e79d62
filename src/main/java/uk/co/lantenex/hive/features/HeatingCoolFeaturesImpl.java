package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v65sdk.features.HeatingCoolFeatures;

/**
 * The heat/cool thermostat features.
 */
public class HeatingCoolFeaturesImpl implements HeatingCoolFeatures {
}
