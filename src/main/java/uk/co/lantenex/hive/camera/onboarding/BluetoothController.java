/*
 * Drives the camera's onboarding over Bluetooth: finding it, claiming it, listing Wi-Fi networks
 * and asking it to join one. A host calls init and setBleService, and registers getGattReceiver
 * for the service's broadcasts. Those broadcasts feed onGattEvent: once services are discovered
 * the camera is claimed, and reply frames are parsed and posted as events on the event bus. Each
 * command arms a timeout on a main-thread handler, and the matching reply cancels it. Bus events
 * that come in through onEvent are turned into outgoing commands or further events.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.camera.hiveview.CameraSetupEvents;
import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Talks to the camera over its Bluetooth link during the onboarding: claims it for the account, asks it for the Wi-Fi
 * networks it sees and tells it which one to join, and turns its answers into onboarding events.
 *
 * <p>Every message is a frame {@code 0xAA 0x55 <command> <payload>}, sent on the camera's write characteristic and
 * answered with a frame of the same command on its read characteristic.
 */
@CameraScope
public class BluetoothController {

    /**
     * Callbacks to the screen running the onboarding; any of them may go unsent while no listener
     * is set.
     */
    public interface Listener {
        void onConnected();

        void onDisconnected();

        void showReconnectScreen();

        void showNotResponding();
    }

    /**
     * Service UUID that startScan filters on.
     */
    public static final String CAMERA_SERVICE_UUID = "83443868-d0cc-d599-1d9d-e23a1911a98b";

    static final byte CMD_CLAIM = 0x01;
    static final byte CMD_WIFI_SCAN = 0x02;
    static final byte CMD_JOIN = 0x03;

    /**
     * Claim and Wi-Fi scan replies are awaited for 30 seconds; a join may take 90.
     */
    static final long RESPONSE_TIMEOUT_MS = 30000;
    static final long JOIN_TIMEOUT_MS = 90000;

    private static final String TAG = BluetoothController.class.getSimpleName();

    private final OnboardingSession session;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Listener listener;
    private String cameraId;
    private SetupMode setupMode = SetupMode.INSTALL;
    private CameraBleService bleService;
    /**
     * Empty until a join reply with code 4 brings the six fields of network details.
     */
    private CameraNetworkInfo networkInfo = new CameraNetworkInfo("", "", "", "", "", "");
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    /**
     * True only between sending a join and its reply, timeout or disconnect; join replies outside
     * that window are ignored.
     */
    private boolean joining;

    /**
     * Claim and Wi-Fi scan share this timer, so arming it for one command replaces the other's.
     */
    private final Runnable responseTimeout = () -> {
        Logger.warn(TAG, "camera did not respond");
        EventBus.post(new CameraOnboardingEvents.CameraResponseEvent(902));
    };

