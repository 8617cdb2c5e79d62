package uk.co.lantenex.hive.discovery.overview;

/**
 * What the template list opens on: a category of templates, the templates for one kind of device, the quick
 * actions, all templates or the build-your-own ones.
 */
public enum AddDeviceType {
    CATEGORY_COMFORT,
    CATEGORY_EFFICIENCY,
    CATEGORY_REASSURANCE,
    DEVICE_CONTACT_SENSOR,
    DEVICE_HIVECAM,
    DEVICE_HOT_WATER,
    DEVICE_LIGHT,
    DEVICE_PLUG,
    DEVICE_THERMOSTAT_UK,
    DEVICE_THERMOSTAT_US,
    DEVICE_MOTION_SENSOR,
    QUICK_ACTION,
    /**
     * Has no case in DiscoverTemplatePresenter.matches; its default keeps every template that is
     * not a quick action.
     */
    ALL_TEMPLATES,
    BUILD_YOUR_OWN_TEMPLATES
}
