package uk.co.lantenex.hive.hiveactions.when;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * What starts an action: a sensor, a camera, the humidity of a zone or the sun.
 */
public abstract class WhenTrigger extends ActionStep {

    @Override
    public String getTitle(StringResolver resolver) {
        // Every trigger shares this title; subclasses do not override it.
        return resolver.resolve(R.string.recipe_when);
    }

    /** @return how the cloud compares the reading with the trigger's value */
    public RuleEntity.Condition getCondition() {
        // Equality by default; a trigger that compares against a threshold, such as humidity,
        // overrides this.
        return RuleEntity.Condition.EQ;
    }
}
