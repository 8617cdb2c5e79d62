/*
 * Starts, changes and cancels boosts of heating zones and of the hot water. Each request goes
 * through the heating or hot water controller with a callback that only logs the outcome. A node
 * counts as hot water only when its id equals the hot water model's id, and any other id is
 * treated as a heating zone. A heating boost takes its duration from the per-node index the boost
 * model keeps and runs at a fixed 22 degrees. Cancelling restores the mode the node ran in before.
 */
package uk.co.lantenex.hive.model.boost;

import model.BoostModel;
import model.HeatingModel;
import model.HotWaterModel;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HotWaterController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.features.BoostFeatures;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * Boosts a heating zone for the duration it was last boosted for, as the {@link BoostModel} remembers it.
 */
public class BoostModel2 implements BoostFeatures {

    /** What a boost widget boosts. */
    public enum BoostType {
        HEATING_BOOST,
        HOT_WATER_BOOST
    }

    private static final String TAG = "BoostModel2";
    /** The durations offered, in minutes; the model keeps the index of the one last used. */
    private static final int[] BOOST_DURATIONS = {30, 60, 90, 120};
    private static final int DEFAULT_DURATION_INDEX = 1;
    private static final float BOOST_TEMPERATURE = 22f;

    private final BoostModel mBoostModel;

    public BoostModel2(BoostModel boostModel) {
        mBoostModel = boostModel;
    }

    @Override
    public void activateBoost(String heatingNodeId) {
        Integer index = mBoostModel.getBoostDurationIndexMap().get(heatingNodeId);
        // A missing or out-of-range index falls back to 60 minutes. Index 2 gives 90, while null
        // or 4 gives BOOST_DURATIONS[1], which is 60.
        int minutes = BOOST_DURATIONS[index != null && index >= 0 && index < BOOST_DURATIONS.length
                ? index : DEFAULT_DURATION_INDEX];
        HeatingController.getInstance().setBoostMode(heatingNodeId, minutes, BOOST_TEMPERATURE,
                logged("Boost of " + heatingNodeId + " for " + minutes + " minutes"));
    }

    @Override
    public boolean isBoostActive(String nodeId) {
        return ThermostatMode.BOOST.equals(isHotWater(nodeId) ? HotWaterModel.getInstance().getMode()
                : HeatingModel.getInstance().getMode(nodeId));
    }

    @Override
    public void cancelBoost(String nodeId) {
        ThermostatMode previous = isHotWater(nodeId) ? HotWaterModel.getInstance().getPreviousMode()
                : HeatingModel.getInstance().getPreviousMode(nodeId);
        // If there is no previous mode, or it was itself BOOST, the node goes back to SCHEDULE
        // instead, so cancelling never requests another boost.
        ThermostatMode mode = previous != null && previous != ThermostatMode.BOOST ? previous : ThermostatMode.SCHEDULE;
        if (isHotWater(nodeId)) {
            HotWaterController.getInstance().setHotWaterMode(mode, logged("Hot water back to " + mode));
        } else {
            HeatingController.getInstance().setHeatingMode(nodeId, mode, logged(nodeId + " back to " + mode));
        }
    }

    @Override
    public void setBoostDuration(String nodeId, int minutes) {
        String what = "Boost of " + nodeId + " for " + minutes + " minutes";
        if (isHotWater(nodeId)) {
            HotWaterController.getInstance().setBoostMode(minutes, logged(what));
        } else {
            float target = HeatingModel.getInstance().getTargetTemp(nodeId);
            // An active boost is extended at its current target temperature, while a new one
            // starts at 22 degrees.
            HeatingController.getInstance().setBoostMode(nodeId, minutes,
                    isBoostActive(nodeId) ? target : BOOST_TEMPERATURE, logged(what));
        }
    }

    private static boolean isHotWater(String nodeId) {
        // A null id is treated as a heating zone rather than throwing.
        return nodeId != null && nodeId.equals(HotWaterModel.getInstance().getId());
    }

    /** A callback that only logs how the change went. */
    public static ResponseCallback<NodeEntity> logged(String what) {
        // ThermostatRepository uses this too. The message is logged at debug level on success, or
        // with the error code on failure.
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                AnalyticsLogger.debug(TAG, what);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                AnalyticsLogger.error(TAG, what + " failed: " + errorCode);
            }
        };
    }
}
