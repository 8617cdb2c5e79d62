package uk.co.lantenex.hive.features;

/**
 * The light features.
 */
public class LightFeatures {
}
