/*
 * Drives the pairing page: it pairs with the hub picked on the scan page, records success, and
 * lets the user move to the Wi-Fi step only once paired.
 */
package uk.co.lantenex.hive.activehub.onboarding.pairing;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.HubBluetoothLink;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;

/**
 * Pairs the phone with the hub chosen; when that fails the user goes back to the hubs found.
 */
public class PairingPresenter {

    public interface PairingView {
        void showPairingCompleted();
    }

    private final HubBluetoothLink link;
    private final OnboardingFlow flow;
    private PairingView view;
    private boolean paired;

    @Inject
    public PairingPresenter(HubBluetoothLink link, OnboardingFlow flow) {
        this.link = link;
        this.flow = flow;
    }

    public void attachView(PairingView view) {
        this.view = view;
        DiscoveredDevice device = flow.getSelectedDevice();
        // A hub already paired is reported at once without a new connection.
        if (link.isPaired(device)) {
            onPaired();
            return;
        }
        link.connect(device, new HubBluetoothLink.PairingListener() {
            @Override
            public void onPaired() {
                PairingPresenter.this.onPaired();
            }

            @Override
            public void onPairingFailed() {
                // Failure leads back to the scan page only while a page is attached; retry pops
                // the back stack.
                if (PairingPresenter.this.view != null) {
                    flow.retry();
                }
            }
        });
    }

    private void onPaired() {
        paired = true;
        if (view != null) {
            view.showPairingCompleted();
        }
    }

    /**
     * Callbacks that arrive after this no longer reach the page.
     */
    public void detachView() {
        view = null;
    }

    public void onConnectToWifiClicked() {
        // Clicks before pairing succeeds are ignored; goToNextStep then moves from the pairing
        // page to the Wi-Fi password page.
        if (paired) {
            flow.goToNextStep();
        }
    }
}
