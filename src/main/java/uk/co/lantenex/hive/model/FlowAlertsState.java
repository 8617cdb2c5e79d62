package uk.co.lantenex.hive.model;

import java.util.EnumSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * The leak sensor's flow alert rule as the screens last read it, and how its alerts reach the user.
 */
@Singleton
public class FlowAlertsState {

    public static final String LEAK_RULE_NAME = "leakAlert";

    /**
     * Null until setAlertRule; a rule saved in this run wins over the lookup.
     */
    private RuleEntity.Rule alertRule;

    @Inject
    public FlowAlertsState() {
    }

    /**
     * @return the leak sensor's alert rule: the one saved in this run, else the current leak sensor's as read at
     * sign-in; null when there is none
     */
    public RuleEntity.Rule getAlertRule() {
        // Nothing is cached: each call looks the rule up again until one is set.
        if (alertRule == null) {
            return RulesController.getInstance().findRuleWithNameForZone(LEAK_RULE_NAME,
                    SelectedDeviceIdProvider.getInstance().getCurrentLeakSensorId());
        }
        return alertRule;
    }

    public void setAlertRule(RuleEntity.Rule alertRule) {
        this.alertRule = alertRule;
    }

    /** @return the ways the rule's active actions alert the user */
    public EnumSet<RuleEntity.ActionType> getActionTypes(RuleEntity.Rule rule) {
        EnumSet<RuleEntity.ActionType> types = EnumSet.noneOf(RuleEntity.ActionType.class);
        // A null rule or one without actions gives an empty set.
        if (rule != null && rule.getActions() != null) {
            for (RuleEntity.Action action : rule.getActions()) {
                for (RuleEntity.ActionType type : RuleEntity.ActionType.values()) {
                    // Only ACTIVE actions count; a type string matching no ActionType is skipped,
                    // and repeats collapse in the set.
                    if (type.getValue().equals(action.getType()) && RuleEntity.Status.ACTIVE.equals(action.getStatus())) {
                        types.add(type);
                    }
                }
            }
        }
        return types;
    }
}
