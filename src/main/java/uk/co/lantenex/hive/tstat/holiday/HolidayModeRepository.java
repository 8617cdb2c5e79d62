/*
 * Reads and writes a thermostat's holiday mode as a feature of its node on the platform. The node
 * id is fixed at construction from the screen's arguments, falling back to the user's first
 * thermostat. observeHolidayMode fetches the node and turns the feature into a HolidayModeState,
 * filling gaps with defaults. save sends a partial node update holding only that feature, with
 * each attribute as a target value.
 */
package uk.co.lantenex.hive.tstat.holiday;

import android.support.v4.app.Fragment;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;

import uk.co.lantenex.hive.tstat.FanMode;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.v65sdk.controllers.NodeControllerV6_5;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * The holiday mode of a heat/cool thermostat, kept on the platform as the thermostat node's holiday mode feature.
 */
public class HolidayModeRepository {

    /**
     * Feature and attribute keys as the node payload names them; the fan feature is only checked
     * for presence.
     */
    static final String FEATURE = "holiday_mode_v1";
    static final String ENABLED = "enabled";
    static final String START = "start";
    static final String END = "end";
    static final String HEAT_TEMPERATURE = "targetHeatTemperature";
    static final String COOL_TEMPERATURE = "targetCoolTemperature";
    static final String FAN_MODE = "fanMode";
    static final String FAN_FEATURE = "fan_controller_v1";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final NodeControllerV6_5 nodes;
    private final HeatingCoolModel thermostats;
    private final String nodeId;

    @Inject
    public HolidayModeRepository(NodeControllerV6_5 nodes, HeatingCoolModel thermostats, Fragment screen) {
        this.nodes = nodes;
        this.thermostats = thermostats;
        // The id may be null when no argument was given and no thermostat is known.
        this.nodeId = ThermostatNodes.of(screen);
    }

    /**
     * @return the thermostat's holiday mode as the platform has it now
     */
    public Observable<HolidayModeState> observeHolidayMode() {
        // Each subscription makes one getNode call, emits one state and completes. A failure
        // becomes an IllegalStateException carrying the error code and body. tryOnError drops the
        // error, rather than reporting it as undeliverable, when the subscriber has already
        // disposed.
        return Observable.create(emitter -> nodes.getNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                emitter.onNext(read(response));
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.tryOnError(new IllegalStateException(errorCode + " " + responseBody));
            }
        }, nodeId));
    }

    /**
     * Keeps the holiday mode on the platform.
     */
    public Completable save(HolidayModeState state) {
        NodeEntity.Node update = new NodeEntity.Node(nodeId);
        Map<String, Object> feature = new java.util.LinkedHashMap<>();
        // Enabled is the inverse of isInactive. Each value is wrapped as a targetValue map, for
        // example {"enabled": {"targetValue": true}}.
        feature.put(ENABLED, target(!state.isInactive()));
        feature.put(START, target(state.getDepartureMillis()));
        feature.put(END, target(state.getReturnMillis()));
        feature.put(HEAT_TEMPERATURE, target(state.getHeatTemperature()));
        feature.put(COOL_TEMPERATURE, target(state.getCoolTemperature()));
        // The fan mode is sent only when the state has one, as the name of the enum constant.
        if (state.getFanMode().isPresent()) {
            feature.put(FAN_MODE, target(state.getFanMode().get().name()));
        }
        update.addFeature(FEATURE, feature);
        return Completable.create(emitter -> nodes.updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.tryOnError(new IllegalStateException(errorCode + " " + responseBody));
            }
        }, NodeEntity.from(java.util.Collections.singletonList(update)), nodeId));
    }

    private static Map<String, Object> target(Object value) {
        Map<String, Object> attribute = new java.util.LinkedHashMap<>();
        attribute.put("targetValue", value);
        return attribute;
    }

    /**
     * @return the holiday mode the node reports; without one, an inactive holiday starting tomorrow for a week at
     * the thermostat's current targets
     */
    HolidayModeState read(NodeEntity response) {
        NodeEntity.Node node = null;
        if (response != null && response.getNodes() != null) {
            for (NodeEntity.Node candidate : response.getNodes()) {
                // With a null node id the first node in the response is used; otherwise the first
                // node whose id matches.
                if (nodeId == null || nodeId.equals(candidate.getId())) {
                    node = candidate;
                    break;
                }
            }
        }
        Object feature = node != null ? node.getFeatures().get(FEATURE) : null;
        Map<?, ?> values = feature instanceof Map ? (Map<?, ?>) feature : null;
        // Default window: departure one day from now and return seven days after that; a clock at
        // 0 gives 86,400,000 and 691,200,000.
        long start = System.currentTimeMillis() + DAY_MS;
        // A node with the fan feature gets AUTO by default; without that feature and without a
        // stored fan mode, the state has no fan mode.
        FanMode fanMode = node != null && node.getFeatures().containsKey(FAN_FEATURE) ? FanMode.AUTO : null;
        // Only a true boolean enables the mode; a missing, false or non-boolean value leaves it
        // off.
        boolean enabled = values != null && Boolean.TRUE.equals(value(values, ENABLED));
        long departure = values != null && value(values, START) instanceof Number ? ((Number) value(values, START)).longValue() : start;
        long end = values != null && value(values, END) instanceof Number ? ((Number) value(values, END)).longValue() : start + 7 * DAY_MS;
        Float heat = thermostats.getTargetHeatTemp(nodeId);
        Float cool = thermostats.getTargetCoolTemp(nodeId);
        // Heat falls back to the current heat target, then to the minimum heat target. Cool falls
        // back to the current cool target, then to the maximum cool target.
        float heatTemperature = values != null && value(values, HEAT_TEMPERATURE) instanceof Number
                ? ((Number) value(values, HEAT_TEMPERATURE)).floatValue() : heat != null ? heat : thermostats.getMinHeatTargetTemp();
        float coolTemperature = values != null && value(values, COOL_TEMPERATURE) instanceof Number
                ? ((Number) value(values, COOL_TEMPERATURE)).floatValue() : cool != null ? cool : thermostats.getMaxCoolTargetTemp();
        // A stored name that is not a FanMode constant becomes AUTO.
        if (values != null && value(values, FAN_MODE) != null) {
            try {
                fanMode = FanMode.valueOf(value(values, FAN_MODE).toString());
            } catch (IllegalArgumentException e) {
                fanMode = FanMode.AUTO;
            }
        }
        return new HolidayModeState(enabled, departure, end, heatTemperature, coolTemperature, fanMode);
    }

    // A feature attribute as the platform reports it: its reported value, else the value last set
    private static Object value(Map<?, ?> values, String name) {
        // A plain value is returned as it is. An attribute map yields reportedValue if present,
        // else targetValue; for example, {reportedValue: false, targetValue: true} gives false.
        Object attribute = values.get(name);
        if (!(attribute instanceof Map)) {
            return attribute;
        }
        Object reported = ((Map<?, ?>) attribute).get("reportedValue");
        return reported != null ? reported : ((Map<?, ?>) attribute).get("targetValue");
    }

    public String getNodeId() {
        return nodeId;
    }
}
