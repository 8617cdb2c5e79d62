package uk.co.lantenex.hive.ui.host;

/**
 * An activity that hosts a flow of screens: the screen on show registers itself to get the back presses and to
 * dress the host's top bar (see {@link BackPressListener}).
 */
public interface HostActivity {

    void setBackPressListener(BackPressListener listener);

    /**
     * These three aliases only forward to setBackPressListener, so an implementation overrides
     * that method alone.
     */
    default void registerBackPressListener(BackPressListener listener) {
        setBackPressListener(listener);
    }

    default void register(BackPressListener listener) {
        setBackPressListener(listener);
    }

    default void attachScreen(BackPressListener screen) {
        setBackPressListener(screen);
    }
}
