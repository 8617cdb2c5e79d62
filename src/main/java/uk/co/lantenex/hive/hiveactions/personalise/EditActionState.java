package uk.co.lantenex.hive.hiveactions.personalise;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.ActionItem;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The action being edited as its editor shows it: the when, the while-conditions and the then-steps.
 */
public class EditActionState {

    /** The most then-steps an action has. */
    static final int MAX_THENS = 5;

    private final HiveAction action;

    EditActionState(HiveAction action) {
        this.action = action;
    }

    /** @return the action's trigger; a quick action's is the user, from the dashboard */
    public ActionItem getWhen() {
        // A quick action's trigger is not stored; it is built here from a fixed icon and fixed
        // strings.
        if (!action.isQuickAction()) {
            return action.getWhen();
        }
        return new ActionItem() {
            @Override
            public int getIconRes() {
                return R.drawable.ic_action_quick;
            }

            @Override
            public String getTitle(StringResolver resolver) {
                return resolver.resolve(R.string.recipe_when);
            }

            @Override
            public String getDescription(StringResolver resolver) {
                return resolver.resolve(R.string.hive_actions_when_quick_action);
            }
        };
    }

    /** @return false for a quick action, whose trigger is not set */
    public boolean isWhenEnabled() {
        return !action.isQuickAction();
    }

    /** @return true when the action can wait for conditions: quick actions run at once */
    public boolean isWhileShown() {
        return !action.isQuickAction();
    }

    public List<WhileCondition> getWhileConditions() {
        return action.getWhileConditions();
    }

    public List<ThenAction> getThenActions() {
        return action.getThenActions();
    }

    public boolean canAddThen() {
        // False at 5 then-steps; sizes 0 to 4 allow one more.
        return action.getThenActions().size() < MAX_THENS;
    }
}
