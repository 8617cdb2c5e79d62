package uk.co.lantenex.hive.activehub.dialog;

/**
 * The text of the warning that the hub must be upgraded before its devices can move.
 */
public class UpgradeWarningText {

    private final String body;

    /**
     * The body is stored as given.
     */
    public UpgradeWarningText(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
