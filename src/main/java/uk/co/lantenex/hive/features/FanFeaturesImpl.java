package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v65sdk.features.FanFeatures;

/**
 * The fan features.
 */
public class FanFeaturesImpl implements FanFeatures {
}
