package uk.co.lantenex.hive.ui.leak.onboarding;

/**
 * A step of a set-up journey (the leak sensor's, and others that reuse it) shown by a host activity.
 */
public interface LeakOnboardingStep {

    /**
     * The host's back button was pressed.
     *
     * @return true when the step handled it, false to let the host go back
     */
    default boolean handleBackPressed() {
        // By default a step never consumes back, so the host always does its own back navigation.
        return false;
    }

    /**
     * Moves the journey on from this step.
     *
     * @return true when the step moved the journey on
     */
    default boolean onAdvance() {
        // By default a step does not move on, and the host decides what advancing means.
        return false;
    }
}
