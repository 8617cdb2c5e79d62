/*
 * Dagger subcomponent holding one activity's set-up graph: it hands out the shared flow and
 * Bluetooth link, and opens a child component for each page's module so each page reaches the same
 * flow and link through the parent's bindings.
 */
package uk.co.lantenex.hive.activehub.onboarding.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.migration.HubMigrationFailedFragment;
import uk.co.lantenex.hive.activehub.onboarding.HubBluetoothLink;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.pairing.di.PairingComponent;
import uk.co.lantenex.hive.activehub.onboarding.pairing.di.PairingModule;
import uk.co.lantenex.hive.activehub.onboarding.privacy.di.PrivacyComponent;
import uk.co.lantenex.hive.activehub.onboarding.privacy.di.PrivacyModule;
import uk.co.lantenex.hive.activehub.onboarding.scan.di.ScanComponent;
import uk.co.lantenex.hive.activehub.onboarding.scan.di.ScanModule;
import uk.co.lantenex.hive.activehub.onboarding.setup.di.ConnectionComponent;
import uk.co.lantenex.hive.activehub.onboarding.setup.di.ConnectionModule;
import uk.co.lantenex.hive.activehub.onboarding.wifi.di.WifiComponent;
import uk.co.lantenex.hive.activehub.onboarding.wifi.di.WifiModule;

/**
 * The component {@link uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity} hands
 * to its pages.
 */
@Subcomponent(modules = OnboardingModule.class)
public interface OnboardingComponent {

    /**
     * Comes from the module's cached instance, so the activity and every page that asks get the
     * same flow.
     */
    OnboardingFlow flow();

    HubBluetoothLink link();

    /**
     * Child subcomponents inherit this component's bindings, so page presenters can take the flow
     * and link directly.
     */
    ScanComponent plus(ScanModule scanModule);

    PairingComponent plus(PairingModule pairingModule);

    PrivacyComponent plus(PrivacyModule privacyModule);

    WifiComponent wifiComponent(WifiModule wifiModule);

    ConnectionComponent connectionComponent(ConnectionModule connectionModule);

    void inject(HubMigrationFailedFragment fragment);
}
