/*
 * Wraps one onboarding screen value. The constructor is private, so instances come only from the
 * static factories, and fromState reads the value back.
 */
package uk.co.lantenex.hive.camera.onboarding;

/**
 * A step of the camera onboarding the host activity shows.
 */
public final class ScreenState {

    public enum Screen {
        START,
        CHANGE_WIFI_START,
        INSTALL_START,
        PRIVACY_POLICY,
        BLE_SCAN
    }

    /**
     * ScreenState does not override equals, so compare screens through fromState rather than
     * comparing the objects.
     */
    private final Screen screen;

    private ScreenState(Screen screen) {
        this.screen = screen;
    }

    public static ScreenState start() {
        return new ScreenState(Screen.START);
    }

    public static ScreenState changeWifiStart() {
        return new ScreenState(Screen.CHANGE_WIFI_START);
    }

    public static ScreenState installStart() {
        return new ScreenState(Screen.INSTALL_START);
    }

    public static ScreenState privacyPolicy() {
        return new ScreenState(Screen.PRIVACY_POLICY);
    }

    public static ScreenState bleScan() {
        return new ScreenState(Screen.BLE_SCAN);
    }

    /**
     * Throws NullPointerException on a null state; ScreenViewModel.navigate relies on the state it
     * holds never being null.
     */
    public static Screen fromState(ScreenState state) {
        return state.screen;
    }
}
