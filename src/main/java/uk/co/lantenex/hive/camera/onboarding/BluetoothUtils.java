/*
 * Looks up the phone's Bluetooth adapter through the system Bluetooth service.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Access to the phone's Bluetooth adapter.
 */
final class BluetoothUtils {

    private BluetoothUtils() {
    }

    static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Yields null when no Bluetooth manager is available, so callers must handle a null
        // adapter.
        return manager == null ? null : manager.getAdapter();
    }
}
