/*
 * Each constant holds its own name followed by a colon and space, so threshold yields "threshold:
 * ".
 */
package uk.co.lantenex.hive.v6sdk.objects;

public enum SignatureKeys {
    triggerType("triggerType: "),
    actionType("actionType: "),
    modifier("modifier: "),
    eventName("eventName: "),
    field("field: "),
    condition("condition: "),
    threshold("threshold: "),
    schedule("schedule: "),
    value("value: ");

    private final String keyName;

    SignatureKeys(String key) {
        keyName = key;
    }

    public String getKeyName() {
        return keyName;
    }
}
