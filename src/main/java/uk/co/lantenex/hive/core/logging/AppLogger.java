package uk.co.lantenex.hive.core.logging;

/**
 * A log a component writes to.
 */
public interface AppLogger {

    /**
     * tag names the writing component, as in the TAG constants.
     */
    void log(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}
