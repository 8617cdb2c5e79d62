package uk.co.lantenex.hive.ui.host;

/**
 * A screen shown in a {@link HostActivity}: it gets the back presses first and tells the host how to dress its top
 * bar (title, back/close/help/skip buttons, menu, progress). Each screen overrides what it changes; the rest keeps
 * the host's defaults.
 */
public interface BackPressListener {

    /**
     * @return whether the screen handled the back press; if not, the host goes back
     */
    default boolean onBackPressed() {
        return false;
    }

    /**
     * @return whether the host may go back from this screen
     */
    default boolean allowsBack() {
        return true;
    }

    /**
     * @return the string resource of the screen's title, 0 for none
     */
    default int getTitleRes() {
        return 0;
    }

    /**
     * Read by the host for the title. It falls back to getTitleRes, so a screen may override
     * either one, and overriding this one wins.
     */
    default int getTitleResId() {
        return getTitleRes();
    }

    default boolean isTitleVisible() {
        // Follows the title: a screen with no title resource reports no title unless it overrides
        // this.
        return getTitleResId() != 0;
    }

    default boolean showsBackButton() {
        return true;
    }

    default boolean showsBackArrow() {
        return showsBackButton();
    }

    /**
     * This chains back through showsBackArrow to showsBackButton. Overriding showsBackButton alone
     * changes all three; overriding this one changes only this.
     */
    default boolean isHomeEnabled() {
        return showsBackArrow();
    }

    default boolean showsCloseButton() {
        return false;
    }

    default boolean isCloseEnabled() {
        return showsCloseButton();
    }

    default boolean showsHelpButton() {
        return false;
    }

    default boolean showsHelp() {
        return showsHelpButton();
    }

    default boolean shouldShowHelp() {
        // The help chain works the same way: showsHelpButton feeds showsHelp, which feeds this.
        return showsHelp();
    }

    default boolean showsSkipButton() {
        return false;
    }

    default boolean showsMenu() {
        return false;
    }

    default boolean showsOptionsMenu() {
        return showsMenu();
    }

    default boolean showsProgress() {
        return false;
    }

    default boolean shouldShowProgress() {
        return showsProgress();
    }

    default boolean isNavigationHidden() {
        return false;
    }

    default boolean shouldShowNavigation() {
        // The inverse of isNavigationHidden, so a screen should override only one of the two.
        return !isNavigationHidden();
    }

    /**
     * @return whether the screen fills the host, without its top bar
     */
    default boolean isFullscreen() {
        return false;
    }
}
