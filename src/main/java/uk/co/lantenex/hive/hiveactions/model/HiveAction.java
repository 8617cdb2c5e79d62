package uk.co.lantenex.hive.hiveactions.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;

/**
 * A Hive action: when something happens (none for a quick action, which the user starts), while the conditions
 * hold, then do the steps. Saved in the cloud as a rule; its id is the rule's.
 */
public class HiveAction {

    private String id;
    private String name;
    private String templateId;
    private boolean enabled = true;
    private WhenTrigger when;
    /**
     * The getters hand out these live lists, so changes made through them change this action.
     */
    private final List<WhileCondition> whileConditions = new ArrayList<>();
    private final List<ThenAction> thenActions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WhenTrigger getWhen() {
        return when;
    }

    public void setWhen(WhenTrigger when) {
        this.when = when;
    }

    /** @return true for an action without a trigger, which the user starts from the dashboard */
    public boolean isQuickAction() {
        return when == null;
    }

    public List<WhileCondition> getWhileConditions() {
        return whileConditions;
    }

    public List<ThenAction> getThenActions() {
        return thenActions;
    }

    /** @return true when every step has what it needs and there is something to do */
    public boolean isComplete() {
        // A quick action has no trigger to check. With no then steps, the action is never
        // complete.
        if (thenActions.isEmpty() || (when != null && !when.isComplete())) {
            return false;
        }
        for (ActionStep step : whileConditions) {
            if (!step.isComplete()) {
                return false;
            }
        }
        for (ActionStep step : thenActions) {
            if (!step.isComplete()) {
                return false;
            }
        }
        return true;
    }

    /** @return an action with the same settings, whose steps can be changed without changing this one's */
    public HiveAction copy() {
        HiveAction copy = new HiveAction();
        // The copy keeps the id, so saving it updates the same rule.
        copy.id = id;
        copy.name = name;
        copy.templateId = templateId;
        copy.enabled = enabled;
        // The casts hold because ActionStep.copy makes an instance of the same class.
        copy.when = when == null ? null : (WhenTrigger) when.copy();
        for (WhileCondition condition : whileConditions) {
            copy.whileConditions.add((WhileCondition) condition.copy());
        }
        for (ThenAction then : thenActions) {
            copy.thenActions.add((ThenAction) then.copy());
        }
        return copy;
    }
}
