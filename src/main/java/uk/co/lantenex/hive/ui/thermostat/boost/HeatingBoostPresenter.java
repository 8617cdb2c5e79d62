/*
 * Presents one heating zone's boost state to a BoostView and sends changes to the boost
 * temperature. Readings are not cached: each getter asks the shared HeatingModel again, so the
 * view gets current values whenever refreshState runs. refreshView runs after a boost temperature
 * request finishes, whether it succeeded or failed, and on each NodeUpdateEvent. It only reaches
 * the view while one is attached. The package-private constructor takes the model and controller
 * directly, and the public one uses their singletons.
 */
package uk.co.lantenex.hive.ui.thermostat.boost;

import model.HeatingModel;

import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelay;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Drives the heating boost screen of a zone: its temperatures and the boost temperature, which the user changes
 * while the boost runs. It listens to the event bus (registered by the screen) for the zone's updates.
 */
public class HeatingBoostPresenter extends BasePresenter<HeatingBoostPresenter.BoostView> {

    private final String nodeId;
    private final HeatingModel model;
    private final HeatingController controller;

    public HeatingBoostPresenter(String nodeId, BoostView view) {
        this(nodeId, view, HeatingModel.getInstance(), HeatingController.getInstance());
    }

    /**
     * The view is attached during construction, so a callback or event that arrives straight
     * afterwards can already refresh it.
     */
    HeatingBoostPresenter(String nodeId, BoostView view, HeatingModel model, HeatingController controller) {
        this.nodeId = nodeId;
        this.model = model;
        this.controller = controller;
        attachView(view);
    }

    public float getInsideTemperature() {
        return model.getCurrentTemp(nodeId);
    }

    public float getTargetTemperature() {
        return model.getTargetTemp(nodeId);
    }

    public boolean isHeating() {
        return StateHeatingRelay.ON.equals(model.getStateHeatingRelay(nodeId));
    }

    public boolean isFrostProtect() {
        // A target equal to the frost protection temperature counts as frost protect; for example,
        // a target of 7 with frost protect at 7 gives true.
        return getTargetTemperature() <= model.getFrostProtectTemperature(nodeId);
    }

    /**
     * Changes the temperature the zone is boosted to.
     */
    public void setTargetTemperature(float temperature) {
        // This is an exact float comparison, so no request is sent when the pick equals the
        // model's current target.
        if (temperature == getTargetTemperature()) {
            return;
        }
        controller.changeBoostTemperature(nodeId, temperature, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                refreshView();
            }

            // A failure refreshes too, so after either outcome the view reads the model's values
            // again.
            @Override
            public void onFailure(String errorCode, String responseBody) {
                refreshView();
            }
        });
    }

    /**
     * The event's contents are not checked, so every NodeUpdateEvent that reaches this presenter
     * triggers a refresh.
     */
    public void onEvent(NodeUpdateEvent event) {
        refreshView();
    }

    private void refreshView() {
        // Requests and bus events arrive asynchronously and may come after the view has been
        // detached.
        if (isViewAttached()) {
            getView().refreshState();
        }
    }

    /**
     * The heating boost screen.
     */
    public interface BoostView {

        void refreshState();

        String getStatusMessage();

        String getDeviceName();
    }
}
