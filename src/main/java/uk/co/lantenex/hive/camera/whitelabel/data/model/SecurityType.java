package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * The security of a Wi-Fi network, as a camera reports and joins it; shown by its label in the network dialogs.
 */
public enum SecurityType {
    OPEN("None"), WEP("WEP"), WPA("WPA"), WPA2("WPA2");

    private final String label;

    SecurityType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Gives the label that dialogs and spinners show. Gson writes the constant's name, such as
        // OPEN, not this label.
        return label;
    }
}
