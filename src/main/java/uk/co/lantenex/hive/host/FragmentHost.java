package uk.co.lantenex.hive.host;

/**
 * The activity a screen is shown in, as the screen sees it.
 */
public interface FragmentHost {

    /**
     * An implementing host must provide this and onLoadingChanged. Only the overlay and login
     * methods have empty defaults.
     */
    void hideKeyboard();

    /**
     * The screen started or finished loading.
     */
    void onLoadingChanged(boolean loadingInProgress);

    /**
     * Shows or hides the overlay the host lays over its other screens (while a boost runs); a host without one
     * ignores it.
     */
    default void setOverlayVisible(boolean visible) {
    }

    /**
     * Takes the user back to signing in; a host that is the sign-in screen itself is there already.
     */
    default void navigateToLogin() {
    }
}
