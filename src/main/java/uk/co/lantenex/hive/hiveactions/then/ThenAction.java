package uk.co.lantenex.hive.hiveactions.then;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What an action does: set the heating, hot water, a light, a plug or a camera, or notify the user.
 */
public abstract class ThenAction extends ActionStep {

    /**
     * Every then-step shares this title; they differ by description and type.
     */
    @Override
    public String getTitle(StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_then_title);
    }
}
