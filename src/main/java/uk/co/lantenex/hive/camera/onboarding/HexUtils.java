package uk.co.lantenex.hive.camera.onboarding;

/**
 * Hex strings of the bytes exchanged with the camera, for the log.
 */
final class HexUtils {

    private HexUtils() {
    }

    /**
     * Example: {0x0A, -1} gives "0A FF"; an empty array gives "".
     */
    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
