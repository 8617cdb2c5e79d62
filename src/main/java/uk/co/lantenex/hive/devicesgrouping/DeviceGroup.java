package uk.co.lantenex.hive.devicesgrouping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A group of lights switched together, as the platform holds it (a synthetic group node listing its lights). What the
 * group offers follows its lights: a dimmer always, a tone ring when a light can change tone, colour and white rings
 * when a light can show colours.
 */
public class DeviceGroup {

    public enum LightMode {
        /** A colour (hue) on the colour lights. */
        COLOUR,
        /** A white tone (kelvin). */
        TONE,
        /** Plain white on the colour lights. */
        WHITE
    }

    /** The control shown around the group's switch. */
    public enum RingType {
        DIMMER_RING, TONE_RING, COLOUR_RING, COLOUR_WHITE_RING
    }

    public static final String ATTRIBUTE_DEVICES = "devices";
    public static final String ATTRIBUTE_SCHEDULE_ENABLED = "scheduleEnabled";
    /** The platform's description of the group schedule's next change ("On at 18:00"). */
    public static final String ATTRIBUTE_SCHEDULE_DETAILS = "scheduleDetails";
    static final String STATE_ON = "ON";

    private final String id;
    private final String name;
    private final List<String> lights;
    private final boolean on;
    private final int brightness;
    private final int tone;
    private final int hue;
    private final int saturation;
    private final String colourMode;
    private final boolean scheduled;
    private final String scheduleDetails;
    private final boolean hasColourLights;
    private final boolean hasToneLights;

    public DeviceGroup(NodeEntity.Node node, List<NodeEntity.Node> lightNodes) {
        id = node.getId();
        name = node.getName();
        lights = new ArrayList<>();
        // The devices attribute must be a list of light ids. Anything else gives a group with no
        // lights, and each id is kept as a string.
        Object devices = NodeUtils.getAttributeValue(node, ATTRIBUTE_DEVICES);
        if (devices instanceof List) {
            for (Object device : (List<?>) devices) {
                lights.add(String.valueOf(device));
            }
        }
        // The group is on only when the state is exactly "ON"; a missing state reads as off.
        on = STATE_ON.equals(NodeUtils.getAttributeValue(node, LightColourController.Params.state.name()));
        // A missing value or one that is not a number falls back to the default, here full
        // brightness.
        brightness = intValue(node, LightColourController.Params.brightness.name(), 100);
        tone = intValue(node, LightColourController.Params.colourTemperature.name(), DeviceGroupDefaults.defaultTone);
        hue = intValue(node, LightColourController.Params.hsvHue.name(), 0);
        saturation = intValue(node, LightColourController.Params.hsvSaturation.name(), DeviceGroupDefaults.defaultSaturation);
        Object mode = NodeUtils.getAttributeValue(node, LightColourController.Params.colourMode.name());
        // A missing colour mode reads as tunable.
        colourMode = mode != null ? String.valueOf(mode) : LightColourController.TUNABLEMODE;
        // Only a Boolean true counts; a string "true" reads as not scheduled.
        scheduled = Boolean.TRUE.equals(NodeUtils.getAttributeValue(node, ATTRIBUTE_SCHEDULE_ENABLED));
        Object details = NodeUtils.getAttributeValue(node, ATTRIBUTE_SCHEDULE_DETAILS);
        scheduleDetails = details != null ? String.valueOf(details) : "";
        boolean colour = false;
        boolean tunable = false;
        // Listed nodes that are not in the group do not count.
        for (NodeEntity.Node light : lightNodes) {
            if (!lights.contains(light.getId())) {
                continue;
            }
            colour |= NodeUtils.isNodeType(light, NodeTypes.LIGHT_COLOUR);
            tunable |= NodeUtils.isNodeType(light, NodeTypes.LIGHT_TUNABLE);
        }
        hasColourLights = colour;
        // Colour lights can take a tone as well, so a group of colour lights alone still gets a
        // tone ring.
        hasToneLights = tunable || colour;
    }

    private static int intValue(NodeEntity.Node node, String attribute, int fallback) {
        Object value = NodeUtils.getAttributeValue(node, attribute);
        // Fractions are truncated, so 55.7 gives 55.
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getLights() {
        // A read-only view of the group's list.
        return Collections.unmodifiableList(lights);
    }

    public boolean isOn() {
        return on;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public int getTone() {
        return tone;
    }

    public int getHue() {
        return hue;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    /** @return how the schedule is followed, empty in manual mode */
    public String getModeDetails() {
        return scheduled ? scheduleDetails : "";
    }

    public LightMode getLightMode() {
        // A group without colour or tone lights is in tone mode, and getRingType then gives the
        // dimmer ring.
        if (!hasColourLights && !hasToneLights) {
            return LightMode.TONE;
        }
        if (LightColourController.COLOURMODE.equals(colourMode)) {
            // Colour mode with saturation 0 is plain white.
            return saturation == 0 ? LightMode.WHITE : LightMode.COLOUR;
        }
        return LightMode.TONE;
    }

    /** @return the ring shown first: the one of the group's mode */
    public RingType getRingType() {
        // COLOUR and WHITE can only arise for groups with colour lights.
        switch (getLightMode()) {
            case COLOUR:
                return RingType.COLOUR_RING;
            case WHITE:
                return RingType.COLOUR_WHITE_RING;
            default:
                return hasToneLights ? RingType.TONE_RING : RingType.DIMMER_RING;
        }
    }

    /**
     * Every group can be switched and dimmed.
     */
    public boolean hasPower() {
        return true;
    }

    public boolean hasDimmerRing() {
        return true;
    }

    public boolean hasToneRing() {
        return hasToneLights;
    }

    public boolean hasColourRing() {
        return hasColourLights;
    }

    public boolean hasWhiteRing() {
        return hasColourLights;
    }
}
