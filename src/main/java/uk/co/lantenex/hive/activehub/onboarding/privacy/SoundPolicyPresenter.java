/*
 * Picks the install or migration wording from the flow's journey and decides what the next button
 * does.
 */
package uk.co.lantenex.hive.activehub.onboarding.privacy;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;

/**
 * Tells what the hub listens for; on the migration journey the user confirms moving the devices before going on.
 */
public class SoundPolicyPresenter {

    public interface SoundPolicyView {
        void showInstallPolicy();

        void showMigrationPolicy();

        void showDialog();

        void goToNextStep();
    }

    private final OnboardingFlow flow;
    private SoundPolicyView view;

    @Inject
    public SoundPolicyPresenter(OnboardingFlow flow) {
        this.flow = flow;
    }

    public void attachView(SoundPolicyView view) {
        this.view = view;
        if (flow.getJourney() == OnboardingJourney.MIGRATION) {
            view.showMigrationPolicy();
        } else {
            view.showInstallPolicy();
        }
    }

    public void detachView() {
        view = null;
    }

    public void onNextClicked() {
        // Clicks with no page attached do nothing.
        if (view == null) {
            return;
        }
        // On migration the page is asked to show a confirmation before going on; on install it
        // goes straight to the next step, finding the hub.
        if (flow.getJourney() == OnboardingJourney.MIGRATION) {
            view.showDialog();
        } else {
            view.goToNextStep();
        }
    }
}
