package uk.co.lantenex.hive.model;

/**
 * The app's remote configuration file, as downloaded; kept in {@link HiveAppStatusModel}.
 */
public class Config {
}
