package uk.co.lantenex.hive.eventbus.events;

/**
 * Events that change the host's action bar.
 */
public class ActionBarEvents {

    /**
     * Holds event types only, so it is never created itself.
     */
    private ActionBarEvents() {
    }

    /**
     * Sets the action bar's title.
     */
    public static class ActionBarTitleEvent {

        private final String title;

        /**
         * The title is kept as given; nothing checks it for null or empty.
         */
        public ActionBarTitleEvent(String title) {
            this.title = title;
        }
    }

    /**
     * Sets the screen's title.
     */
    public static class SetTitleEvent {

        private final String title;

        public SetTitleEvent(String title) {
            this.title = title;
        }
    }
}
