package uk.co.lantenex.hive.ui.base;

/**
 * An activity whose top bar its screens may hide.
 */
public interface TopBarHost {

    /**
     * false hides the top bar and true shows it again.
     */
    void setTopBarVisible(boolean visible);
}
