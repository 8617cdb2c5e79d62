package uk.co.lantenex.hive.migration;

/**
 * Where the move of the user's account to the new platform stands.
 */
public enum MigrationStatus {
    /**
     * statusOf ranks these itself: FAILED over ONGOING, and ONGOING over NONE.
     */
    NONE, ONGOING, FAILED
}
