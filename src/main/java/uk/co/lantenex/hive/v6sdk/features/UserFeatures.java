package uk.co.lantenex.hive.v6sdk.features;

/**
 * What the app does with the signed in user's account.
 */
public interface UserFeatures {
}
