package uk.co.lantenex.hive.eventbus.widgets;

/**
 * Events of the home-screen widgets' configuration screens.
 */
public class WidgetEvents {

    private WidgetEvents() {
    }

    /**
     * The widget's configuration finished, successfully or not.
     */
    public static class ConfigCompleted {

        private final boolean successful;

        /**
         * false covers any unsuccessful finish; the event carries no reason.
         */
        public ConfigCompleted(boolean successful) {
            this.successful = successful;
        }

        public boolean isSuccessful() {
            return successful;
        }
    }
}
