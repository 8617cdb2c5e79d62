package uk.co.lantenex.hive.discovery.template.model;

import uk.co.lantenex.hive.R;

/**
 * The kinds of step an action template is made of: what triggers it (when), what must hold (while) and what it
 * does (then), each with its icon, its name and whether it uses a device.
 */
public enum TemplateType {
    /**
     * ActionTemplate.from resolves names with valueOf, so renaming a constant drops every template
     * that names it.
     */
    CONTACT_SENSOR(Part.WHEN, R.drawable.ic_action_contact_sensor, R.string.hive_actions_type_contact_sensor, true),
    MOTION_SENSOR(Part.WHEN, R.drawable.ic_action_motion_sensor, R.string.hive_actions_type_motion_sensor, true),
    /**
     * This is a when step, yet it counts toward the UK thermostat filter.
     */
    HUMIDITY(Part.WHEN, R.drawable.ic_action_humidity, R.string.hive_actions_type_humidity, true),
    HIVE_CAM(Part.WHEN, R.drawable.ic_action_camera, R.string.hive_actions_type_hive_cam, true),
    /**
     * The false fourth argument marks a time-based step that needs no device.
     */
    SUNRISE_SUNSET(Part.WHEN, R.drawable.ic_action_sunrise, R.string.hive_actions_type_sunrise_sunset, false),
    DARK_OUTSIDE(Part.WHILE, R.drawable.ic_action_dark_outside, R.string.hive_actions_type_dark_outside, false),
    SCHEDULE(Part.WHILE, R.drawable.ic_action_schedule, R.string.hive_actions_type_schedule, false),
    HEATING(Part.THEN, R.drawable.ic_action_heating, R.string.hive_actions_type_heating, true),
    HOT_WATER(Part.THEN, R.drawable.ic_action_hot_water, R.string.hive_actions_type_hot_water, true),
    LIGHT(Part.THEN, R.drawable.ic_action_light, R.string.hive_actions_type_light, true),
    PLUG(Part.THEN, R.drawable.ic_action_plug, R.string.hive_actions_type_plug, true),
    NOTIFICATION(Part.THEN, R.drawable.ic_action_notification, R.string.hive_actions_type_notification, false),
    /**
     * This shares the HIVE_CAM icon, so previews of the two look alike.
     */
    HIVE_CAM_MODE(Part.THEN, R.drawable.ic_action_camera, R.string.hive_actions_type_hive_cam_mode, true),
    THERMOSTAT(Part.THEN, R.drawable.ic_action_thermostat, R.string.hive_actions_type_thermostat, true);

    /** The part of an action a step belongs to. */
    public enum Part {
        WHEN,
        WHILE,
        THEN
    }

    private final Part part;
    private final int iconRes;
    private final int titleRes;
    private final boolean device;

    TemplateType(Part part, int iconRes, int titleRes, boolean device) {
        this.part = part;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.device = device;
    }

    public Part getPart() {
        return part;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /** @return true for a step that acts on or listens to a device, false for the time-based ones */
    public boolean needsDevice() {
        return device;
    }
}
