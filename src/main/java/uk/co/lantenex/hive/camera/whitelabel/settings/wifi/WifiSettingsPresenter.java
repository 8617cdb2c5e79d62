/*
 * Scans the camera's networks and moves it to one the user picks. scan fetches the network the
 * camera is on and the ones it hears together, keeps the first in current and shows the rest.
 * selectAccessPoint uses current to choose between no move, a password prompt and an immediate
 * join. submitPassword joins the network and then asks the camera for its info, so success means
 * the camera answers on the new network.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera's Wi-Fi: the network it is on and the others it hears, and moving it to another one. A camera that
 * cannot join the network it is sent to is lost: it has to be set up again.
 */
public class WifiSettingsPresenter {

    public interface WifiSettingsView {

        void showScanning();

        void showAccessPoints(AccessPoint currentAccessPoint, List<AccessPoint> otherAccessPoints);

        void showPasswordDialog(AccessPoint accessPoint);

        void showReconnecting(AccessPoint accessPoint);

        void showCameraOnline(AccessPoint accessPoint);

        void showCameraAlreadyOnline(AccessPoint accessPoint);

        void showCameraOffline();

        void showScanError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WifiSettingsView view;
    /**
     * The network the camera is on, from the last scan or successful join; null until the first
     * scan succeeds.
     */
    private AccessPoint current;

    @Inject
    public WifiSettingsPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attachView(WifiSettingsView view) {
        this.view = view;
    }

    public void start() {
        scan();
    }

    public void stop() {
        disposables.clear();
    }

    public void scan() {
        view.showScanning();
        disposables.add(repository.api()
                .flatMap(api -> Single.zip(api.network(), api.networks(), (network, networks) -> {
                    current = network;
                    List<AccessPoint> others = new ArrayList<>();
                    for (AccessPoint accessPoint : networks) {
                        // Drops every entry with the current network's SSID, so the current
                        // network is not listed twice among the others.
                        if (!accessPoint.ssid.equals(network.ssid)) {
                            others.add(accessPoint);
                        }
                    }
                    return others;
                }))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(others -> view.showAccessPoints(current, others), error -> view.showScanError()));
    }

    public void selectAccessPoint(AccessPoint accessPoint) {
        // Networks are matched by SSID. An unsecured network is joined at once with an empty
        // password.
        if (current != null && current.ssid.equals(accessPoint.ssid)) {
            view.showCameraAlreadyOnline(accessPoint);
        } else if (accessPoint.isSecured()) {
            view.showPasswordDialog(accessPoint);
        } else {
            submitPassword(accessPoint, "");
        }
    }

    /**
     * Sends the camera to the network; once it answers there it is online again.
     */
    public void submitPassword(AccessPoint accessPoint, String password) {
        view.showReconnecting(accessPoint);
        // An error from joining, or from the info request after it, shows the camera offline;
        // current changes only on success.
        disposables.add(repository.joinNetwork(accessPoint, password)
                .flatMap(joined -> repository.api().flatMap(CameraApi::info))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> {
                    current = accessPoint;
                    view.showCameraOnline(accessPoint);
                }, error -> view.showCameraOffline()));
    }
}
