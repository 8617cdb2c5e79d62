/*
 * Builds an alert rule for a device and sends it through RulesController. The rule gets three
 * notification actions whose statuses follow the flags, and one trigger built from the rule data
 * and the temperature. On success the callback updates the rule list held by V6Model, saves it and
 * posts an EventGenericAlertForDeviceChanged. On failure it posts the same event marked not OK,
 * with the error code and body.
 */
package uk.co.lantenex.hive.model;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * Util class handling things related to alerts
 */
public final class AlertHelper {

    private static final String TAG = "AlertHelper";

    /**
     * Action type strings written into every rule. The names of the constants and the strings they
     * hold differ.
     */
    public static final String SEND_EMAIL = "SendEmail";
    public static final String SEND_PUSH = "SendSMS";
    public static final String SEND_TEXT = "SendSubscriptionSMS";

    private AlertHelper(){

    }

    /**
     * Returns the rule right after sending the request, before any response arrives. A new rule
     * only gets its id later, inside onSuccess.
     */
    public static RuleEntity.Rule createOrUpdateRule(final String ruleId, final String deviceId, final RuleData ruleData, final String temperature, final boolean enableNotification, final boolean enableEmail, boolean enableText) {
        Logger.debug(TAG, "Saving rule " + ruleId + " " + deviceId + " " + ruleData.getRuleName() + " " + enableNotification + " " + enableEmail);
        RuleEntity.Rule rule = null;
        // A null ruleId, or one with no stored rule, falls through to a new rule named after
        // ruleData. A found rule is renamed in place.
        if (ruleId != null) {
            Optional<RuleEntity.Rule> ruleOpt = RulesController.getInstance().findRuleWithID(ruleId);
            if (ruleOpt.isPresent()) {
                rule = ruleOpt.get();
                rule.setName(ruleData.getRuleName());
            }
        }
        if (rule == null) {
            rule = new RuleEntity.Rule().withName(ruleData.getRuleName());
        }
        rule.setNodeId(deviceId);

        // All three actions are always sent, and the flags only set each one's status. For
        // example, email true, notification false and text false gives email ACTIVE, push INACTIVE
        // and text INACTIVE.
        ArrayList<RuleEntity.Action> actions = new ArrayList<>();
        actions.add(new RuleEntity.Action(SEND_EMAIL, null)
                    .withStatus(enableEmail ? RuleEntity.Status.ACTIVE : RuleEntity.Status.INACTIVE));
        actions.add(new RuleEntity.Action(SEND_PUSH, null)
                    .withStatus(enableNotification ? RuleEntity.Status.ACTIVE : RuleEntity.Status.INACTIVE));
        actions.add(new RuleEntity.Action(SEND_TEXT, null)
                .withStatus(enableText ? RuleEntity.Status.ACTIVE : RuleEntity.Status.INACTIVE));
        rule.setActions(actions);

        // Replaces any existing triggers with a single one, passing the temperature string as its
        // value.
        ArrayList<RuleEntity.Trigger> triggers = new ArrayList<>();
        triggers.add(new RuleEntity.Trigger().withCondition(ruleData.getCondition()).withField(ruleData.getTriggerField()).withValue(temperature));
        rule.setTriggers(triggers);
        // Final copy of the rule so the anonymous callback can read it.
        final RuleEntity.Rule rule2 = rule;

        ResponseCallback<RuleEntity> responseCallback = new ResponseCallback<RuleEntity>(RuleEntity.class) {
            // Starts in the OK state from BaseGenericEvent and is posted on both the success and
            // failure paths.
            final DeviceFeatureInterface.EventGenericAlertForDeviceChanged response = new DeviceFeatureInterface.EventGenericAlertForDeviceChanged();
            @Override
            public void onSuccess(RuleEntity body) {
                //An updated rule replaces its stored copy; a new rule takes the id of the first returned rule
                if (ruleId != null) {
                    // If ruleId is set but the rule is no longer found, nothing is removed and
                    // rule2 is still added below.
                    Optional<RuleEntity.Rule> ruleOpt = RulesController.getInstance().findRuleWithID(ruleId);
                    if (ruleOpt.isPresent()) {
                        RuleEntity.Rule currentRule = ruleOpt.get();
                        V6Model.getInstance().getRuleEntity().getRules().remove(currentRule);
                    }
                } else {
                    // Expects the response to hold at least one rule.
                    RuleEntity.Rule newRule = body.getRules().get(0);
                    if (newRule != null) {
                        rule2.setId(newRule.getId());
                    }
                }

                V6Model.getInstance().getRuleEntity().getRules().add(rule2);
                // Saved after the list changes so the stored model matches the server's rule.
                V6Model.getInstance().save();
                EventBus.post(response);
            }

            @Override
            public void onFailure(String errorCode, String errorBody) {
                response.setIsOK(false);
                // Stored as a two-element array: the error code first, then the error body.
                response.setStatusCodeAndBody(new String[]{errorCode, errorBody});
                EventBus.post(response);
            }
        };

        // Passes ruleId along, which is null when a new rule is being created.
        RulesController.getInstance().updateRule(new RuleEntity().withRule(rule), ruleId, responseCallback);
        return rule;
    }

}
