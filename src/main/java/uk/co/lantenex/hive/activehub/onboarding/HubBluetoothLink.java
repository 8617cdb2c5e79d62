/*
 * Runs the hub's Bluetooth LE set-up in an order the code needs: startScan collects hubs
 * advertising SETUP_SERVICE for SCAN_MILLIS, connect opens GATT to one of them and reports pairing
 * once its services show the set-up service, and sendCredentials writes the Wi-Fi details, then
 * reads the status characteristic and maps it to a JoinResult. Platform callbacks are reposted to
 * a main-looper Handler, so the state here changes on the main thread. Pairing and join listeners
 * are cleared before they are called, and a finished scan is reported once.
 */
package uk.co.lantenex.hive.activehub.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import uk.co.lantenex.hive.utils.BluetoothStateManager;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The Bluetooth LE link to the Active Hub being set up. The hub advertises its set-up service; once connected, the
 * app writes the Wi-Fi network to join ("ssid\npassword") to the credentials characteristic and reads how joining
 * went from the status characteristic: CONNECTED, WRONG_PASSWORD or NO_NETWORK.
 */
public class HubBluetoothLink {

    private static final String TAG = HubBluetoothLink.class.getSimpleName();

    /**
     * Scans filter on this service and pairing requires it; both characteristics are looked up
     * under it.
     */
    public static final UUID SETUP_SERVICE = UUID.fromString("5e2a0001-7c4b-4d0e-9a8e-68a1f3c0b360");
    static final UUID WIFI_CREDENTIALS = UUID.fromString("5e2a0002-7c4b-4d0e-9a8e-68a1f3c0b360");
    static final UUID WIFI_STATUS = UUID.fromString("5e2a0003-7c4b-4d0e-9a8e-68a1f3c0b360");
    /** How long a scan looks for hubs. */
    static final long SCAN_MILLIS = 10000;

    /**
     * onHubFound comes once per address; onScanFinished comes on timeout, on scan failure or when
     * there is no scanner, but not after stopScan.
     */
    public interface ScanListener {
        void onHubFound(DiscoveredDevice device);

        void onScanFinished();
    }

    public interface PairingListener {
        void onPaired();

        void onPairingFailed();
    }

    /**
     * NO_CONNECTION also stands for any failed write or read and for any status text that is not
     * recognised.
     */
    public enum JoinResult {
        CONNECTED, WRONG_PASSWORD, NO_CONNECTION
    }

    public interface JoinListener {
        void onJoinResult(JoinResult result);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Address to device for the current scan, in discovery order; connect reaches only hubs found
     * here.
     */
    private final Map<String, BluetoothDevice> found = new LinkedHashMap<>();
    /**
     * The same Runnable is posted and removed for the timeout.
     */
    private final Runnable scanTimeout = this::finishScan;
    private ScanCallback scanCallback;
    private ScanListener scanListener;
    private BluetoothGatt gatt;
    /**
     * Set only when the connected hub offers the set-up service; cleared on disconnection.
     */
    private String pairedAddress;
    private PairingListener pairingListener;
    private JoinListener joinListener;

    public HubBluetoothLink(Context context) {
        // The application context, so the link holds no activity.
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Looks for hubs for a while; each hub is reported once.
     */
    public void startScan(ScanListener listener) {
        // Ends any earlier scan and its timeout first, without reporting that scan finished.
        stopScan();
        scanListener = listener;
        BluetoothAdapter adapter = adapter();
        // There is no scanner when Bluetooth is missing or off.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // Reports finished at once; in this case found keeps the hubs of the earlier scan.
            finishScan();
            return;
        }
        found.clear();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Scan callbacks can arrive off the main thread; posting keeps found and the
                // listener on the main looper.
                handler.post(() -> onHubAdvertised(result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                Logger.log(TAG, "Scan failed: " + errorCode);
                handler.post(HubBluetoothLink.this::finishScan);
            }
        };
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SETUP_SERVICE)).build();
        scanner.startScan(Collections.singletonList(filter),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        // After SCAN_MILLIS, 10 s, finishScan stops the scan and reports it finished.
        handler.postDelayed(scanTimeout, SCAN_MILLIS);
    }

    private void onHubAdvertised(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Drops results posted after the scan stopped, and repeat advertisements from an address
        // already found.
        if (scanListener == null || found.containsKey(device.getAddress())) {
            return;
        }
        found.put(device.getAddress(), device);
        // Prefers the advertised name, then the device's own name; either can be null.
        String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : device.getName();
        scanListener.onHubFound(new DiscoveredDevice(name, device.getAddress()));
    }

    private void finishScan() {
        // Captured first because stopScan clears scanListener.
        ScanListener listener = scanListener;
        stopScan();
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = adapter();
        // The scanner is null while Bluetooth is off, and then there is nothing to stop.
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        scanListener = null;
    }

