package uk.co.lantenex.hive.ui.dashboard;

/**
 * The icon the top bar's dashboard button shows: the flip icon while the circles are shown, the home icon while
 * the list is shown.
 */
public enum DashboardIcon {
    /**
     * The declaration order fixes the ordinals: FLIP_ICON is 0 and HOME_ICON is 1.
     */
    FLIP_ICON,
    HOME_ICON
}
