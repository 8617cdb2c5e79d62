package uk.co.lantenex.hive.activehub.onboarding.setup;

import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Optional;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.ActiveHub;
import uk.co.lantenex.hive.activehub.ActiveHubProvider;
import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;

/**
 * Whether the app opens on the Active Hub's set-up: the account has an Active Hub not yet set up. It takes over the
 * devices of the user's old hub if there is one.
 */
public class ActiveHubSetupStarter {

    private final ActiveHubProvider provider;
    private final MigrationManager migrationManager;

    @Inject
    public ActiveHubSetupStarter(ActiveHubProvider provider, MigrationManager migrationManager) {
        this.provider = provider;
        this.migrationManager = migrationManager;
    }

    /**
     * @return the set-up to open, if the hub waits for it
     */
    public Optional<Intent> getSetupIntent(Context context) {
        // Set-up opens only for a hub in NOT_STARTED. With no hub, or a hub that is pending,
        // skipped or complete, the result is empty.
        Optional<ActiveHub> hub = provider.getActiveHub();
        if (!hub.isPresent() || hub.get().getSetupState() != HubSetupState.NOT_STARTED) {
            return Optional.empty();
        }
        // A known old hub id picks the migration journey, which moves that hub's devices over.
        // With no old hub, the new hub is installed fresh.
        OnboardingJourney journey = migrationManager.getOldHubId().isPresent()
                ? OnboardingJourney.MIGRATION : OnboardingJourney.INSTALL;
        return Optional.of(ActiveHubOnboardingActivity.createIntent(context, journey));
    }
}
