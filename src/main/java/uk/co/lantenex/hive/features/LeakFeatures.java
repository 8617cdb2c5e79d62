package uk.co.lantenex.hive.features;

/**
 * What the app does with the user's leak sensors.
 */
public interface LeakFeatures {
}
