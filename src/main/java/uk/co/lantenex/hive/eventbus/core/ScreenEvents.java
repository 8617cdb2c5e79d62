package uk.co.lantenex.hive.eventbus.core;

/**
 * Events about the screens the user moves through.
 */
public class ScreenEvents {

    /**
     * Holds event types only, so it is never created itself.
     */
    private ScreenEvents() {
    }

    /**
     * A screen was opened in the bottom panel.
     */
    public static class Opened {
    }
}
