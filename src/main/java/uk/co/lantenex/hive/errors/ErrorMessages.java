/*
 * Turns string resource ids into text through the application context, reached by injection or
 * through a static instance.
 */
package uk.co.lantenex.hive.errors;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the text of the app's error messages.
 */
@Singleton
public class ErrorMessages {

    /**
     * Null until init runs; getInstance, get and create all return it, and injected instances are
     * separate objects.
     */
    private static ErrorMessages instance;

    private final Context context;

    @Inject
    public ErrorMessages(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ErrorMessages(context);
    }

    public static ErrorMessages getInstance() {
        return instance;
    }

    public static ErrorMessages get() {
        return instance;
    }

    public static ErrorMessages create() {
        return instance;
    }

    public String getMessage(int messageId) {
        return context.getString(messageId);
    }

    public String withMessage(int messageId) {
        return getMessage(messageId);
    }
}
