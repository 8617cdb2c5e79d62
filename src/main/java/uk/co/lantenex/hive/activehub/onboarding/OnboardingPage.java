package uk.co.lantenex.hive.activehub.onboarding;

/**
 * A page of the Active Hub's set-up, shown by {@link OnboardingHost}: its title and which of the host's buttons
 * (back, close) it offers. Pages say it in the words of their step; each says it once.
 */
public interface OnboardingPage {

    /**
     * A page overrides one of these two. With neither overridden, each calls the other without
     * end.
     */
    default int getTitleResId() {
        return getTitleRes();
    }

    default int getTitleRes() {
        return getTitleResId();
    }

    /**
     * @return true for a page that stands on its own (a result or a wait): it offers close rather than back
     */
    default boolean isStandalone() {
        return false;
    }

    /** @return true when the page asks for the Wi-Fi network's name or password */
    default boolean hasWifiCredentialsInput() {
        return false;
    }

    default boolean hasBackButton() {
        return !isStandalone();
    }

    default boolean hasCloseButton() {
        return isStandalone();
    }

    default boolean showsBackButton() {
        return hasBackButton();
    }

    default boolean showsCloseButton() {
        return hasCloseButton();
    }

    /** @return true when the phone's back key goes back from the page */
    default boolean isBackEnabled() {
        // Follows the back button unless a page overrides it, so a standalone page ignores the
        // back key too.
        return showsBackButton();
    }
}
