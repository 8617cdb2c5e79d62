/*
 * Wraps the schedule condition for the step view and adds whether it may be removed: true when the
 * action already has a while-condition at the edited index.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import uk.co.lantenex.hive.hiveactions.model.StepState;

/**
 * The schedule condition being edited.
 */
public class BetweenTimesState extends StepState<BetweenTimesCondition> {

    private final boolean removable;

    BetweenTimesState(BetweenTimesCondition condition, boolean removable) {
        super(condition);
        this.removable = removable;
    }

    public boolean isRemovable() {
        return removable;
    }
}
