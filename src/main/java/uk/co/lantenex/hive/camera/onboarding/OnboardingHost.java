package uk.co.lantenex.hive.camera.onboarding;

/**
 * The activity hosting the onboarding screens.
 */
public interface OnboardingHost {

    /**
     * Both methods are callbacks into the activity hosting the onboarding screens.
     */
    void onRetry();

    void onJoinViewDestroyed();
}
