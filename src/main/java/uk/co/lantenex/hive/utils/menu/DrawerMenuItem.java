package uk.co.lantenex.hive.utils.menu;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * An entry of the shell's product menu: a screen of the app, or one of the user's devices.
 */
public class DrawerMenuItem {

    /** The kind of device screen an item opens; NONE for the app's other screens. */
    public enum DeviceType {
        /**
         * isDevice is false only for NONE.
         */
        NONE, HEATING, DUAL, HEATING_COLLING, HOT_WATER, ACTIVE_PLUG, LEAK_SENSOR, MOTION_SENSOR, CONTACT_SENSOR,
        WARM_WHITE_LIGHT, LIGHT_TUNABLE, LIGHT_COLOUR, CAMERA, OUTDOOR_CAMERA, WHITELABEL_CAMERA, ACTIVE_HUB,
        PHILIPS_COLOUR_LIGHT, PHILIPS_TUNABLE_LIGHT, PHILIPS_WHITE_LIGHT, DEVICE_GROUP, BOILER
    }

    private final String id;
    private final int titleRes;
    private final String title;
    private final DeviceType deviceType;
    private final boolean menuButton;
    private final boolean refreshButton;

    DrawerMenuItem(String id, int titleRes, boolean menuButton, boolean refreshButton) {
        // A screen entry: its title comes from the resource, and its device type is NONE.
        this(id, titleRes, null, DeviceType.NONE, menuButton, refreshButton);
    }

    private DrawerMenuItem(String id, int titleRes, String title, DeviceType deviceType, boolean menuButton,
                           boolean refreshButton) {
        this.id = id;
        this.titleRes = titleRes;
        this.title = title;
        this.deviceType = deviceType;
        this.menuButton = menuButton;
        this.refreshButton = refreshButton;
    }

    /** A device of the user's home: its screen has the menu and the refresh button. */
    public static DrawerMenuItem forDevice(String nodeId, String name, DeviceType deviceType) {
        // Resource 0 makes getTitle show the device's name.
        return new DrawerMenuItem(nodeId, 0, name, deviceType, true, true);
    }

    public String getId() {
        return id;
    }

    /** @return the title shown for the item */
    public String getTitle(Context context) {
        // 0 is never a valid resource id, so here it means "use the plain title".
        return titleRes != 0 ? context.getString(titleRes) : title;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isDevice() {
        return deviceType != DeviceType.NONE;
    }

    public boolean showsMenuButton() {
        return menuButton;
    }

    public boolean showsRefreshButton() {
        return refreshButton;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the id alone, whatever the title or type. The id must not be null.
        return o instanceof DrawerMenuItem && id.equals(((DrawerMenuItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    /** A group of the menu with the items under it (none for a group that is a screen itself). */
    public static class Group {
        public final DrawerMenuItem item;
        public final List<DrawerMenuItem> children;

        public Group(DrawerMenuItem item, List<DrawerMenuItem> children) {
            this.item = item;
            // The list is kept as given, not copied.
            this.children = children;
        }

        public Group(DrawerMenuItem item) {
            // The group has no children, and its empty list cannot be changed.
            this(item, Collections.emptyList());
        }
    }
}
