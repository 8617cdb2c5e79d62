package uk.co.lantenex.hive.notifications.model;

import com.google.gson.annotations.Expose;

/**
 * A push notification as the app reads it: the device it is about, its text and, for cameras, the thumbnail to show.
 */
public class NotificationData {

    @Expose
    private final String nodeId;
    @Expose
    private final String nodeType;
    @Expose
    private final String title;
    @Expose
    private final String message;
    @Expose
    private final String imageUrl;

    /**
     * Any field may be null: the parser passes null for each key the push lacked.
     */
    public NotificationData(String nodeId, String nodeType, String title, String message, String imageUrl) {
        this.nodeId = nodeId;
        this.nodeType = nodeType;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
    }

    public String getNodeId() {
        return nodeId;
    }

    /** The {@code NodeTypes} name of the device. */
    public String getNodeType() {
        return nodeType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A non-null URL on a camera push sends it through the thumbnail download before it shows.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
