package uk.co.lantenex.hive.hiveactions.personalise;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;

/**
 * A saved action as the my-actions list shows it: its name, the icons of its when, while and first then, how
 * many thens it has, and whether it is on.
 */
public class MyActionItemModel {

    private final HiveAction action;

    public MyActionItemModel(HiveAction action) {
        this.action = action;
    }

    public String getId() {
        return action.getId();
    }

    public String getName() {
        return action.getName();
    }

    public int getWhenIcon() {
        // A quick action has no stored when to take an icon from, so the quick-action icon is
        // used.
        return action.isQuickAction() ? R.drawable.ic_action_quick : action.getWhen().getIconRes();
    }

    /** @return the icon of the first while-condition, -1 without one */
    public int getWhileIcon() {
        // -1 marks no icon and is not a drawable id, so callers must test for it rather than pass
        // it on as a resource.
        return action.getWhileConditions().isEmpty() ? -1 : action.getWhileConditions().get(0).getIconRes();
    }

    /** @return the icon of the first then-step, -1 without one */
    public int getThenIcon() {
        return action.getThenActions().isEmpty() ? -1 : action.getThenActions().get(0).getIconRes();
    }

    public int getThenCount() {
        return action.getThenActions().size();
    }

    public boolean isEnabled() {
        return action.isEnabled();
    }

    /**
     * Returns a string resource id, not text; getStatusColor likewise returns a colour resource
     * id.
     */
    public int getStatusText() {
        return action.isEnabled() ? R.string.hive_actions_status_on : R.string.hive_actions_status_off;
    }

    public int getStatusColor() {
        return action.isEnabled() ? R.color.hive_logo_colour : R.color.dark_gray;
    }

    /** @return true for a quick action, whose when (the user) is not joined to the rest by a line */
    public boolean isWhenLineHidden() {
        return action.isQuickAction();
    }
}
