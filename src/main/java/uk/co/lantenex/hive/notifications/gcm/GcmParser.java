package uk.co.lantenex.hive.notifications.gcm;

import android.os.Bundle;

import javax.inject.Inject;

import uk.co.lantenex.hive.notifications.model.NotificationData;

/**
 * Reads a push message's data (GCM or ADM extras): the device it is about, its text and the camera thumbnail.
 */
public class GcmParser {

    /**
     * These keys must match the push payload; a missing key gives a null field.
     */
    static final String KEY_NODE_ID = "nodeId";
    static final String KEY_NODE_TYPE = "nodeType";
    static final String KEY_TITLE = "title";
    static final String KEY_MESSAGE = "message";
    static final String KEY_IMAGE_URL = "imageUrl";

    @Inject
    public GcmParser() {
    }

    /**
     * Bundle.getString gives null for absent keys; the bundle itself must not be null.
     */
    public NotificationData parse(Bundle data) {
        return new NotificationData(data.getString(KEY_NODE_ID), data.getString(KEY_NODE_TYPE),
                data.getString(KEY_TITLE), data.getString(KEY_MESSAGE), data.getString(KEY_IMAGE_URL));
    }
}
