/*
 * Gives one controller type, humidifier or dehumidifier, to each humidity controller that the
 * HumidityController singleton reports as not yet typed in the cached node entity. It sends one
 * request per node and only logs each outcome.
 */
package uk.co.lantenex.hive.ui.dialogs;

import java.util.List;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.controllers.SimpleSuccessFailureCallback;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Sets what the humidity controllers whose type is not known yet drive: a humidifier or a dehumidifier.
 */
public class HumidityControllerPresenter extends BasePresenter<Object> {

    private static final String TAG = "HumidityController";

    private final HumidityController controller;

    @Inject
    public HumidityControllerPresenter() {
        this.controller = HumidityController.getInstance();
    }

    public void setControllerType(HumidityModel.ControllerType type) {
        List<String> unset = controller.checkHumidityControllerTypesAreSet(V6Model.getInstance().getNodeEntity());
        // A null list returns at once, and an empty one loops zero times. The requests are
        // independent, so some nodes may succeed while others fail, and the user is told of
        // neither.
        if (unset == null) {
            return;
        }
        for (String nodeId : unset) {
            controller.setControllerType(nodeId, type, new SimpleSuccessFailureCallback() {
                @Override
                public void onSuccess() {
                    Logger.info(TAG, nodeId + " set to " + type);
                }

                @Override
                public void onFailure() {
                    Logger.warn(TAG, nodeId + " not set to " + type);
                }
            });
        }
    }
}
