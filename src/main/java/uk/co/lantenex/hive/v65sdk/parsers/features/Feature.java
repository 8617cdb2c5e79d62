package uk.co.lantenex.hive.v65sdk.parsers.features;

import java.util.HashMap;

/**
 * A feature as a map of attribute names to values.
 */
public class Feature extends HashMap<String, Object> {

}
