package uk.co.lantenex.hive.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * Helpers for setting up views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows a string resource that holds HTML markup (links, emphasis) in the text view.
     */
    @SuppressWarnings("deprecation")
    public static void setText(int htmlResId, TextView target) {
        // The one-argument fromHtml is deprecated from API 24, hence the suppression. The same
        // call is used on every level.
        target.setText(Html.fromHtml(target.getContext().getString(htmlResId)));
    }
}
