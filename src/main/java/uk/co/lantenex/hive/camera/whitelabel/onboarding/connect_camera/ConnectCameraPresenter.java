/*
 * Runs the Wi-Fi step against the camera's set-up API. start fetches the camera's info, and only
 * on success scans the networks the camera hears, which are then shown sorted. Picking a network
 * either asks for its password or connects at once, and a successful join moves the set-up on
 * through the shared navigator. Each request runs on the io scheduler, reports on the ui scheduler
 * and is kept in one CompositeDisposable that detach clears.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.OnboardingNavigator;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Connects the camera in set-up mode to the home Wi-Fi: reads the camera's information, lets it scan the networks
 * it hears (strongest first), and has it join the one the user picks.
 */
public class ConnectCameraPresenter {

    public interface ConnectCameraView {

        void showRetrievingInfo();

        void showRetrieveInfoError();

        void showScanningProgress();

        void showScanError();

        void showAccessPoints(@NonNull List<AccessPoint> accessPoints);

        void showPasswordDialog(@NonNull AccessPoint accessPoint);

        void showSendingRequest(@NonNull AccessPoint accessPoint);

        void showSendRequestError();
    }

    private final CameraRepository repository;
    private final OnboardingNavigator navigator;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ConnectCameraView view;

    @Inject
    public ConnectCameraPresenter(CameraRepository repository, OnboardingNavigator navigator,
                                  SchedulerProvider schedulers) {
        this.repository = repository;
        this.navigator = navigator;
        this.schedulers = schedulers;
    }

    public void attach(ConnectCameraView view) {
        this.view = view;
    }

    public void detach() {
        // Clearing before the view is dropped keeps any pending result from reaching a null view.
        disposables.clear();
        view = null;
    }

    public void start() {
        retrieveInformation();
    }

    public void retrieveInformation() {
        view.showRetrievingInfo();
        // The info itself is unused; fetching it checks that the camera answers before the scan
        // starts.
        disposables.add(repository.setupApi().info()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> scanAccessPoints(), error -> view.showRetrieveInfoError()));
    }

    public void scanAccessPoints() {
        view.showScanningProgress();
        disposables.add(repository.setupApi().networks()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(accessPoints -> {
                    // Sorts in place by descending rssi: with -40 and -70, second minus first is
                    // 30 when the -70 point comes first, so -40 is placed ahead of it.
                    Collections.sort(accessPoints, (first, second) -> second.signal.rssi - first.signal.rssi);
                    view.showAccessPoints(accessPoints);
                }, error -> view.showScanError()));
    }

    public void selectAccessPoint(AccessPoint accessPoint) {
        if (accessPoint.isSecured()) {
            view.showPasswordDialog(accessPoint);
        } else {
            // An open network is joined with an empty password, skipping the dialog.
            connect(accessPoint, "");
        }
    }

    public void connect(AccessPoint accessPoint, String password) {
        view.showSendingRequest(accessPoint);
        // The camera returned on success is not used; the navigator goes on to the time zone or,
        // when a camera is being set up again, straight to the end.
        disposables.add(repository.joinNetworkForSetup(accessPoint, password)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(camera -> navigator.proceedFromConnect(), error -> view.showSendRequestError()));
    }
}
