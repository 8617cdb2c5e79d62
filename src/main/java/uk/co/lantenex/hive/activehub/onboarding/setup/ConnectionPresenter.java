/*
 * Polls the hub repository until the hub the user picked appears, then finishes its set-up. On the
 * migration journey the migration manager moves the old hub's devices to the hub; otherwise the
 * hub's setup state is set to COMPLETE. In both cases the repository is refreshed again before the
 * flow finishes. attachView starts the polling with a fresh attempt budget. Each result then
 * either completes the set-up, schedules another look on the main thread, or shows no connection
 * once the attempts run out. detachView cancels the pending look and the request in flight and
 * clears the view, and every callback checks the view before acting.
 */
package uk.co.lantenex.hive.activehub.onboarding.setup;

import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.Optional;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.activehub.ActiveHub;
import uk.co.lantenex.hive.activehub.ActiveHubRepository;
import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Waits for the hub, now on the home's Wi-Fi, to reach Hive; then completes its set-up, or on the migration journey
 * has the old hub's devices moved to it. A hub that does not show up in time could not connect.
 */
public class ConnectionPresenter {

    private static final String TAG = ConnectionPresenter.class.getSimpleName();
    /**
     * Thirty refreshes spaced 2000 ms apart: the first runs at once and 29 delays follow, so the
     * presenter gives up after about 58 s plus request time.
     */
    static final int ATTEMPTS = 30;
    static final long INTERVAL_MILLIS = 2000;

    public interface ConnectionView {
        void showConnecting();
    }

    private final OnboardingJourney journey;
    private final OnboardingFlow flow;
    private final ActiveHubRepository repository;
    private final MigrationManager migrationManager;
    /**
     * Posts the delayed looks to the main looper, whatever thread delivered the refresh result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionView view;
    /**
     * Starts out disposed, so detachView can dispose it before any request has been made.
     */
    private Disposable request = Disposables.disposed();
    private int attemptsLeft;

    @Inject
    public ConnectionPresenter(OnboardingJourney journey, OnboardingFlow flow, ActiveHubRepository repository,
                               MigrationManager migrationManager) {
        this.journey = journey;
        this.flow = flow;
        this.repository = repository;
        this.migrationManager = migrationManager;
    }

    public void attachView(ConnectionView view) {
        this.view = view;
        view.showConnecting();
        // The count resets on every attach, so a view that attaches again gets the full 30
        // attempts.
        attemptsLeft = ATTEMPTS;
        lookForHub();
    }

    public void detachView() {
        handler.removeCallbacksAndMessages(null);
        request.dispose();
        view = null;
    }

    private void lookForHub() {
        // Decremented before the request, so it counts requests made. After the 30th, attemptsLeft
        // is 0, and a miss goes to showNoConnection.
        attemptsLeft--;
        request = repository.refresh().subscribe(this::onHubsLoaded, error -> {
            Logger.log(TAG, error.getMessage());
            // A failed refresh counts as a hub not found: it uses up an attempt and is retried.
            onHubsLoaded(Optional.empty());
        });
    }

    private void onHubsLoaded(Optional<ActiveHub> hub) {
        // Results that arrive after detachView are dropped.
        if (view == null) {
            return;
        }
        if (hub.isPresent() && isTheHubSetUp(hub.get())) {
            complete(hub.get());
        } else if (attemptsLeft > 0) {
            handler.postDelayed(this::lookForHub, INTERVAL_MILLIS);
        } else {
            flow.showNoConnection();
        }
    }

    private boolean isTheHubSetUp(ActiveHub hub) {
        DiscoveredDevice device = flow.getSelectedDevice();
        // With no selected device, any hub counts as the one set up; otherwise the MAC addresses
        // must match, ignoring case, for example "AA:BB" against "aa:bb".
        return device == null || device.getMacAddress().equalsIgnoreCase(hub.getMacAddress());
    }

    private void complete(ActiveHub hub) {
        Completable done = journey == OnboardingJourney.MIGRATION
                ? migrationManager.migrate(hub.getId())
                : repository.setSetupState(hub.getId(), HubSetupState.COMPLETE);
        // The repository is refreshed after the change, so it holds the updated hub before the
        // flow finishes; ignoreElement discards the refreshed value.
        request = done.andThen(repository.refresh().ignoreElement()).subscribe(() -> {
            if (view != null) {
                flow.finishSetup();
            }
        }, error -> {
            Logger.log(TAG, error.getMessage());
            if (view == null) {
                return;
            }
            // A failed migration has its own screen; a failed state update is shown as a lost
            // connection.
            if (journey == OnboardingJourney.MIGRATION) {
                flow.showMigrationFailed();
            } else {
                flow.showNoConnection();
            }
        });
    }
}
