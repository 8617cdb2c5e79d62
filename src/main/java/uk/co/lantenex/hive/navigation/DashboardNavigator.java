package uk.co.lantenex.hive.navigation;

/**
 * Takes the user back to the dashboard, or has the screen on show try again.
 */
public interface DashboardNavigator {

    void goToDashboard();

    /**
     * Stays on the screen shown and has it try again.
     */
    void retry();
}
