package uk.co.lantenex.hive.ui;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Shows the app's messages in a {@link Snackbar} at the bottom of a screen: errors, warnings, information and
 * progress. One message shows at a time; a new one replaces the one on show.
 */
public class SnackbarHelper {

    public enum SnackbarType {
        ERROR, WARNING, PROGRESS, INFO_NEW, INFO_NEW_CENTRED
    }

    public enum SnackbarDuration {
        /**
         * Each value carries the Snackbar length constant given to Snackbar.make.
         */
        SHORT(Snackbar.LENGTH_SHORT), LONG(Snackbar.LENGTH_LONG), INDEFINITE(Snackbar.LENGTH_INDEFINITE);

        private final int length;

        SnackbarDuration(int length) {
            this.length = length;
        }
    }

    /** The message types under the names some screens use. */
    public static final class Style {
        public static final SnackbarType PROGRESS = SnackbarType.PROGRESS;
        public static final SnackbarType WARNING = SnackbarType.WARNING;

        private Style() {
        }
    }

    /** The message types under the names some screens use. */
    public static final class MessageType {
        public static final SnackbarType ERROR = SnackbarType.ERROR;

        private MessageType() {
        }
    }

    /** The durations under the names some screens use. */
    public static final class Duration {
        public static final SnackbarDuration LONG = SnackbarDuration.LONG;
        public static final SnackbarDuration INDEFINITE = SnackbarDuration.INDEFINITE;

        private Duration() {
        }
    }

    /**
     * Static, so only one message shows at a time across all instances and the static helpers. It
     * keeps the last snackbar, and with it its view, until dismiss or the next message.
     */
    private static Snackbar current;

    @Inject
    public SnackbarHelper() {
    }

    /** Dismisses the message on show, if any. */
    public void hide() {
        dismiss();
    }

    public void showMessageResource(View view, int messageId, SnackbarType type, SnackbarDuration duration) {
        show(view, messageId, type, duration);
    }

    public void showMessage(View view, String message, SnackbarType type, SnackbarDuration duration) {
        show(view, message, type, duration);
    }

    public void show(View view, int messageId, SnackbarType type, SnackbarDuration duration) {
        // A null view shows nothing, and no string is looked up.
        if (view != null) {
            show(view, view.getContext().getString(messageId), type, duration);
        }
    }

    public void show(View view, String message, SnackbarType type, SnackbarDuration duration) {
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration.length);
        View layout = snackbar.getView();
        layout.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundOf(type)));
        // The design library's own text id. If it is not found, the text keeps the Snackbar
        // defaults.
        TextView text = (TextView) layout.findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            // Up to five lines, so longer messages are not cut at the default.
            text.setMaxLines(5);
            if (type == SnackbarType.INFO_NEW_CENTRED) {
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }
        // Index 0 puts the progress bar before the text in the text's parent.
        if (type == SnackbarType.PROGRESS && layout instanceof ViewGroup) {
            ((ViewGroup) layout.findViewById(android.support.design.R.id.snackbar_text).getParent())
                    .addView(new ProgressBar(view.getContext()), 0);
        }
        showNow(snackbar);
    }

    /**
     * Shows a message on the screen the view belongs to.
     */
    public static void show(String message, View view) {
        if (view != null) {
            // Default colours, long duration, no action.
            showNow(Snackbar.make(view, message, Snackbar.LENGTH_LONG));
        }
    }

    /**
     * Shows a titled message that stays until the user dismisses it or another replaces it.
     */
    public static void show(String title, String message, View view) {
        if (view == null) {
            return;
        }
        // Title and message go on separate lines of one text.
        Snackbar snackbar = Snackbar.make(view, title + "\n" + message, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.hive_error_color));
        // Only the OK action or another message closes it.
        snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss());
        showNow(snackbar);
    }

    public static void showSnackbar(String title, String message, View view) {
        show(title, message, view);
    }

    /**
     * Shows a titled message with a progress indicator until {@link #dismiss()} is called.
     */
    public static void showLoading(String title, String message, View view) {
        if (view == null) {
            return;
        }
        // Default background, unlike the titled message above; the progress bar goes before the
        // text.
        Snackbar snackbar = Snackbar.make(view, title + "\n" + message, Snackbar.LENGTH_INDEFINITE);
        View text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (text != null && text.getParent() instanceof ViewGroup) {
            ((ViewGroup) text.getParent()).addView(new ProgressBar(view.getContext()), 0);
        }
        showNow(snackbar);
    }

    /**
     * Dismisses the message on show, if any.
     */
    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            // Cleared, so a second call does nothing.
            current = null;
        }
    }

    private static void showNow(Snackbar snackbar) {
        // Dismissing first keeps at most one message on show.
        dismiss();
        current = snackbar;
        snackbar.show();
    }

    private static int backgroundOf(SnackbarType type) {
        switch (type) {
            case ERROR:
                return R.color.hive_error_color;
            case WARNING:
                return R.color.hive_brand_orange_color;
            // PROGRESS and both INFO types share this background.
            default:
                return R.color.leak_sensor_snackbar_background;
        }
    }
}
