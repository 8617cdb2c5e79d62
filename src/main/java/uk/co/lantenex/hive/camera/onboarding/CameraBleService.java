/*
 * Lets in-process clients bind and drive a Bluetooth LE link to the camera. onBind hands out a
 * LocalBinder that returns this service. After GATT services are discovered, findCharacteristics
 * picks out one characteristic to read and watch for notifications and one to write. sendBytes and
 * sendCommandByte then write through that stored write characteristic, so findCharacteristics must
 * have succeeded first. onUnbind drops the stored characteristic again.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

import uk.co.lantenex.hive.utils.logging.Logger;

public class CameraBleService extends BleServiceBase {
    private static final String TAG = CameraBleService.class.getSimpleName();
    private BluetoothGattCharacteristic writeCharacteristic;
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.debug(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.debug(TAG, "onUnbind");
        // Clears the write characteristic so that findCharacteristics has to run again after the
        // next bind before anything can be sent.
        writeCharacteristic = null;
        return super.onUnbind(intent);
    }

    /**
     * Only the service with the matching UUID is searched. The result is true only when both
     * characteristics were seen, so finding just one of them still returns false. The comparison
     * works on UUID.toString(), which is lowercase, so the literals must stay lowercase.
     */
    public boolean findCharacteristics(final List<BluetoothGattService> supportedGattServices) {
        boolean foundReadCharacteristic = false;
        boolean foundWriteCharacteristic = false;
        for (final BluetoothGattService service : supportedGattServices) {
            Logger.debug(TAG, "service uuid: " + service.getUuid());

            if (service.getUuid().toString().equals("83443868-d0cc-d599-1d9d-e23a1911a98b")) {
                final List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();

                for (final BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    if (characteristic.getUuid().toString().equals("92eeb32f-470c-0074-fd63-39171798c304")) {
                        Logger.debug(TAG, "found camera read characteristic: 92eeb32f-470c-0074-fd63-39171798c304");

                        // Read the current characteristic's value
                        readCharacteristic(characteristic);
                        // Turns on notifications through the base class, so later changes to this
                        // characteristic are reported as well as the one-off read above.
                        setNotification(characteristic, true);
                        foundReadCharacteristic = true;
                    }

                    if (characteristic.getUuid().toString().equals("e29e08f6-5c0d-1e0d-90e8-0262f9f9c613")) {
                        Logger.debug(TAG, "found camera write characteristic: e29e08f6-5c0d-1e0d-90e8-0262f9f9c613");
                        // If the service lists the write UUID more than once, the last match is
                        // the one kept.
                        writeCharacteristic = characteristic;
                        foundWriteCharacteristic = true;
                    }
                }
            }
        }
        return foundReadCharacteristic && foundWriteCharacteristic;
    }

    /**
     * Builds a three-byte frame: two fixed leading bytes, then the command. For example, command
     * 0x01 is sent as AA 55 01.
     */
    public void sendCommandByte(final byte command) {
        sendBytes(new byte[]{(byte) 0xAA, 0x55, command});
    }

    public void sendBytes(final byte[] bytes) {
        Logger.info(TAG, "Sending: " + HexUtils.toHex(bytes));
        writeCharacteristic.setValue(bytes);
        writeCharacteristic(writeCharacteristic);
        // The checksum is only logged and is not added to the bytes that were written.
        final byte checksum = computeChecksum(bytes);
        Logger.debug(TAG, String.format("checksum for bytes sent: 0x%02X ", checksum));
    }

    /**
     * Adds every byte with byte wrap-around, which is the sum modulo 256. For AA 55 01: 0xAA +
     * 0x55 = 0xFF, then + 0x01 wraps to 0x00. An empty array gives 0x00.
     */
    public static byte computeChecksum(final byte[] bytes) {
        byte checksum = 0x00;
        for (final byte b : bytes) {
            checksum += b;
        }
        return checksum;
    }

    class LocalBinder extends Binder {
        CameraBleService getService() {
            return CameraBleService.this;
        }
    }
}
