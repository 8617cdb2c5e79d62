/*
 * Declares one shared constant for each fixed entry of the signed-in product menu, plus the
 * contract that turns the home's menu data into an ordered list of groups. Each item carries an
 * id, a title resource and two flags: whether its screen shows the menu button and whether it
 * shows the refresh button. Interface fields are implicitly public static final, so these items
 * are created once and shared by every implementation. Items are equal when their ids are equal,
 * so these id strings must stay distinct from each other and from device node ids.
 */
package uk.co.lantenex.hive.utils.menu;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.menu.MenuData;

/**
 * The items of the shell's product menu, and the groups it shows for the user's home.
 */
public interface MenuItemStore {

    /**
     * These constants have a title resource and device type NONE, so getTitle needs a Context and
     * isDevice is false. HOME through PRODUCTS are the only fixed entries that show the refresh
     * button.
     */
    DrawerMenuItem HOME = new DrawerMenuItem("HOME", R.string.menu_home, true, true);
    DrawerMenuItem DASHBOARD = new DrawerMenuItem("DASHBOARD", R.string.menu_dashboard, true, true);
    DrawerMenuItem DEVICES = new DrawerMenuItem("DEVICES", R.string.menu_devices, true, true);
    DrawerMenuItem PRODUCTS = new DrawerMenuItem("PRODUCTS", R.string.menu_products, true, true);
    DrawerMenuItem ACTIONS = new DrawerMenuItem("ACTIONS", R.string.menu_actions, true, false);
    DrawerMenuItem GROUPS = new DrawerMenuItem("GROUPS", R.string.menu_groups, true, false);
    DrawerMenuItem HOLIDAY_MODE = new DrawerMenuItem("HOLIDAY_MODE", R.string.menu_holiday_mode, true, false);
    DrawerMenuItem GEOLOCATION = new DrawerMenuItem("GEOLOCATION", R.string.menu_geolocation, true, false);
    DrawerMenuItem NOTIFICATIONS = new DrawerMenuItem("NOTIFICATIONS", R.string.menu_notifications, true, false);
    DrawerMenuItem HEATING_ALERTS = new DrawerMenuItem("HEATING_ALERTS", R.string.menu_heating_alerts, true, false);
    DrawerMenuItem ALERT_SETTINGS = new DrawerMenuItem("ALERT_SETTINGS", R.string.menu_alert_settings, true, false);
    DrawerMenuItem ENERGY = new DrawerMenuItem("ENERGY", R.string.menu_energy, true, false);
    DrawerMenuItem INSIGHTS = new DrawerMenuItem("INSIGHTS", R.string.menu_insights, true, false);
    /**
     * The only fixed entry that shows neither the menu button nor the refresh button.
     */
    DrawerMenuItem INSTALL_DEVICES = new DrawerMenuItem("INSTALL_DEVICES", R.string.menu_install_devices, false, false);
    DrawerMenuItem SETTINGS = new DrawerMenuItem("SETTINGS", R.string.menu_settings, true, false);
    DrawerMenuItem ACCOUNT = new DrawerMenuItem("ACCOUNT", R.string.menu_account, true, false);
    DrawerMenuItem PROFILE = new DrawerMenuItem("PROFILE", R.string.menu_profile, true, false);
    DrawerMenuItem OFFERS = new DrawerMenuItem("OFFERS", R.string.menu_offers, true, false);
    DrawerMenuItem SHOP = new DrawerMenuItem("SHOP", R.string.menu_shop, true, false);
    DrawerMenuItem REFER_FRIEND = new DrawerMenuItem("REFER_FRIEND", R.string.menu_refer_friend, true, false);
    DrawerMenuItem HELP = new DrawerMenuItem("HELP", R.string.menu_help, true, false);
    DrawerMenuItem SUPPORT = new DrawerMenuItem("SUPPORT", R.string.menu_support, true, false);
    DrawerMenuItem CONTACT_US = new DrawerMenuItem("CONTACT_US", R.string.menu_contact_us, true, false);
    DrawerMenuItem LIVE_CHAT = new DrawerMenuItem("LIVE_CHAT", R.string.menu_live_chat, true, false);
    DrawerMenuItem ABOUT = new DrawerMenuItem("ABOUT", R.string.menu_about, true, false);
    DrawerMenuItem TERMS = new DrawerMenuItem("TERMS", R.string.menu_terms, true, false);
    DrawerMenuItem PRIVACY = new DrawerMenuItem("PRIVACY", R.string.menu_privacy, true, false);

    /** Takes the home's menu data; null clears it (signed out). */
    void setMenuData(MenuData data);

    /** @return the groups to show, in order */
    List<DrawerMenuItem.Group> getGroups();
}
