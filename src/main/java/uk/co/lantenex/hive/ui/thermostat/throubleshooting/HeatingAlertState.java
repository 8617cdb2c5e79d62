package uk.co.lantenex.hive.ui.thermostat.throubleshooting;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingBoostController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The heating alert of the boiler module, as the platform reports it on the module's node: which alert is up
 * ({@link HeatingTroubleshootingPresenter.AlertType}, or none) and when the heating failed.
 */
public class HeatingAlertState {

    static final String ALERT_ATTRIBUTE = "heatingAlert";
    static final String ALERT_TIME_ATTRIBUTE = "heatingAlertTime";
    static final String NO_ALERT = "NONE";

    private final HeatingBoostController heating;
    private final NodeController nodes;

    @Inject
    public HeatingAlertState(HeatingBoostController heating) {
        this(heating, NodeController.getInstance());
    }

    HeatingAlertState(HeatingBoostController heating, NodeController nodes) {
        this.heating = heating;
        this.nodes = nodes;
    }

    /**
     * @return the id of the boiler module the heating zones hang off, or null without heating
     */
    public String getBoilerModuleId() {
        return heating.getNodes().isEmpty() ? null : heating.getNodes().get(0).getParentNodeId();
    }

    /**
     * @return the alert up now, or null for none
     */
    public HeatingTroubleshootingPresenter.AlertType getAlert() {
        NodeEntity.Node module = module();
        Object value = module != null ? NodeUtils.getAttributeValue(module, ALERT_ATTRIBUTE) : null;
        if (value == null || NO_ALERT.equals(value)) {
            return null;
        }
        try {
            return HeatingTroubleshootingPresenter.AlertType.valueOf(value.toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return when the heating failed
     */
    public Date getAlertTime() {
        NodeEntity.Node module = module();
        Object value = module != null ? NodeUtils.getAttributeValue(module, ALERT_TIME_ATTRIBUTE) : null;
        return value instanceof Number ? new Date(((Number) value).longValue()) : new Date();
    }

    /**
     * Sets the alert of the boiler module on the platform.
     */
    public void setAlert(String alert, ResponseCallback<NodeEntity> callback) {
        String moduleId = getBoilerModuleId();
        NodeEntity.Node update = new NodeEntity.Node(moduleId)
                .withAttribute(ALERT_ATTRIBUTE, new NodeEntity.NodeAttribute().withTargetValue(alert));
        nodes.updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                NodeEntity.Node module = module();
                if (module != null) {
                    module.withAttribute(ALERT_ATTRIBUTE, new NodeEntity.NodeAttribute().withReportedValue(alert));
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                callback.onFailure(errorCode, responseBody);
            }
        }, NodeEntity.from(Collections.singletonList(update)), moduleId);
    }

    private NodeEntity.Node module() {
        String moduleId = getBoilerModuleId();
        return moduleId != null ? NodeUtils.findNodeById(moduleId) : null;
    }
}
