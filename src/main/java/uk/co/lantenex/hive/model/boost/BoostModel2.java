package uk.co.lantenex.hive.model.boost;

import model.BoostModel;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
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
        int minutes = BOOST_DURATIONS[index != null && index >= 0 && index < BOOST_DURATIONS.length
                ? index : DEFAULT_DURATION_INDEX];
        HeatingController.getInstance().setBoostMode(heatingNodeId, minutes, BOOST_TEMPERATURE,
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        AnalyticsLogger.debug(TAG, "Boosted " + heatingNodeId + " for " + minutes + " minutes");
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        AnalyticsLogger.error(TAG, "Boost of " + heatingNodeId + " failed: " + errorCode);
                    }
                });
    }
}
