/*
 * Holds one activity's set-up objects: the Bluetooth link is made with the module, the flow on
 * first request, and each is returned again on later requests.
 */
package uk.co.lantenex.hive.activehub.onboarding.di;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.activehub.onboarding.HubBluetoothLink;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity;

/**
 * The bindings of the Active Hub's set-up, one set for each activity showing it: its flow and the Bluetooth link to
 * the hub.
 */
@Module
public class OnboardingModule {

    private final ActiveHubOnboardingActivity activity;
    private final HubBluetoothLink link;
    private OnboardingFlow flow;

    public OnboardingModule(ActiveHubOnboardingActivity activity) {
        this.activity = activity;
        // Built eagerly so the flow and every page share this one link, the same one
        // exitOnboarding disconnects.
        this.link = new HubBluetoothLink(activity);
    }

    @Provides
    HubBluetoothLink provideHubBluetoothLink() {
        return link;
    }

    @Provides
    OnboardingFlow provideOnboardingFlow(MigrationManager migrationManager) {
        // Cached in the field rather than scoped, so repeated requests to this module get one flow
        // with its stored hub and network.
        if (flow == null) {
            flow = new OnboardingFlow(activity, activity.getJourney(), link, migrationManager);
        }
        return flow;
    }

    @Provides
    WifiManager provideWifiManager() {
        return (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