    private final Runnable joinTimeout = () -> {
        Logger.warn(TAG, "camera did not report joining the network");
        joining = false;
        if (listener != null) {
            listener.showNotResponding();
        }
    };

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onGattEvent(intent.getAction(), intent.getByteArrayExtra(BleServiceBase.EXTRA_DATA));
        }
    };

    @Inject
    public BluetoothController(OnboardingSession session) {
        this.session = session;
    }

    public void init(Listener listener, String cameraId) {
        this.listener = listener;
        this.cameraId = cameraId;
    }

    public void setSetupMode(SetupMode setupMode) {
        this.setupMode = setupMode;
    }

    public void setBleService(CameraBleService bleService) {
        this.bleService = bleService;
    }

    public BroadcastReceiver getGattReceiver() {
        return gattReceiver;
    }

    public CameraNetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /** Looks for cameras advertising the camera's service; each one found is handed to the callback. */
    public void startScan(Context context, DeviceFoundListener deviceFoundListener) {
        // Stops any earlier scan first, so only one callback is registered at a time.
        stopScan();
        BluetoothAdapter adapter = BluetoothUtils.getAdapter(context);
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // With no adapter or no scanner, for example when Bluetooth is off, the scan is silently
        // skipped.
        if (scanner == null) {
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Called for every result, so the same device may be reported more than once.
                deviceFoundListener.onDeviceFound(result.getDevice());
            }
        };
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(CAMERA_SERVICE_UUID)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
    }

    public void stopScan() {
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    public void disconnect() {
        // Only timers and join state are dropped here; the Bluetooth link itself is left to the
        // service.
        handler.removeCallbacks(responseTimeout);
        handler.removeCallbacks(joinTimeout);
        joining = false;
    }

    public void reset() {
        disconnect();
        networkInfo = new CameraNetworkInfo("", "", "", "", "", "");
        session.setOnboardingData(null);
    }

    public void onWifiCredentialsEntered() {
        // Cancels any pending claim or scan timeout so it cannot fire while the user is on the
        // next step.
        handler.removeCallbacks(responseTimeout);
        session.setOnboardingData(null);
    }

    public void onEvent(PairingEvents.ConnectCameraEvent event) {
        EventBus.post(new CameraWifiEvents.ConnectBleEvent(event.getAddress()));
    }

    public void onEvent(CameraWifiEvents.ConnectBleFailedEvent event) {
        EventBus.post(new PairingEvents.PairingFailedEvent());
    }

    public void onEvent(PairingEvents.LocationGrantedEvent event) {
        EventBus.post(new CameraWifiEvents.ShowWifiScanEvent());
    }

    public void onEvent(CameraSetupEvents.LocationPermissionRequiredEvent event) {
        EventBus.post(new CameraSetupEvents.RequestLocationEvent());
    }

    public void onEvent(CameraOnboardingEvents.RequestWifiScanEvent event) {
        send(CMD_WIFI_SCAN, new byte[0], responseTimeout, RESPONSE_TIMEOUT_MS);
    }

    public void onEvent(CameraOnboardingEvents.JoinRequest event) {
        // A null password is sent as empty. With SSID "Home" and password "abc", the payload is
        // the 8 bytes of "Home\nabc", giving an 11-byte frame.
        String password = event.getPassword() == null ? "" : event.getPassword();
        joining = true;
        send(CMD_JOIN, (event.getSsid() + "\n" + password).getBytes(StandardCharsets.UTF_8), joinTimeout, JOIN_TIMEOUT_MS);
    }

    void onGattEvent(String action, byte[] data) {
        Logger.debug(TAG, "gatt event " + action);
        switch (action) {
            case "GATT_CONNECTION_FAILED":
                EventBus.post(new PairingEvents.PairingFailedEvent());
                break;
            case "GATT_DISCONNECTED":
                disconnect();
                if (listener != null) {
                    listener.onDisconnected();
                }
                break;
            case "GATT_SERVICES_DISCOVERED":
                // Claims only when the service finds the characteristics it needs; otherwise
                // pairing fails.
                if (bleService != null && bleService.findCharacteristics(bleService.getSupportedGattServices())) {
                    claim();
                } else {
                    EventBus.post(new PairingEvents.PairingFailedEvent());
                }
                break;
            case "DATA_AVAILABLE":
                if (data != null) {
                    onFrame(data);
                }
                break;
            default:
                break;
        }
    }

    private void claim() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // First payload byte is 1 when changing Wi-Fi and 0 when installing, then the camera id if
        // known: install with id "C1" gives 00 43 31.
        payload.write(setupMode == SetupMode.CHANGE_WIFI ? 1 : 0);
        if (cameraId != null) {
            byte[] id = cameraId.getBytes(StandardCharsets.UTF_8);
            payload.write(id, 0, id.length);
        }
        send(CMD_CLAIM, payload.toByteArray(), responseTimeout, RESPONSE_TIMEOUT_MS);
    }

    private void send(byte command, byte[] payload, Runnable timeout, long timeoutMs) {
        // While disconnected the command is only logged, and no timeout is armed, so nothing
        // reports the drop to the user.
        if (bleService == null || !bleService.isConnected()) {
            Logger.warn(TAG, "not connected to the camera, command dropped: " + command);
            return;
        }
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = command;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        // Rearming replaces a pending timer of the same kind, so only the latest command is timed.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMs);
        bleService.sendBytes(frame);
    }

    private void onFrame(byte[] frame) {
        // Anything shorter than the three-byte header or without 0xAA 0x55 is logged and dropped.
        if (frame.length < 3 || frame[0] != (byte) 0xAA || frame[1] != 0x55) {
            Logger.warn(TAG, "ignoring data that is no camera frame: " + HexUtils.toHex(frame));
            return;
        }
        // Payload after the header, read as UTF-8 text; only the Wi-Fi scan branch uses it.
        String text = new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8);
        switch (frame[2]) {
            case CMD_CLAIM:
                handler.removeCallbacks(responseTimeout);
                onClaimResponse(frame);
                break;
            case CMD_WIFI_SCAN:
                handler.removeCallbacks(responseTimeout);
                EventBus.post(new CameraOnboardingEvents.SsidListEvent(parseNetworks(text)));
                break;
            case CMD_JOIN:
                handler.removeCallbacks(joinTimeout);
                onJoinResponse(frame);
                break;
            default:
                Logger.warn(TAG, "unknown camera command: " + frame[2]);
        }
    }

    private void onClaimResponse(byte[] frame) {
        // A claim reply needs at least the two status bytes after the header.
        if (frame.length < 5) {
            EventBus.post(new PairingEvents.PairingFailedEvent());
            return;
        }
        // Status is big-endian over two bytes: 0x00 0xC8 gives 200.
        int status = ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
        if (frame.length > 5) {
            // Any bytes after the status replace the known camera id, whatever the status.
            cameraId = new String(frame, 5, frame.length - 5, StandardCharsets.UTF_8);
        }
        if (status == 200) {
            session.setCameraId(cameraId);
            if (listener != null) {
                listener.onConnected();
            }
        }
        // The status is posted whether or not it is 200; only 200 stores the id and notifies the
        // listener.
        EventBus.post(new PairingEvents.CameraResponseEvent(status));
    }

    private void onJoinResponse(byte[] frame) {
        // A reply with no join pending, such as one after the timeout, is ignored.
        if (!joining || frame.length < 4) {
            return;
        }
        joining = false;
        // The code is read as a signed byte.
        int code = frame[3];
        CameraNetworkInfo error = null;
        if (code == 4) {
            // Limit -1 keeps trailing empty fields, so six fields with an empty last one still
            // count; with fewer than six, error stays null.
            String[] fields = new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8).split("\n", -1);
            if (fields.length >= 6) {
                error = new CameraNetworkInfo(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
                networkInfo = error;
                session.setOnboardingData(new OnboardingData(cameraId, error));
            }
        }
        // The result is always posted, with error set only for code 4 with full details.
        EventBus.post(new CameraOnboardingEvents.ConnectionResult(code, cameraId, error));
    }

    /** Lines of {@code <signal 0-3>,<saved 0/1>,<ssid>}. */
    static List<WifiNetwork> parseNetworks(String text) {
        List<WifiNetwork> networks = new ArrayList<>();
        // An empty text yields one empty line, which fails the field check, so the list comes back
        // empty.
        for (String line : text.split("\n")) {
            // Limit 3 keeps commas in the SSID: "3,1,My,Net" gives SSID "My,Net", signal 3, saved
            // true.
            String[] fields = line.split(",", 3);
            if (fields.length == 3) {
                try {
                    networks.add(new WifiNetwork(fields[2], Integer.parseInt(fields[0]), "1".equals(fields[1])));
                } catch (NumberFormatException e) {
                    Logger.warn(TAG, "bad network entry: " + line);
                }
            }
        }
        return networks;
    }

    public interface DeviceFoundListener {
        void onDeviceFound(BluetoothDevice device);
    }
}
