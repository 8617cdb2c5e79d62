package uk.co.lantenex.hive.eventbus.core;

import uk.co.lantenex.hive.ui.dashboard.DashboardIcon;

/**
 * The icon the dashboard's view switch shows changed.
 */
public class DashboardIconEvent {

    /**
     * Set once; each event describes a single icon change.
     */
    private final DashboardIcon icon;

    public DashboardIconEvent(DashboardIcon icon) {
        this.icon = icon;
    }
}