    /** @return true while the link is connected to the hub */
    public boolean isPaired(DiscoveredDevice device) {
        // gatt alone is not enough: pairedAddress is set only after discovery and is cleared on
        // disconnection.
        return gatt != null && device != null && device.getMacAddress().equals(pairedAddress);
    }

    /**
     * Connects to a hub found by the last scan and checks it offers the set-up service.
     */
    public void connect(DiscoveredDevice hub, PairingListener listener) {
        // Drops any earlier connection; its late callbacks are then ignored because they no longer
        // match gatt.
        disconnect();
        pairingListener = listener;
        // A hub not in found, such as one from a scan since replaced, fails at once.
        BluetoothDevice device = found.get(hub.getMacAddress());
        if (device == null) {
            listener.onPairingFailed();
            return;
        }
        // autoConnect false asks for a direct connection; the outcome arrives in gattCallback.
        gatt = device.connectGatt(context, false, gattCallback);
        BluetoothStateManager.getInstance().setConnection(gatt);
    }

    /**
     * Tells the connected hub which Wi-Fi network to join.
     */
    public void sendCredentials(String ssid, String password, JoinListener listener) {
        BluetoothGattCharacteristic credentials = characteristic(WIFI_CREDENTIALS);
        // Null without a connection or before the set-up service is known; the listener is then
        // answered at once and not kept.
        if (credentials == null) {
            listener.onJoinResult(JoinResult.NO_CONNECTION);
            return;
        }
        joinListener = listener;
        credentials.setValue((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8));
        // A write the stack refuses to queue is answered through the stored listener.
        if (!gatt.writeCharacteristic(credentials)) {
            deliverJoinResult(JoinResult.NO_CONNECTION);
        }
    }

    public void disconnect() {
        if (gatt != null) {
            BluetoothStateManager.getInstance().disconnect();
        }
        gatt = null;
        pairedAddress = null;
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SETUP_SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private void onServicesDiscovered(BluetoothGatt discovered) {
        PairingListener listener = pairingListener;
        pairingListener = null;
        // Only discovery on the current connection answers the listener.
        if (listener == null || discovered != gatt) {
            return;
        }
        if (discovered.getService(SETUP_SERVICE) != null) {
            pairedAddress = discovered.getDevice().getAddress();
            listener.onPaired();
        } else {
            // A device without the set-up service is disconnected before the pairing fails.
            disconnect();
            listener.onPairingFailed();
        }
    }

    private void onDisconnected(BluetoothGatt lost) {
        // Disconnections of connections that were replaced are ignored.
        if (lost != gatt) {
            return;
        }
        PairingListener listener = pairingListener;
        pairingListener = null;
        pairedAddress = null;
        if (listener != null) {
            listener.onPairingFailed();
        }
        // Losing the link fails a pending pairing and answers a pending join.
        deliverJoinResult(JoinResult.NO_CONNECTION);
    }

    private void onStatusRead(byte[] value) {
        // Whitespace around the status is trimmed; null, or any other text, gives NO_CONNECTION.
        String status = value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
        if ("CONNECTED".equals(status)) {
            deliverJoinResult(JoinResult.CONNECTED);
        } else if ("WRONG_PASSWORD".equals(status)) {
            deliverJoinResult(JoinResult.WRONG_PASSWORD);
        } else {
            deliverJoinResult(JoinResult.NO_CONNECTION);
        }
    }

    private void deliverJoinResult(JoinResult result) {
        // Cleared before the call, so each join is answered once.
        JoinListener listener = joinListener;
        joinListener = null;
        if (listener != null) {
            listener.onJoinResult(result);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt changed, int status, int newState) {
            handler.post(() -> {
                // Once connected, discovery follows, and onServicesDiscovered decides the pairing.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    changed.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    onDisconnected(changed);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt discovered, int status) {
            // The status is not checked; the service lookup decides the pairing.
            handler.post(() -> HubBluetoothLink.this.onServicesDiscovered(discovered));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic,
                                          int status) {
            handler.post(() -> {
                // A completed write triggers a read of WIFI_STATUS; failure at either step gives
                // NO_CONNECTION.
                BluetoothGattCharacteristic result = characteristic(WIFI_STATUS);
                if (status != BluetoothGatt.GATT_SUCCESS || result == null || !written.readCharacteristic(result)) {
                    deliverJoinResult(JoinResult.NO_CONNECTION);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt read, BluetoothGattCharacteristic characteristic, int status) {
            // The value is taken now, before posting, so the posted step uses the bytes of this
            // read.
            byte[] value = characteristic.getValue();
            handler.post(() -> {
                // Only a successful read of WIFI_STATUS is parsed.
                if (status == BluetoothGatt.GATT_SUCCESS && WIFI_STATUS.equals(characteristic.getUuid())) {
                    onStatusRead(value);
                } else {
                    deliverJoinResult(JoinResult.NO_CONNECTION);
                }
            });
        }
    };
}
