/*
 * Keeps one Bluetooth Low Energy GATT connection to a device for a subclass to build on. A caller
 * runs initialize, then connect with the device address. The GATT callback reports each step as a
 * broadcast action, and once connected it starts service discovery by itself. Subclasses read,
 * write and subscribe to characteristics through the protected helpers, which do nothing while no
 * connection object exists. Replies and notifications come back as DATA_AVAILABLE with the bytes
 * in EXTRA_DATA.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import uk.co.lantenex.hive.utils.BluetoothStateManager;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Bluetooth Low Energy link to one device: connects, discovers its services, reads, writes and subscribes to
 * characteristics, and broadcasts what happens ({@code GATT_*} and {@code DATA_AVAILABLE} with the bytes in
 * {@link #EXTRA_DATA}) to the app.
 */
public abstract class BleServiceBase extends Service {

    public static final String EXTRA_DATA = "EXTRA_DATA";

    private static final String TAG = BleServiceBase.class.getSimpleName();
    /**
     * Descriptor that setNotification writes to switch the remote device's notifications on or
     * off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * True from STATE_CONNECTED until a disconnect or close, so a later disconnect can tell a
     * dropped link from a connection that never came up.
     */
    private boolean connected;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                broadcast("GATT_CONNECTED", null);
                // Discovery starts as soon as the link is up; its result arrives as
                // GATT_SERVICES_DISCOVERED or GATT_CONNECTION_FAILED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                broadcast(wasConnected ? "GATT_DISCONNECTED" : "GATT_CONNECTION_FAILED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("GATT_SERVICES_DISCOVERED", null);
            } else {
                Logger.warn(TAG, "service discovery failed: " + status);
                broadcast("GATT_CONNECTION_FAILED", null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed read broadcasts nothing, so listeners only ever receive good data.
                broadcast("DATA_AVAILABLE", characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast("DATA_AVAILABLE", characteristic.getValue());
        }
    };

    public boolean initialize() {
        bluetoothAdapter = BluetoothUtils.getAdapter(this);
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // Fails at once unless initialize found an adapter.
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Closes any earlier connection first, so only one GATT object is alive at a time.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection. A non-null result only means the attempt
        // has started; the outcome arrives as a broadcast.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        BluetoothStateManager.getInstance().setConnection(bluetoothGatt);
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        close();
    }

    public boolean isConnected() {
        return connected;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return bluetoothGatt == null ? Collections.<BluetoothGattService>emptyList() : bluetoothGatt.getServices();
    }

    protected void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    protected void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    protected void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null) {
            return;
        }
        // This only routes notifications locally; the device also needs the descriptor write below
        // before it sends any.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind, the connection is closed as well.
        close();
        return super.onUnbind(intent);
    }

    private void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
            BluetoothStateManager.getInstance().setConnection(null);
        }
        connected = false;
    }

    private void broadcast(String action, byte[] data) {
        // setPackage keeps the broadcast within this app's own receivers.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }
}
