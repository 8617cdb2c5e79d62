// Stand-in for a Hive View camera's Bluetooth set-up service (the device is not rebuilt): answers the frames the app
// writes to the camera's write characteristic ({0xAA, 0x55, command, payload}) with the frame the camera notifies on
// its read characteristic. It is claimed once, sees a fixed set of Wi-Fi networks, knows their passwords and joins the
// one it is given when the password is right.
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiveViewCamera {

    public static final String SERVICE_UUID = "83443868-d0cc-d599-1d9d-e23a1911a98b";
    public static final String READ_CHARACTERISTIC_UUID = "92eeb32f-470c-0074-fd63-39171798c304";
    public static final String WRITE_CHARACTERISTIC_UUID = "e29e08f6-5c0d-1e0d-90e8-0262f9f9c613";

    private static final byte CLAIM = 0x01;
    private static final byte WIFI_SCAN = 0x02;
    private static final byte JOIN = 0x03;

    private final String hardwareId;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, Integer> signals = new LinkedHashMap<>();
    private boolean claimedByOther;
    private boolean platformUnreachable;
    private boolean silent;
    private String joinedSsid;

    public HiveViewCamera(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    /** A network the camera sees, with its signal (0-3) and password (null: open network). */
    public HiveViewCamera withNetwork(String ssid, int signal, String password) {
        signals.put(ssid, signal);
        passwords.put(ssid, password);
        return this;
    }

    /** The camera belongs to another account: claiming it for a new installation is refused. */
    public HiveViewCamera claimedByOther() {
        claimedByOther = true;
        return this;
    }

    /** The camera joins the network but cannot reach the Hive platform: it reports its network settings. */
    public HiveViewCamera platformUnreachable() {
        platformUnreachable = true;
        return this;
    }

    /** The camera stops answering after it was claimed. */
    public HiveViewCamera silent() {
        silent = true;
        return this;
    }

    public String getJoinedSsid() {
        return joinedSsid;
    }

    /** @return the camera's answer, or null for a frame it ignores */
    public byte[] onWrite(byte[] frame) {
        if (frame.length < 3 || frame[0] != (byte) 0xAA || frame[1] != 0x55) {
            return null;
        }
        String payload = new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8);
        switch (frame[2]) {
            case CLAIM:
                boolean install = frame.length > 3 && frame[3] == 0;
                int status = install && claimedByOther ? 2 : 200;
                ByteArrayOutputStream claim = new ByteArrayOutputStream();
                claim.write(status >> 8);
                claim.write(status & 0xFF);
                byte[] id = hardwareId.getBytes(StandardCharsets.UTF_8);
                claim.write(id, 0, id.length);
                return frame(CLAIM, claim.toByteArray());
            case WIFI_SCAN:
                if (silent) {
                    return null;
                }
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, Integer> network : signals.entrySet()) {
                    list.append(network.getValue()).append(',')
                            .append(network.getKey().equals(joinedSsid) ? 1 : 0).append(',')
                            .append(network.getKey()).append('\n');
                }
                return frame(WIFI_SCAN, list.toString().getBytes(StandardCharsets.UTF_8));
            case JOIN:
                String[] credentials = payload.split("\n", 2);
                String ssid = credentials[0];
                String password = credentials.length > 1 ? credentials[1] : "";
                int code;
                if (!signals.containsKey(ssid)) {
                    code = 3;
                } else if (passwords.get(ssid) != null && !passwords.get(ssid).equals(password)) {
                    code = 2;
                } else {
                    code = platformUnreachable ? 4 : 0;
                    joinedSsid = ssid;
                }
                if (code == 4) {
                    byte[] info = "192.168.1.23\n192.168.1.1\n192.168.1.1\nhive-camera.example\nTLS handshake failed\nE42"
                            .getBytes(StandardCharsets.UTF_8);
                    byte[] answer = new byte[info.length + 1];
                    answer[0] = (byte) code;
                    System.arraycopy(info, 0, answer, 1, info.length);
                    return frame(JOIN, answer);
                }
                return frame(JOIN, new byte[]{(byte) code});
            default:
                return null;
        }
    }

    private static byte[] frame(byte command, byte[] payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = command;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }
}
