package uk.co.lantenex.hive.servicealert.disruptionalert;

import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlert;

/**
 * A service disruption notice the Hive platform publishes for a country, and the app update it may ask for.
 */
public class ServiceAlert {

    /**
     * The field names follow the platform's JSON keys. The id is also what the repository stores
     * once an alert is dismissed.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    @SerializedName("details")
    private String details;
    @SerializedName("body")
    private String body;
    @SerializedName("message")
    private String message;
    @SerializedName("update")
    private UpdateAlert update;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** @return the one line shown in the snackbar of the sign-in screen */
    public String getSummary() {
        return summary;
    }

    /** @return the text of the dialog opened from the sign-in screen's snackbar */
    public String getDetails() {
        return details;
    }

    /** @return the text of the dialog opened from the dashboard's snackbar */
    public String getBody() {
        return body;
    }

    /** @return the one line shown in the dashboard's snackbar */
    public String getMessage() {
        return message;
    }

    /** @return true when there is a disruption to tell about (the platform may send only an update) */
    public boolean hasDisruption() {
        // A null or empty title means no disruption, even when the other texts are set.
        return title != null && !title.isEmpty();
    }

    /**
     * Null when the platform sends no update.
     */
    public UpdateAlert getUpdate() {
        return update;
    }
}
