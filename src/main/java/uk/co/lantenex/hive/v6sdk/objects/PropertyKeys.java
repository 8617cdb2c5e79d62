/*
 * Lists rule property keys, each constant carrying the key string used in requests.
 */
package uk.co.lantenex.hive.v6sdk.objects;

public enum PropertyKeys {
    EVENT_NAME("eventName"),
    SCHEDULE("schedule"),
    CHANGE_VALUE("changeValue"),
    ATTRIBUTE_VALUE("attributeValue"),
    ACTION_DURATION("actionDuration"),
    MODE("mode"),
    SCHEDULE_ENABLED("scheduleEnabled"),
    RSD_ENABLED("rsdEnabled"),
    PRODUCER_DEVICE_IDS("producerDeviceIds"),
    CONSUMER_DEVICE_IDS("consumerDeviceIds"),
    TEMPLATE_ID("templateId"),
    TRIGGER_DURATION("triggerDuration");

    /**
     * The camelCase key, which differs from name(); for example, SCHEDULE_ENABLED gives
     * scheduleEnabled.
     */
    public final String keyName;

    /**
     * Instantiates a PropertyKeys.
     * @param keyName the name for the PropertyKeys
     */
    PropertyKeys(String keyName) {
        this.keyName = keyName;
    }
}
