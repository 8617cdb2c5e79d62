package uk.co.lantenex.hive.camera.whitelabel.onboarding.scan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraItem;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.OnboardingNavigator;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Finds cameras in set-up mode (each opens a Wi-Fi network of its own, named after it) among the networks the
 * phone hears, and connects the phone to the one the user picks.
 */
public class ScanCamerasPresenter {

    /** The name of the network a camera in set-up mode opens starts with this. */
    static final String CAMERA_NETWORK_PREFIX = "WLC-";

    public interface ScanCamerasView {

        void showLoading();

        void showCameras(List<CameraItem> cameras);

        void showError();
    }

    private final Context context;
    private final OnboardingNavigator navigator;
    private final SchedulerProvider schedulers;
    private ScanCamerasView view;
    private Disposable scan;

    @Inject
    public ScanCamerasPresenter(Context context, OnboardingNavigator navigator, SchedulerProvider schedulers) {
        this.context = context;
        this.navigator = navigator;
        this.schedulers = schedulers;
    }

    public void attachView(ScanCamerasView view) {
        this.view = view;
    }

    public void detachView() {
        // Disposing stops a running scan from reaching a view that has gone.
        if (scan != null) {
            scan.dispose();
        }
        view = null;
    }

    public void onLocationPermissionGranted() {
        scanCameras();
    }

    /**
     * The user asks to try again after refusing location access: the scan runs if access was allowed meanwhile,
     * else the phone settings open where it is allowed.
     */
    public void onPermissionErrorRetry() {
        // Checked again because access may have been allowed in the phone settings since the
        // refusal.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            scanCameras();
        } else {
            navigator.showAppSettings();
        }
    }

    public void scanCameras() {
        view.showLoading();
        // An earlier scan is disposed, so only the newest result reaches the view.
        if (scan != null) {
            scan.dispose();
        }
        scan = Single.fromCallable(this::findCameras)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(cameras -> view.showCameras(cameras), error -> view.showError());
    }

    private List<CameraItem> findCameras() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<String> names = new ArrayList<>();
        // The connected network's name comes wrapped in double quotes. They are stripped so it
        // matches the plain names in the scan results.
        String connected = wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getSSID() : null;
        if (connected != null) {
            names.add(connected.replace("\"", ""));
        }
        for (ScanResult result : wifi.getScanResults()) {
            names.add(result.SSID);
        }
        // The connected network usually shows up in the scan results too. Only its first
        // appearance is kept, so a connected camera is listed first.
        List<String> seen = new ArrayList<>();
        List<CameraItem> cameras = new ArrayList<>();
        for (String name : names) {
            // Networks with no name, or not starting with the prefix, are skipped.
            if (name != null && name.startsWith(CAMERA_NETWORK_PREFIX) && !seen.contains(name)) {
                seen.add(name);
                cameras.add(new CameraItem(name));
            }
        }
        return cameras;
    }

    /**
     * Connects the phone to the camera's own (open) network and goes on to connecting the camera.
     */
    public void onCameraSelected(CameraItem camera) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        // The configuration expects a plain network name wrapped in double quotes.
        network.SSID = "\"" + camera.getName() + "\"";
        // No key management: the camera's set-up network is open.
        network.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifi.addNetwork(network);
        // addNetwork returns -1 when the network cannot be added. Passing true to enableNetwork
        // turns the other networks off. The next step follows as soon as enabling is accepted, not
        // once the phone is connected.
        if (networkId == -1 || !wifi.enableNetwork(networkId, true)) {
            view.showError();
            return;
        }
        navigator.proceedFromScan();
    }
}
