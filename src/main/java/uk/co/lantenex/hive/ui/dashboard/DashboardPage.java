package uk.co.lantenex.hive.ui.dashboard;

/**
 * A screen the shell shows as its dashboard (its top bar then offers the dashboard's buttons).
 */
public interface DashboardPage {
}
