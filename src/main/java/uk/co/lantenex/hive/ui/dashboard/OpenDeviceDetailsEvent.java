package uk.co.lantenex.hive.ui.dashboard;

import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;

/**
 * Asks the shell to open the screen of a device tapped on the dashboard, as its menu item would.
 */
public class OpenDeviceDetailsEvent {

    private final DrawerMenuItem menuItem;

    /**
     * The item is stored as given; nothing here checks it for null.
     */
    public OpenDeviceDetailsEvent(DrawerMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public DrawerMenuItem getMenuItem() {
        return menuItem;
    }
}
