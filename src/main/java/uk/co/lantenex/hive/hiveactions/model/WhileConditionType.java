package uk.co.lantenex.hive.hiveactions.model;

/**
 * The conditions an action can wait for before its then-steps run.
 */
public enum WhileConditionType {
    /**
     * EditActionPresenter converts to these by name, so each while-condition type needs a constant
     * spelled the same.
     */
    DARK_OUTSIDE,
    SCHEDULE
}
