package uk.co.lantenex.hive.ui.dashboard;

import android.view.ViewGroup;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.CircleType;

/**
 * What a dashboard circle (and the dashboard's list row) shows of a device or a quick action: its title, its
 * status value and icons, whether it is online and active (heating, on, open...), and what kind it is.
 */
public class CircleViewData {

    /**
     * Adds to a device circle's icons what the kind of device needs.
     */
    public interface IconDecorator {
        void decorate(DashboardDeviceCircleView circleView, ViewGroup iconContainer);
    }

    /** The device's node id or the action's id. */
    public String id;
    /** Identifies the circle across reloads: kind and id. */
    public String key;
    public String title;
    public String contentDescription;
    /** The value shown big (a temperature), or null. */
    public String statusValue;
    /** The kind of device; null for an empty slot. */
    public CircleType viewType;
    /** What a heating device is doing besides (cooling), or null. */
    public CircleType secondaryViewType;
    /** QUICK_ACTION for an action circle, else the device's kind. */
    public CircleType circleType;
    /**
     * Starts online, so a circle whose builder sets nothing shows as reachable.
     */
    public boolean online = true;
    public boolean active;
    public boolean heatingWarning;

    private String typeName;
    /**
     * Both icons start as the blank drawable, never null, until a setter replaces them.
     */
    private int[] statusIcons = {R.drawable.blank_icon};
    private int offlineIcon = R.drawable.blank_icon;
    private IconDecorator iconDecorator;

    /**
     * Leaves the key, both kinds and the type name null; only the other constructor fills them.
     */
    public CircleViewData() {
    }

    /**
     * kind must not be null, since its name is taken. Both kinds start as kind, and builders may
     * change viewType later. The key is kind and id, so PLUG and id 7 give "PLUG:7", and a device
     * and an action sharing an id stay apart.
     */
    public CircleViewData(String id, String title, CircleType kind) {
        this.id = id;
        this.title = title;
        this.viewType = kind;
        this.circleType = kind;
        this.key = kind + ":" + id;
        this.contentDescription = title;
        this.typeName = kind.name();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    /** @return the kind's name, for the log */
    public String getTypeName() {
        return typeName;
    }

    /** @return what the device is set to do: for heating, HEATING unless it is off or cooling */
    public CircleType getMode() {
        return viewType;
    }

    public int[] getStatusIcons() {
        return statusIcons;
    }

    /**
     * Setters return this so they chain. The array is kept as given, not copied, and the getter
     * hands out that same array.
     */
    public CircleViewData setStatusIcons(int... statusIcons) {
        this.statusIcons = statusIcons;
        return this;
    }

    public int getOfflineIcon() {
        return offlineIcon;
    }

    public CircleViewData setOfflineIcon(int offlineIcon) {
        this.offlineIcon = offlineIcon;
        return this;
    }

    public IconDecorator getIconDecorator() {
        return iconDecorator;
    }

    public CircleViewData setIconDecorator(IconDecorator iconDecorator) {
        this.iconDecorator = iconDecorator;
        return this;
    }

    @Override
    public String toString() {
        // The title, so a list or log that prints the object shows its name.
        return title;
    }
}
