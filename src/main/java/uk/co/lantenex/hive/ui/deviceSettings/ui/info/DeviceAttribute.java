package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

/**
 * One row of a device's details: a title and its value, and for a camera's firmware the update button or the
 * update in progress.
 */
public class DeviceAttribute {

    /**
     * PLAIN rows show title and value; HAS_BUTTON rows also show buttonText; the indicator type
     * marks a firmware update under way.
     */
    public enum AttributeType {
        PLAIN, HAS_BUTTON, HAS_UPGRADE_IN_PROGRESS_INDICATOR
    }

    final String title;
    final String value;
    final String buttonText;
    private final AttributeType type;

    /**
     * A plain row, with no button text.
     */
    DeviceAttribute(String title, String value) {
        this(title, value, null, AttributeType.PLAIN);
    }

    DeviceAttribute(String title, String value, String buttonText, AttributeType type) {
        this.title = title;
        this.value = value;
        this.buttonText = buttonText;
        this.type = type;
    }

    public AttributeType getType() {
        return type;
    }
}
