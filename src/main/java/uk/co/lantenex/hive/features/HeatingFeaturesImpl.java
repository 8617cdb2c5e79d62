/*
 * Answers heating questions by reading the shared HeatingModel singleton on each call, so results
 * follow whatever the model holds at that moment. The first zone's heating node id serves as the
 * feature's id. Mode and target changes go through the HeatingController singleton, with callbacks
 * that only log the outcome. Heating alerts are kept as a rule named HEATING_ALERT_RULE_NAME per
 * boiler module: getAlertActions reads its active action types, and setAlertActions rebuilds and
 * sends the whole rule, then on success swaps it into V6Model's rule list and saves the model.
 */
package uk.co.lantenex.hive.features;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import model.HeatingModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PMZController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * The user's heating zones as the {@link HeatingModel} holds them, changed through the {@link HeatingController};
 * the heating alerts are a rule on each boiler module.
 */
public class HeatingFeaturesImpl implements HeatingFeatures {

    private static final String TAG = "HeatingFeatures";
    /** The name of the rule that sends the heating alerts of a boiler module. */
    static final String HEATING_ALERT_RULE_NAME = "HeatingAlert";
    /**
     * Returned by getBoostTemperature whenever the node is not in BOOST mode.
     */
    private static final float DEFAULT_BOOST_TEMPERATURE = 22f;

    private final RulesController mRulesController;

    @Inject
    public HeatingFeaturesImpl(RulesController rulesController) {
        mRulesController = rulesController;
    }

    /**
     * Fetched on every call rather than kept in a field, so each method sees the model's current
     * zones.
     */
    private static HeatingModel model() {
        return HeatingModel.getInstance();
    }

    @Override
    public String getId() {
        // With no zones, getId, getZoneId and getHeatingId all return null; with zones [A, B] they
        // return A's heating node id.
        List<PlumbMultiZone> zones = model().getPMZs();
        return zones.isEmpty() ? null : zones.get(0).getHeatingNodeId();
    }

    @Override
    public String getZoneId() {
        return getId();
    }

    @Override
    public String getHeatingId() {
        return getId();
    }

    @Override
    public ArrayList<PlumbMultiZone> getZones() {
        // Returns a new list, so callers can add or remove entries without touching the model's
        // list; the zone objects themselves are shared.
        return new ArrayList<>(model().getPMZs());
    }

    @Override
    public List<NodeEntity.Node> getNodes() {
        List<NodeEntity.Node> nodes = new ArrayList<>();
        // One node per zone, in the model's zone order.
        for (PlumbMultiZone zone : model().getPMZs()) {
            nodes.add(zone.getHeatingNode());
        }
        return nodes;
    }

    @Override
    public boolean hasHeatingNode() {
        return !model().getPMZs().isEmpty();
    }

    @Override
    public boolean hasSingleZone() {
        // With no zones, both hasSingleZone and isMultiZone are false; one zone makes only
        // hasSingleZone true, and two or more make only isMultiZone true.
        return model().getPMZs().size() == 1;
    }

    @Override
    public boolean isMultiZone() {
        return model().getPMZs().size() > 1;
    }

    @Override
    public boolean isAdvancedMode() {
        // The && stops here when there are no zones, so PMZController is asked only when at least
        // one zone exists.
        return hasHeatingNode()
                && PMZController.getInstance().areAllZonesWithSLT3Setup(V6Model.getInstance().getNodeEntity());
    }

    @Override
    public boolean isZoneUnavailable(String heatingNodeId) {
        return !model().isOnline(heatingNodeId);
    }

    @Override
    public float getTemperature(String heatingNodeId) {
        return model().getTargetTemp(heatingNodeId);
    }

    @Override
    public float getBoostTemperature(String heatingNodeId) {
        // A node in BOOST at 25 gives 25; a node in any other mode gives the default of 22,
        // whatever its target is.
        return ThermostatMode.BOOST.equals(model().getMode(heatingNodeId))
                ? model().getTargetTemp(heatingNodeId) : DEFAULT_BOOST_TEMPERATURE;
    }

    @Override
    public ThermostatMode getThermostatMode(String heatingNodeId) {
        return model().getMode(heatingNodeId);
    }

    @Override
    public void setThermostatMode(String heatingNodeId, ThermostatMode mode) {
        // Returns before the server answers. The outcome is only logged, and the model is not
        // changed here.
        HeatingController.getInstance().setHeatingMode(heatingNodeId, mode, logging("mode " + mode));
    }

