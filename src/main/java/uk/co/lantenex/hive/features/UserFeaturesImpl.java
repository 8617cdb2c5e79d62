package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v6sdk.features.UserFeatures;

/**
 * The signed in user's account features.
 */
public class UserFeaturesImpl implements UserFeatures {
}
