package uk.co.lantenex.hive.eventbus.events;

/**
 * Actions the user or the app takes, posted for whoever tracks or answers them.
 */
public class ActionEvents {

    /**
     * Holds event types only, so it is never created itself.
     */
    private ActionEvents() {
    }

    /**
     * The user arrived home (geofence entered).
     */
    public static class ArrivingEvent {
    }

    /**
     * The user left home (geofence exited).
     */
    public static class LeavingEvent {
    }

    /**
     * The user acted on a device screen; the action is named.
     */
    public static class DeviceActionEvent {

        private final String action;

        /**
         * The name is stored unchecked, so a null reaches getAction unchanged.
         */
        public DeviceActionEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * A signed-in user acted on a device screen.
     */
    public static class UserDeviceActionEvent {

        private final String userId;
        private final String action;

        /**
         * Both values are stored unchecked; either may be null.
         */
        public UserDeviceActionEvent(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }

        public String getUserId() {
            return userId;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * The user asked to sign in.
     */
    public static class LoginRequest {

        private final String userName;

        /**
         * The user name is stored as given, empty or null included.
         */
        public LoginRequest(String userName) {
            this.userName = userName;
        }
    }

    /**
     * The user asked to call Hive about a device.
     */
    public static class CallHiveEvent {

        private final String deviceName;

        /**
         * The device name is stored unchecked and returned as given.
         */
        public CallHiveEvent(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * The user asked to refresh a device.
     */
    public static class NodeRefreshEvent {

        private final String nodeId;

        /**
         * The node id is stored as given; nothing checks that the node exists.
         */
        public NodeRefreshEvent(String nodeId) {
            this.nodeId = nodeId;
        }
    }

    /**
     * A home-screen widget was added.
     */
    public static class WidgetEnabled {
    }
}
