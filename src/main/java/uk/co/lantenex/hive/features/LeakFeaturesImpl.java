package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v65sdk.devices.leaksensor.LeakSensorController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;

/**
 * The leak sensor features, over the leak sensor controller and the rules.
 */
public class LeakFeaturesImpl implements LeakFeatures {

    private final LeakSensorController mLeakSensorController;
    private final RulesController mRulesController;

    public LeakFeaturesImpl(LeakSensorController leakSensorController, RulesController rulesController) {
        mLeakSensorController = leakSensorController;
        mRulesController = rulesController;
    }
}
