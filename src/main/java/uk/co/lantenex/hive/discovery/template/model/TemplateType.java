package uk.co.lantenex.hive.discovery.template.model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * The kinds of step an action template is made of: what triggers it (when), what must hold (while) and what it
 * does (then), each with its icon, its name and the kinds of device it needs.
 */
public enum TemplateType {
    CONTACT_SENSOR(Part.WHEN, R.drawable.ic_action_contact_sensor, R.string.hive_actions_type_contact_sensor,
            NodeTypes.CONTACT_SENSOR),
    MOTION_SENSOR(Part.WHEN, R.drawable.ic_action_motion_sensor, R.string.hive_actions_type_motion_sensor,
            NodeTypes.MOTION_SENSOR),
    HUMIDITY(Part.WHEN, R.drawable.ic_action_humidity, R.string.hive_actions_type_humidity,
            NodeTypes.THERMOSTAT_NODE_TYPE),
    HIVE_CAM(Part.WHEN, R.drawable.ic_action_camera, R.string.hive_actions_type_hive_cam, NodeTypes.CAMERA),
    SUNRISE_SUNSET(Part.WHEN, R.drawable.ic_action_sunrise, R.string.hive_actions_type_sunrise_sunset),
    DARK_OUTSIDE(Part.WHILE, R.drawable.ic_action_dark_outside, R.string.hive_actions_type_dark_outside),
    SCHEDULE(Part.WHILE, R.drawable.ic_action_schedule, R.string.hive_actions_type_schedule),
    HEATING(Part.THEN, R.drawable.ic_action_heating, R.string.hive_actions_type_heating,
            NodeTypes.THERMOSTAT_NODE_TYPE),
    HOT_WATER(Part.THEN, R.drawable.ic_action_hot_water, R.string.hive_actions_type_hot_water,
            NodeTypes.HOT_WATER_NODE_TYPE),
    LIGHT(Part.THEN, R.drawable.ic_action_light, R.string.hive_actions_type_light, NodeTypes.LIGHT_WHITE,
            NodeTypes.LIGHT_TUNABLE, NodeTypes.LIGHT_COLOUR, NodeTypes.PHILIPS_LIGHT_WHITE,
            NodeTypes.PHILIPS_TUNABLE_LIGHT, NodeTypes.PHILIPS_LIGHT_COLOUR, NodeTypes.PHILIPS_COLOUR_TUNABLE_LIGHT,
            NodeTypes.DEVICE_GROUPS),
    PLUG(Part.THEN, R.drawable.ic_action_plug, R.string.hive_actions_type_plug, NodeTypes.ACTIVE_PLUG),
    NOTIFICATION(Part.THEN, R.drawable.ic_action_notification, R.string.hive_actions_type_notification),
    HIVE_CAM_MODE(Part.THEN, R.drawable.ic_action_camera, R.string.hive_actions_type_hive_cam_mode,
            NodeTypes.CAMERA),
    THERMOSTAT(Part.THEN, R.drawable.ic_action_thermostat, R.string.hive_actions_type_thermostat,
            NodeTypes.THERMOSTAT_NODE_TYPE);

    /** The part of an action a step belongs to. */
    public enum Part {
        WHEN,
        WHILE,
        THEN
    }

    private final Part part;
    private final int iconRes;
    private final int titleRes;
    private final NodeTypes[] deviceTypes;

    TemplateType(Part part, int iconRes, int titleRes, NodeTypes... deviceTypes) {
        this.part = part;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.deviceTypes = deviceTypes;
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

    /** @return the kinds of device a step of this type acts on or listens to; none for the time-based ones */
    public NodeTypes[] getDeviceTypes() {
        return deviceTypes;
    }

    public boolean needsDevice() {
        return deviceTypes.length > 0;
    }
}
