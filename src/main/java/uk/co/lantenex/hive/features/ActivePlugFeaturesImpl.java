package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v6sdk.features.ActivePlugFeatures;

/**
 * The active plug features.
 */
public class ActivePlugFeaturesImpl implements ActivePlugFeatures {
}
