package uk.co.lantenex.hive.eventbus.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * A message to show the user briefly: a string resource, or a status code and message from the server.
 */
public class ToastEvent {

    private final int messageResId;
    private final String[] details;

    public ToastEvent(int messageResId) {
        this.messageResId = messageResId;
        this.details = null;
    }

    public ToastEvent(String[] details) {
        // Zero is never resolved, because getMessage uses the details whenever they are set.
        this.messageResId = 0;
        this.details = details;
    }

    /** @return the text to show: the string's, or the details (status code and message) */
    public String getMessage(Context context) {
        // The details are joined with ": ", so {"404", "Not found"} gives "404: Not found".
        return details == null ? context.getString(messageResId) : TextUtils.join(": ", details);
    }
}
