package uk.co.lantenex.hive.utils;

import android.bluetooth.BluetoothGatt;

/**
 * Keeps the Bluetooth LE connection to the device being set up (a camera), so that any screen can end it.
 */
public final class BluetoothStateManager {

    private static final BluetoothStateManager INSTANCE = new BluetoothStateManager();

    private BluetoothGatt gatt;

    private BluetoothStateManager() {
    }

    public static BluetoothStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the connection the app opened, or forgets it ({@code null}) when it closed.
     */
    public synchronized void setConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public synchronized boolean isConnected() {
        return gatt != null;
    }

    /**
     * Disconnects before closing, then forgets the connection, so isConnected() is false
     * afterwards. With no connection held, it does nothing, so a second call is harmless.
     */
    public synchronized void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
