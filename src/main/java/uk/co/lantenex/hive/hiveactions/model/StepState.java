package uk.co.lantenex.hive.hiveactions.model;

import uk.co.lantenex.hive.resources.StringResolver;

/**
 * What a step's editor shows: the step being edited (its icon, title and description head the screen) and
 * the choices around it.
 *
 * @param <S> the kind of step
 */
public abstract class StepState<S extends ActionStep> implements ActionItem {

    /**
     * The step itself, not a copy: the getters read it at call time, so later changes to it show
     * on the next read.
     */
    protected final S step;

    protected StepState(S step) {
        this.step = step;
    }

    @Override
    public int getIconRes() {
        return step.getIconRes();
    }

    @Override
    public String getTitle(StringResolver resolver) {
        return step.getTitle(resolver);
    }

    @Override
    public String getDescription(StringResolver resolver) {
        return step.getDescription(resolver);
    }
}