    @Override
    public void setTargetTemperature(String heatingNodeId, float temperature) {
        HeatingController.getInstance().setTargetTemperature(heatingNodeId, (double) temperature,
                logging("target " + temperature));
    }

    @Override
    public GenericSchedule getSchedule(String heatingNodeId) {
        return HeatingController.getInstance().getSchedule(heatingNodeId);
    }

    @Override
    public EnumSet<RuleEntity.ActionType> getAlertActions(String boilerModuleNodeId) {
        // No alert rule gives null, which differs from an empty set (a rule whose actions are all
        // inactive).
        RuleEntity.Rule rule = mRulesController.findRuleWithNameForZone(HEATING_ALERT_RULE_NAME, boilerModuleNodeId);
        if (rule == null) {
            return null;
        }
        EnumSet<RuleEntity.ActionType> actions = EnumSet.noneOf(RuleEntity.ActionType.class);
        // An action counts only if its type string equals an ActionType's value and its status is
        // ACTIVE; for example, push ACTIVE plus email INACTIVE gives {PUSH}. Type strings that
        // match no ActionType are ignored.
        for (RuleEntity.Action action : rule.getActions()) {
            for (RuleEntity.ActionType type : RuleEntity.ActionType.values()) {
                if (type.getValue().equals(action.getType()) && RuleEntity.Status.ACTIVE.equals(action.getStatus())) {
                    actions.add(type);
                }
            }
        }
        return actions;
    }

    @Override
    public void setAlertActions(EnumSet<RuleEntity.ActionType> actions, String boilerModuleNodeId,
                                final RuleSaveCallback callback) {
        RuleEntity.Rule existing = mRulesController.findRuleWithNameForZone(HEATING_ALERT_RULE_NAME, boilerModuleNodeId);
        // Reuses the existing rule's id so the update targets that rule. With no existing rule the
        // id is null, and onSuccess takes it from the response instead.
        final RuleEntity.Rule rule = new RuleEntity.Rule(existing != null ? existing.getId() : null,
                HEATING_ALERT_RULE_NAME, boilerModuleNodeId);
        // Only PUSH, EMAIL and SUBSCRIPTION_SMS are written, each ACTIVE if present in actions and
        // INACTIVE otherwise; {EMAIL} gives push INACTIVE, email ACTIVE and sms INACTIVE. Any
        // other type in actions is not sent.
        for (RuleEntity.ActionType type : new RuleEntity.ActionType[]{RuleEntity.ActionType.PUSH,
                RuleEntity.ActionType.EMAIL, RuleEntity.ActionType.SUBSCRIPTION_SMS}) {
            rule.getActions().add(new RuleEntity.Action(type.getValue(),
                    actions.contains(type) ? RuleEntity.Status.ACTIVE : RuleEntity.Status.INACTIVE));
        }
        mRulesController.updateRule(RuleEntity.wrapRuleWithEntity(rule), rule.getId(),
                new ResponseCallback<RuleEntity>(RuleEntity.class) {
                    @Override
                    public void onSuccess(RuleEntity response) {
                        // A newly created rule takes the first returned rule's id, so the cached
                        // copy can be matched and updated later.
                        if (rule.getId() == null && response != null && response.hasRules()) {
                            rule.setId(response.getRules().get(0).getId());
                        }
                        List<RuleEntity.Rule> rules = V6Model.getInstance().getRuleEntity().getRules();
                        // The old rule is removed before the new one is added, so the cached list
                        // holds a single alert rule for this module.
                        if (existing != null) {
                            rules.remove(existing);
                        }
                        rules.add(rule);
                        // Persists the changed rule list before the caller is told of success.
                        V6Model.getInstance().save();
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        // On failure the cached rules stay as they were, and only the error is
                        // passed on.
                        callback.onError(errorCode, responseBody);
                    }
                });
    }

    /**
     * Builds a callback that only logs; for example, change "mode BOOST" logs "Heating mode BOOST
     * set" or "Heating mode BOOST failed: " followed by the error code.
     */
    private static ResponseCallback<NodeEntity> logging(final String change) {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                AnalyticsLogger.debug(TAG, "Heating " + change + " set");
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                AnalyticsLogger.error(TAG, "Heating " + change + " failed: " + errorCode);
            }
        };
    }
}
