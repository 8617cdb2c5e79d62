/*
 * Starts a hub scan through the Bluetooth link when a view attaches and passes each found hub, and
 * then the end of the scan, on to that view. Detaching stops the scan and drops the view. Picking
 * a device also stops the scan, then records the device in the shared onboarding flow and moves
 * the flow on a step.
 */
package uk.co.lantenex.hive.activehub.onboarding.scan;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.HubBluetoothLink;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;

/**
 * Looks for hubs nearby while the page shows; the hub the user picks is paired next.
 */
public class ScanPresenter {

    public interface ScanView {
        void onDeviceFound(DiscoveredDevice device);

        void showScanCompleted();
    }

    private final HubBluetoothLink link;
    private final OnboardingFlow flow;
    /**
     * Null while no view is attached; the scan callbacks read this field rather than the view
     * given to attachView.
     */
    private ScanView view;

    @Inject
    public ScanPresenter(HubBluetoothLink link, OnboardingFlow flow) {
        this.link = link;
        this.flow = flow;
    }

    public void attachView(ScanView view) {
        this.view = view;
        link.startScan(new HubBluetoothLink.ScanListener() {
            @Override
            public void onHubFound(DiscoveredDevice device) {
                // Results can still arrive after detachView has cleared the field, so a detached
                // view receives nothing.
                if (ScanPresenter.this.view != null) {
                    ScanPresenter.this.view.onDeviceFound(device);
                }
            }

            @Override
            public void onScanFinished() {
                if (ScanPresenter.this.view != null) {
                    ScanPresenter.this.view.showScanCompleted();
                }
            }
        });
    }

    public void detachView() {
        link.stopScan();
        view = null;
    }

    /**
     * The scan is stopped before the device goes to the flow, so no further hubs are reported
     * while the next step opens.
     */
    public void selectDevice(DiscoveredDevice device) {
        link.stopScan();
        flow.selectDevice(device);
        flow.goToNextStep();
    }
}
