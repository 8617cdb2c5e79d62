package uk.co.lantenex.hive.activehub.onboarding;

/**
 * The activity showing the Active Hub's set-up pages; each page tells it when it is shown.
 */
public interface OnboardingHost {

    void setCurrentPage(OnboardingPage page);

    /**
     * register and registerPage both only set the current page, so either name can be called.
     */
    default void register(OnboardingPage page) {
        setCurrentPage(page);
    }

    default void registerPage(OnboardingPage page) {
        setCurrentPage(page);
    }
}
