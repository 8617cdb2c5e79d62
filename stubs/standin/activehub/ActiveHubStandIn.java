// Stand-in for a Hive Active Hub waiting to be set up (the device is not rebuilt): it advertises its Bluetooth LE
// set-up service, offers that service (a credentials characteristic the app writes "ssid\npassword" to, a status
// characteristic it reads: CONNECTED, WRONG_PASSWORD or NO_NETWORK), joins a network it can see when the password is
// right, and once on the network registers with the Hive cloud stand-in as the account's Active Hub.
package standin.activehub;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.cloud.HiveCloud;

public class ActiveHubStandIn {

    public static final UUID SERVICE_UUID = UUID.fromString("5e2a0001-7c4b-4d0e-9a8e-68a1f3c0b360");
    public static final UUID CREDENTIALS_UUID = UUID.fromString("5e2a0002-7c4b-4d0e-9a8e-68a1f3c0b360");
    public static final UUID STATUS_UUID = UUID.fromString("5e2a0003-7c4b-4d0e-9a8e-68a1f3c0b360");

    private final String name;
    private final String address;
    private final Map<String, String> networks = new LinkedHashMap<>();
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic status;
    private HiveCloud cloud;
    private String joinedSsid;
    private String nodeId;

    public ActiveHubStandIn(String name, String address) {
        this.name = name;
        this.address = address;
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CREDENTIALS_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                boolean set = super.setValue(value);
                join(value);
                return set;
            }
        });
        status = new BluetoothGattCharacteristic(STATUS_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        status.setValue("IDLE".getBytes(StandardCharsets.UTF_8));
        service.addCharacteristic(status);
    }

    /** A network the hub can see, and its password. */
    public ActiveHubStandIn withNetwork(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    /** Once on a network, the hub registers with this cloud. */
    public ActiveHubStandIn registersWith(HiveCloud cloud) {
        this.cloud = cloud;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** The set-up service the hub offers once a phone connects. */
    public BluetoothGattService getService() {
        return service;
    }

    /** The hub's advertisement: flags, its set-up service and its name. */
    public byte[] getAdvertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        ByteBuffer uuid = ByteBuffer.allocate(16);
        uuid.putLong(SERVICE_UUID.getMostSignificantBits()).putLong(SERVICE_UUID.getLeastSignificantBits());
        byte[] bigEndian = uuid.array();
        out.write(17);
        out.write(0x07);
        for (int i = 15; i >= 0; i--) {
            out.write(bigEndian[i]);
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    public String getJoinedSsid() {
        return joinedSsid;
    }

    /** @return the id of the hub's node in the cloud, once registered */
    public String getNodeId() {
        return nodeId;
    }

    private void join(byte[] credentials) {
        String[] given = new String(credentials, StandardCharsets.UTF_8).split("\n", 2);
        String ssid = given[0];
        String password = given.length > 1 ? given[1] : "";
        String result;
        if (!networks.containsKey(ssid)) {
            result = "NO_NETWORK";
        } else if (!networks.get(ssid).equals(password)) {
            result = "WRONG_PASSWORD";
        } else {
            result = "CONNECTED";
            joinedSsid = ssid;
            if (cloud != null && nodeId == null) {
                nodeId = cloud.addActiveHub(address, "NOT_STARTED");
            }
        }
        status.setValue(result.getBytes(StandardCharsets.UTF_8));
    }
}
