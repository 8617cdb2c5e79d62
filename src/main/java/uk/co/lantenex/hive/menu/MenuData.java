/*
 * Carries one load of the menu as plain values: the device items in the order the presenter built
 * them, and three flags for the offer, heating alerts and live chat.
 */
package uk.co.lantenex.hive.menu;

import java.util.List;

import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;

/**
 * What the product menu shows for the signed-in user's home.
 */
public class MenuData {

    private final List<DrawerMenuItem> devices;
    private final boolean offers;
    private final boolean heatingAlerts;
    private final boolean liveChatAvailable;

    public MenuData(List<DrawerMenuItem> devices, boolean offers, boolean heatingAlerts, boolean liveChatAvailable) {
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through getDevices.
        this.devices = devices;
        this.offers = offers;
        this.heatingAlerts = heatingAlerts;
        this.liveChatAvailable = liveChatAvailable;
    }

    public List<DrawerMenuItem> getDevices() {
        return devices;
    }

    public boolean hasOffers() {
        return offers;
    }

    public boolean hasHeatingAlerts() {
        return heatingAlerts;
    }

    public boolean isLiveChatAvailable() {
        return liveChatAvailable;
    }
}
