package uk.co.lantenex.hive.ui.errorscreens;

import android.text.util.Linkify;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

/**
 * Writes the "call Hive" line of the offline screen with the support number as a link that dials it.
 */
public class LinkifyHelper {

    public void styleOffline(TextView view) {
        style(view, R.string.offline_call_hive_offline);
    }

    public void styleOnline(TextView view) {
        style(view, R.string.offline_call_hive_online);
    }

    /**
     * The support number is put into the message, then the phone numbers in the text become links
     * that dial.
     */
    private static void style(TextView view, int message) {
        view.setText(view.getContext().getString(message,
                view.getContext().getString(R.string.account_support_number)));
        // Must come after setText, because links are added to the text already set.
        Linkify.addLinks(view, Linkify.PHONE_NUMBERS);
    }
}
