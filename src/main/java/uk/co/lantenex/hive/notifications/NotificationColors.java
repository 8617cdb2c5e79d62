package uk.co.lantenex.hive.notifications;

/**
 * The accent colour of the app's notifications: Hive orange (R.color.hive_brand_orange_color).
 */
public final class NotificationColors {

    /**
     * ARGB with alpha FF: fully opaque.
     */
    private static final int HIVE_ORANGE = 0xFFFFA200;

    private NotificationColors() {
    }

    public static int getColor() {
        return HIVE_ORANGE;
    }
}
