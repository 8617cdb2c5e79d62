package uk.co.lantenex.hive.activehub.onboarding.setup;

/**
 * How far the set-up of an Active Hub has gone, as the platform keeps it on the hub's node.
 */
public enum HubSetupState {

    /** The hub belongs to the account but has not been set up in the app. */
    NOT_STARTED,
    /** The hub is set up; the platform is still moving the devices of the old hub to it. */
    PENDING,
    /** The user chose to set the hub up later. */
    SKIPPED,
    /**
     * The set-up is done; only this state counts as complete.
     */
    COMPLETE;

    public boolean isComplete() {
        return this == COMPLETE;
    }

    public boolean isPending() {
        return this == PENDING;
    }

    public boolean isSkipped() {
        return this == SKIPPED;
    }

    /**
     * @return the state the platform reports, or {@link #NOT_STARTED} when it reports none it knows
     */
    public static HubSetupState fromValue(Object value) {
        // This matches the exact constant name, case included. A null, non-String or unknown value
        // gives NOT_STARTED, which opens the set-up again.
        for (HubSetupState state : values()) {
            if (state.name().equals(value)) {
                return state;
            }
        }
        return NOT_STARTED;
    }
}
