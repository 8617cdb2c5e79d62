/*
 * Keeps the last menu data given to setMenuData and builds a new list of groups from it on each
 * getGroups call. As a result, the menu reflects the data only as of that last call. Whether the
 * phone has location is asked of the package manager on every call.
 */
package uk.co.lantenex.hive.utils.menu;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.menu.MenuData;

/**
 * Builds the menu from what the user's home has: its devices under Devices, and the offers, heating alerts and
 * live chat only when the home has them; geolocation only on a phone that can tell its location.
 */
public class MenuItemStoreImpl implements MenuItemStore {

    private final Context context;
    /**
     * Null before any data arrives and after sign-out; every read in getGroups checks for it. With
     * null data and location available, getGroups gives 13 groups, and Help has support, contact
     * us, about, terms and privacy only.
     */
    private MenuData data;

    public MenuItemStoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setMenuData(MenuData data) {
        this.data = data;
    }

    @Override
    public List<DrawerMenuItem.Group> getGroups() {
        List<DrawerMenuItem.Group> groups = new ArrayList<>();
        groups.add(new DrawerMenuItem.Group(HOME));
        // Devices appears only when the home has at least one device, with that device list as its
        // children.
        if (data != null && !data.getDevices().isEmpty()) {
            groups.add(new DrawerMenuItem.Group(DEVICES, data.getDevices()));
        }
        groups.add(new DrawerMenuItem.Group(ACTIONS));
        groups.add(new DrawerMenuItem.Group(GROUPS));
        groups.add(new DrawerMenuItem.Group(HOLIDAY_MODE));
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            groups.add(new DrawerMenuItem.Group(GEOLOCATION));
        }
        groups.add(new DrawerMenuItem.Group(NOTIFICATIONS));
        // The heating alerts flag adds the ALERT_SETTINGS entry.
        if (data != null && data.hasHeatingAlerts()) {
            groups.add(new DrawerMenuItem.Group(ALERT_SETTINGS));
        }
        groups.add(new DrawerMenuItem.Group(INSTALL_DEVICES));
        groups.add(new DrawerMenuItem.Group(SETTINGS));
        groups.add(new DrawerMenuItem.Group(PROFILE));
        groups.add(new DrawerMenuItem.Group(ACCOUNT));
        if (data != null && data.hasOffers()) {
            groups.add(new DrawerMenuItem.Group(OFFERS));
        }
        groups.add(new DrawerMenuItem.Group(SHOP));
        groups.add(new DrawerMenuItem.Group(REFER_FRIEND));
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // live chat add would throw UnsupportedOperationException. When added, live chat sits
        // between contact us and about.
        List<DrawerMenuItem> help = new ArrayList<>(Arrays.asList(SUPPORT, CONTACT_US));
        if (data != null && data.isLiveChatAvailable()) {
            help.add(LIVE_CHAT);
        }
        help.addAll(Arrays.asList(ABOUT, TERMS, PRIVACY));
        groups.add(new DrawerMenuItem.Group(HELP, help));
        return groups;
    }
}
