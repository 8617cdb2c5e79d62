/*
 * Drives the sensor through joining the home network as one asynchronous chain started by
 * attachView. The chain sends the user id to the sensor, reads its module details, and polls its
 * status until the status is neither null nor "connecting". It then takes the module's device id
 * when changing Wi-Fi, or otherwise finds the sensor among the user's nodes by its hardware
 * identifier. Success shows connected, and every failure goes through onError, which maps its type
 * to one view callback. detachView cancels the chain and drops the view.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import com.annimon.stream.Optional;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import model.V6Model;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.leaksensor.onboarding.LeakSensorApiService;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Talks to the leak sensor over its own network while it joins the home network: tells it whose sensor it is,
 * waits for it to report the home network joined, then looks for it among the user's devices.
 */
public class WifiConnectingPresenter {

    /**
     * Status values the sensor reports; any other value that is not "connecting" ends polling and
     * counts as joined.
     */
    static final String STATUS_CONNECTED = "connected";
    static final String STATUS_WRONG_PASSWORD = "wrong_password";
    static final String STATUS_NO_NETWORK = "no_network";
    /**
     * Polls start at once and then every 2 seconds, so 30 polls start by 58 seconds plus request
     * time before the wait times out.
     */
    static final long POLL_SECONDS = 2;
    static final int MAX_POLLS = 30;

    public interface WifiConnectingView {
        void showConnecting();

        void showConnected();

        void onConnectionFailed(String message);

        void onPairingFailed(String message);

        void onWrongNetwork(String message);

        void onNoNetwork();

        void onSensorNotFound();

        void onTimedOut();

        Optional<String> getCurrentSsid();

        boolean isNetworkConnected();
    }

    /**
     * Checked exception standing for "no usable status within the polling budget"; onError maps it
     * to onTimedOut.
     */
    static class TimedOutException extends Exception {
    }

    private final LeakSensorApiService sensor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WifiConnectingView view;

    @Inject
    public WifiConnectingPresenter(LeakSensorApiService sensor) {
        this.sensor = sensor;
    }

    /**
     * When the view reports no network, onNoNetwork is shown and nothing is sent.
     */
    public void attachView(WifiConnectingView view, boolean isChangingWifi) {
        this.view = view;
        view.showConnecting();
        if (!view.isNetworkConnected()) {
            view.onNoNetwork();
            return;
        }
        // The module response is carried through the status wait by mapping the status back to
        // module.body(); when changing Wi-Fi the sensor id is the module's device id, otherwise it
        // comes from the user's nodes.
        disposables.add(sensor.setUserId(UserSessionManager.getInstance().getUserId())
                .flatMap(ignored -> sensor.getModule())
                .flatMap(module -> waitForStatus().map(status -> module.body()))
                .flatMap(module -> isChangingWifi
                        ? Single.just(String.valueOf(module.deviceId)) : findSensorNode(module.hardwareIdentifier))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sensorId -> {
                    // The sensor id is not passed on; only the connected state is shown.
                    if (this.view != null) {
                        this.view.showConnected();
                    }
                }, this::onError));
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    /** Polls the sensor until it reports the home network joined, or that it cannot join it. */
    private Single<LeakSensorApiService.StatusResponse> waitForStatus() {
        // Ticks run on the IO scheduler and send one status request at a time, in order; a null
        // body becomes an empty status, which is filtered out along with "connecting". If all 30
        // are filtered, firstOrError fails with NoSuchElementException, turned here into
        // TimedOutException, while other errors pass through unchanged.
        return Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .take(MAX_POLLS)
                .concatMapSingle(tick -> sensor.getStatus())
                .map(response -> response.body() != null ? response.body() : new LeakSensorApiService.StatusResponse())
                .filter(status -> status.status != null && !"connecting".equals(status.status))
                .firstOrError()
                .onErrorResumeNext(error -> Single.error(
                        error instanceof java.util.NoSuchElementException ? new TimedOutException() : error))
                .map(status -> {
                    // The network name goes into the shared flags before the status is checked, so
                    // it is set on failures too.
                    WifiSetupFlags.networkName = status.ssid;
                    if (STATUS_WRONG_PASSWORD.equals(status.status)) {
                        // Wrong password becomes WrongPasswordException carrying the network name;
                        // no-network becomes an IllegalStateException, which onError reports as a
                        // connection failure with this message.
                        throw new WrongPasswordException(status.ssid);
                    }
                    if (STATUS_NO_NETWORK.equals(status.status)) {
                        throw new IllegalStateException("The sensor cannot see " + status.ssid);
                    }
                    return status;
                });
    }

    /** After joining, the sensor registers with the platform: it shows among the user's nodes. */
    private Single<String> findSensorNode(String hardwareIdentifier) {
        // Wraps the callback-based node request in a Single; a failed request becomes a
        // PairingException with the error code.
        return Single.<NodeEntity>create(emitter -> NodeController.getInstance().getNodes(
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new PairingException("Reading devices failed: " + errorCode));
                    }
                })).map(nodes -> {
                    // Takes the first leak sensor node whose device id attribute equals the
                    // hardware identifier; a null identifier matches the first leak sensor found.
                    // The node list goes into the shared model only on a match.
                    for (NodeEntity.Node node : NodeUtils.findNodesOfType(nodes, NodeTypes.LEAK_SENSOR.getNodeTypeValue())) {
                        if (hardwareIdentifier == null
                                || hardwareIdentifier.equals(NodeUtils.getAttributeValue(node, LeakSensor.ATTRIBUTE_DEVICE_ID))) {
                            V6Model.getInstance().setNodeEntity(nodes);
                            return node.getId();
                        }
                    }
                    // No match becomes a PairingException, reported through onPairingFailed.
                    throw new PairingException("The sensor did not register with Hive");
                });
    }

    private void onError(Throwable error) {
        // Errors arriving after detachView are dropped.
        if (view == null) {
            return;
        }
        // Each error type goes to exactly one view method; an IOException from a request means the
        // sensor was not reached, and anything else, including the no-network
        // IllegalStateException, is a general connection failure.
        if (error instanceof WrongPasswordException) {
            view.onWrongNetwork(error.getMessage());
        } else if (error instanceof TimedOutException) {
            view.onTimedOut();
        } else if (error instanceof PairingException) {
            view.onPairingFailed(error.getMessage());
        } else if (error instanceof IOException) {
            view.onSensorNotFound();
        } else {
            view.onConnectionFailed(error.getMessage());
        }
    }

    /**
     * Unchecked so it can be thrown inside map; its message is the network name given to
     * onWrongNetwork.
     */
    static class WrongPasswordException extends RuntimeException {
        WrongPasswordException(String ssid) {
            super(ssid);
        }
    }

    /**
     * Unchecked so it can be thrown inside map; its message is passed to onPairingFailed.
     */
    static class PairingException extends RuntimeException {
        PairingException(String message) {
            super(message);
        }
    }
}
