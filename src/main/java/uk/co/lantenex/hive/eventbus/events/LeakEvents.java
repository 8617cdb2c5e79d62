package uk.co.lantenex.hive.eventbus.events;

/**
 * Events between the screens and their hosts (the leak sensor flows, the bottom panel, sign-in).
 */
public class LeakEvents {

    /**
     * Holds event types only. Its BoostEvent is a different class from ThermostatEvents.BoostEvent
     * despite the same simple name, so the import decides which one is posted or received.
     */
    private LeakEvents() {
    }

    /**
     * A boost was started or cancelled.
     */
    public static class BoostEvent {
    }

    /**
     * A flow was cancelled.
     */
    public static class CancelEvent {
    }

    /**
     * The leak sensor's flow timer was changed.
     */
    public static class FlowTimerEvent {
    }

    /**
     * A live chat was started.
     */
    public static class LiveChatStartedEvent {
    }

    /**
     * The stored user data is no longer valid.
     */
    public static class UserEntityInvalidEvent {
    }

    /**
     * The user signed in.
     */
    public static class LoginSuccess {
    }

    /**
     * The host's back button was pressed; the screen on show handles it.
     */
    public static class BackRequestedEvent {
    }

    /**
     * The host's close button was pressed; the screen on show handles it.
     */
    public static class CloseRequestedEvent {
    }

    /**
     * Shows the host's close button instead of its back button, or the other way round.
     */
    public static class CloseButtonEvent {

        private final boolean closeVisible;

        /**
         * true shows the close button in place of the back button; false shows the back button
         * again.
         */
        public CloseButtonEvent(boolean closeVisible) {
            this.closeVisible = closeVisible;
        }

        public boolean isCloseVisible() {
            return closeVisible;
        }
    }

    /**
     * Shows or hides the host's save button, enabled or not.
     */
    public static class SaveButtonEvent {

        private final boolean visible;
        private final boolean enabled;

        /**
         * The two flags are set independently, so a hidden but enabled button can be posted.
         */
        public SaveButtonEvent(boolean visible, boolean enabled) {
            this.visible = visible;
            this.enabled = enabled;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * The app's data was refreshed.
     */
    public static class Refreshed {
    }

    /**
     * Asks the host to collapse its bottom panel.
     */
    public static class CollapsePanel {
    }

    /**
     * Asks the host to show its close button.
     */
    public static class ShowCloseButton {
    }

    /**
     * The host's close button was hidden.
     */
    public static class CloseButtonHidden {
    }
}
