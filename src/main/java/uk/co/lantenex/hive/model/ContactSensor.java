package uk.co.lantenex.hive.model;

/**
 * A door or window contact sensor; activated when open.
 */
public class ContactSensor extends BinarySensor {

    /**
     * The open flag is passed as the binary state: true means open.
     */
    public ContactSensor(String id, String name, boolean open, boolean isOnline) {
        super(id, name, open, isOnline);
    }
}
