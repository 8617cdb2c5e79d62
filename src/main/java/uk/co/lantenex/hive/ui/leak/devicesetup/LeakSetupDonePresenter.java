package uk.co.lantenex.hive.ui.leak.devicesetup;

import javax.inject.Inject;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;

/**
 * Ends the leak sensor's installation from its last screen: the journey closes and the screens showing devices
 * refresh, so the new sensor appears.
 */
public class LeakSetupDonePresenter {

    private final LeakOnboardingPresenter journey;

    @Inject
    public LeakSetupDonePresenter(LeakOnboardingPresenter journey) {
        this.journey = journey;
    }

    public void onDoneClicked() {
        // Posted before the journey finishes the activity, so listeners refresh and show the new
        // sensor.
        EventBus.post(new NodeUpdateEvent());
        journey.onSetupDone();
    }
}
