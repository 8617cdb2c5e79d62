package uk.co.lantenex.hive.hiveactions.when;

import uk.co.lantenex.hive.resources.StringResolver;

/**
 * A trigger the edited action shares with another saved action: what it is and which action already uses it.
 */
public class ConflictDescriptor {

    private final WhenTrigger trigger;
    private final String actionName;

    public ConflictDescriptor(WhenTrigger trigger, String actionName) {
        this.trigger = trigger;
        this.actionName = actionName;
    }

    /** @return the shared trigger, e.g. "Front door opens" */
    public String getName(StringResolver resolver) {
        // The name shown is the trigger's description, not the name of either action.
        return trigger.getDescription(resolver);
    }

    /** @return the name of the action already using it */
    public String getDescription(StringResolver resolver) {
        // Returns the stored action name as given, whatever the resolver.
        return actionName;
    }
}
