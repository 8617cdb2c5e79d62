package uk.co.lantenex.hive.ui.base;

/**
 * The kinds of circle the dashboard shows: a device (and, for heating, what it is doing: heating, cooling or off)
 * or a quick action.
 */
public enum CircleType {
    /**
     * HEATING, COOLING and OFF are states of the heating circle, not separate devices.
     */
    HEATING,
    COOLING,
    OFF,
    HOT_WATER,
    PLUG,
    LIGHT,
    MOTION_SENSOR,
    CONTACT_SENSOR,
    LEAK_SENSOR,
    CAMERA,
    QUICK_ACTION
}
