/*
 * Holds one light's raw Hue state as the bridge reports it, and converts between Hue units and the
 * percent, kelvin and degree values the Hive light classes use. The repository builds instances
 * from the bridge's lights answer. getLight then turns one into a Hive node with reported
 * attributes and wraps it in a Philips subclass of the matching white, tunable or colour light.
 * stateOf goes the other way, building a state map in bridge units. Instances are immutable, so
 * each new reading produces a new object.
 */
package uk.co.lantenex.hive.thirdparty.philips.model;

import java.util.HashMap;
import java.util.Map;

import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.colour.LightColourSchedule;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.tunable.LightTunableSchedule;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.model.light.white.LightWhiteSchedule;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * A light connected to a paired Philips Hue bridge, as the bridge reports it. Philips lights are not Hive nodes:
 * {@link #getLight()} presents one as the Hive light of the same kind so the light pages can show it.
 */
public class PhilipsDevice {

    public enum Type {
        WHITE, TUNABLE, COLOUR;

        /** Maps the bridge's light type ("Dimmable light", "Color temperature light", "Extended color light"). */
        public static Type fromHueType(String hueType) {
            // A missing type falls back to plain white.
            if (hueType == null) {
                return WHITE;
            }
            String type = hueType.toLowerCase();
            // This is tested before "temperature", so a type naming both becomes COLOUR. For
            // example, "Extended color light" gives COLOUR; "Color temperature light" does not
            // contain "color light" and gives TUNABLE; "Dimmable light" gives WHITE.
            if (type.contains("color light")) {
                return COLOUR;
            }
            if (type.contains("temperature")) {
                return TUNABLE;
            }
            return WHITE;
        }
    }

    /**
     * These are the tops of the bridge's ranges for bri, hue and sat, and the conversions below
     * scale against them in both directions.
     */
    private static final int HUE_MAX_BRIGHTNESS = 254;
    private static final int HUE_MAX_HUE = 65535;
    private static final int HUE_MAX_SATURATION = 254;

    private final String id;
    private final String name;
    private final Type type;
    private final boolean on;
    /**
     * These fields hold raw bridge units: ct is in mired, and a ct of 0 makes getKelvin fall back
     * to the default temperature.
     */
    private final int bri;
    private final int hue;
    private final int sat;
    private final int ct;
    private final boolean reachable;
    private final String colourMode;

    public PhilipsDevice(String id, String name, Type type, boolean on, int bri, int hue, int sat, int ct,
                         boolean reachable, String colourMode) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.on = on;
        this.bri = bri;
        this.hue = hue;
        this.sat = sat;
        this.ct = ct;
        this.reachable = reachable;
        this.colourMode = colourMode;
    }

    /** A light the bridge does not know: it has no Hive light. */
    public static PhilipsDevice unknown(String id) {
        // The null type is what makes getLight return null for this placeholder.
        return new PhilipsDevice(id, null, null, false, 0, 0, 0, 0, false, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /** @return the kind of Hive node the light is shown as */
    public NodeTypes getNodeType() {
        // A null type, as unknown sets, maps to the white node type.
        return type == Type.COLOUR ? NodeTypes.PHILIPS_LIGHT_COLOUR
                : type == Type.TUNABLE ? NodeTypes.PHILIPS_TUNABLE_LIGHT : NodeTypes.PHILIPS_LIGHT_WHITE;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isReachable() {
        return reachable;
    }

    /** @return brightness in percent (the bridge reports 1..254) */
    public int getBrightnessPercent() {
        // For example, bri 127 gives 127 * 100 / 254 = 50, and bri 254 gives 100.
        return Math.round(bri * 100f / HUE_MAX_BRIGHTNESS);
    }

    /** @return colour temperature in kelvin (the bridge reports mired) */
    public int getKelvin() {
        // Uses integer division: ct 250 mired gives 4000 K and ct 370 gives 2702 K. A ct of 0 uses
        // the Hive default instead of dividing by zero.
        return ct > 0 ? 1000000 / ct : (int) BaseLight.DEFAULT_COLOUR_TEMPERATURE;
    }

    /** @return hue in degrees (the bridge reports 0..65535) */
    public int getHueDegrees() {
        // For example, hue 32768 gives about 180.003, which rounds to 180.
        return Math.round(hue * 360f / HUE_MAX_HUE);
    }

    public int getSaturationPercent() {
        // For example, sat 127 gives 50.
        return Math.round(sat * 100f / HUE_MAX_SATURATION);
    }

    /** The state the bridge takes for the given Hive values (percent, kelvin, degrees). */
    public static Map<String, Object> stateOf(Boolean on, Integer brightnessPercent, Integer kelvin, Integer hueDegrees,
                                              Integer saturationPercent) {
        // Only the values given are put into the map, so a null leaves that part of the light's
        // state out.
        Map<String, Object> state = new HashMap<>();
        if (on != null) {
            state.put("on", on);
        }
        if (brightnessPercent != null) {
            // For example, 50 % gives round(127.0) = 127. A value of 0 % would round to 0 and is
            // raised to 1, matching the 1..254 range noted above.
            state.put("bri", Math.max(1, Math.round(brightnessPercent * HUE_MAX_BRIGHTNESS / 100f)));
        }
        if (kelvin != null && kelvin > 0) {
            // Converts kelvin to mired by integer division: 2700 K gives 370. Zero or negative
            // kelvin is skipped, which also avoids dividing by zero.
            state.put("ct", 1000000 / kelvin);
        }
        if (hueDegrees != null) {
            // For example, 180 degrees gives round(32767.5) = 32768, the inverse of getHueDegrees.
            state.put("hue", Math.round(hueDegrees * HUE_MAX_HUE / 360f));
        }
        if (saturationPercent != null) {
            state.put("sat", Math.round(saturationPercent * HUE_MAX_SATURATION / 100f));
        }
        return state;
    }

    /**
     * @return the light as a Hive light of its kind (white, tunable or colour) from the Philips vendor, or null when
     * the bridge does not know it
     */
    public BaseLight getLight() {
        // A null type, as unknown sets, means there is no Hive light to show.
        if (type == null) {
            return null;
        }
        NodeEntity.Node node = toNode();
        switch (type) {
            case COLOUR:
                return new PhilipsLightColour(node);
            case TUNABLE:
                return new PhilipsLightTunable(node);
            default:
                return new PhilipsLightWhite(node);
        }
    }

    private NodeEntity.Node toNode() {
        NodeTypes nodeType = getNodeType();
        // The node keeps the bridge's light id and name, and its node type comes from getNodeType.
        NodeEntity.Node node = new NodeEntity.Node(id).withName(name).withNodeType(nodeType.getNodeTypeValue());
        // Values go in as reported values that are already in Hive units (percent, kelvin,
        // degrees).
        node.withAttribute(LightColourController.Params.state.name(), reported(on ? "ON" : "OFF"));
        node.withAttribute(LightColourController.Params.brightness.name(), reported((double) getBrightnessPercent()));
        // The presence attribute is added only when the bridge says the light is unreachable.
        if (!reachable) {
            node.withAttribute("presence", reported("ABSENT"));
        }
        // Tunable and colour lights get a colour temperature; white lights have none.
        if (type != Type.WHITE) {
            node.withAttribute(LightColourController.Params.colourTemperature.name(), reported((double) getKelvin()));
        }
        if (type == Type.COLOUR) {
            node.withAttribute(LightColourController.Params.hsvHue.name(), reported((double) getHueDegrees()));
            node.withAttribute(LightColourController.Params.hsvSaturation.name(), reported((double) getSaturationPercent()));
            // hsvValue repeats the brightness percent, because the bridge keeps a single bri for
            // both.
            node.withAttribute(LightColourController.Params.hsvValue.name(), reported((double) getBrightnessPercent()));
            // A colour mode of "hs" or "xy" reads as colour mode; "ct", any other value, or no
            // value reads as tunable mode.
            node.withAttribute(LightColourController.Params.colourMode.name(),
                    reported("hs".equals(colourMode) || "xy".equals(colourMode)
                            ? LightColourController.COLOURMODE : LightColourController.TUNABLEMODE));
        }
        return node;
    }

    private static NodeEntity.NodeAttribute reported(Object value) {
        return new NodeEntity.NodeAttribute().withReportedValue(value);
    }

    /**
     * The three subclasses differ from their Hive bases only in reporting the Philips vendor and
     * no schedule support. Each one builds its schedule from the same node.
     */
    static class PhilipsLightWhite extends LightWhite {
        PhilipsLightWhite(NodeEntity.Node node) {
            super(node, new LightWhiteSchedule(node));
        }

        @Override
        public Vendor getVendor() {
            return Vendor.PHILIPS;
        }

        @Override
        public boolean hasScheduleSupport() {
            return false;
        }
    }

    static class PhilipsLightTunable extends LightTunable {
        PhilipsLightTunable(NodeEntity.Node node) {
            super(node, new LightTunableSchedule(node));
        }

        @Override
        public Vendor getVendor() {
            return Vendor.PHILIPS;
        }

        @Override
        public boolean hasScheduleSupport() {
            return false;
        }
    }

    static class PhilipsLightColour extends LightColour {
        PhilipsLightColour(NodeEntity.Node node) {
            super(node, new LightColourSchedule(node));
        }

        @Override
        public Vendor getVendor() {
            return Vendor.PHILIPS;
        }

        @Override
        public boolean hasScheduleSupport() {
            return false;
        }
    }
}
