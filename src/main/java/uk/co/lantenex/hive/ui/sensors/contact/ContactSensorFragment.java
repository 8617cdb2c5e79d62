package uk.co.lantenex.hive.ui.sensors.contact;

/**
 * The contact sensor page, named by the page type a tapped notification opens the app at.
 */
public final class ContactSensorFragment {

    /**
     * The page is identified by this exact text.
     */
    public static final String TAG = "uk.co.lantenex.hive.ui.sensors.contact.ContactSensorFragment";

    /**
     * Never instantiated; the class exists for its tag.
     */
    private ContactSensorFragment() {
    }
}
