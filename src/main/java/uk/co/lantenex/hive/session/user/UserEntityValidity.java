package uk.co.lantenex.hive.session.user;

/**
 * Whether the stored user is one a signed-in session can rely on.
 */
public enum UserEntityValidity {
    /**
     * The result of UserEntityValidityChecker.check(); INVALID otherwise.
     */
    VALID,
    INVALID
}
