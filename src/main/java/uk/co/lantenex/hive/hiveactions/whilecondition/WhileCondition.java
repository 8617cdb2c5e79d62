package uk.co.lantenex.hive.hiveactions.whilecondition;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What must hold for a triggered action to go on: dark outside, or a time of the week.
 */
public abstract class WhileCondition extends ActionStep {

    /**
     * Every while-condition shares this title; subclasses give the description.
     */
    @Override
    public String getTitle(StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_while);
    }
}
