/*
 * Keeps the humidity model and controller it is constructed with, for the humidity features;
 * neither can be replaced after construction.
 */
package uk.co.lantenex.hive.features;

import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.features.HumidityFeatures;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

/**
 * The humidity controller features, over the humidity model and controller.
 */
public class HumidityFeaturesImpl implements HumidityFeatures {

    private final HumidityModel mModel;
    private final HumidityController mController;

    public HumidityFeaturesImpl(HumidityModel model, HumidityController controller) {
        mModel = model;
        mController = controller;
    }
}
