/*
 * Activity whose only job is an alert dialog with a title and message taken from string resource
 * ids in the launching intent, with web addresses in the message turned into links; closing the
 * dialog in any way finishes the activity.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;

public class WidgetNotAddedActivity extends AppCompatActivity {

    private static final String TAG = WidgetNotAddedActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra reads as -1, which the check below rejects with an exception.
        int title = intent.getIntExtra("title", -1);
        int msg = intent.getIntExtra("message", -1);

        if (title == -1 || msg == -1) {
            throw new IllegalArgumentException("Both title and msg int res ids must be passed in intent");
        }

        SpannableString s = new SpannableString(getText(msg));
        Linkify.addLinks(s, Linkify.WEB_URLS);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.HiveAlertDialogStyle)
                .setTitle(title)
                .setMessage(s)
                .setPositiveButton(R.string.ok, (di, i) -> {
                    di.dismiss();
                    finish();
                }).setOnDismissListener(di -> finish())
                .show();
        // The message view is looked up only after show, once the dialog's views exist; the
        // movement method makes the link spans respond to taps.
        try {
            // make links clickable
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (NullPointerException | ClassCastException e) {
            // A missing view or one of another type is logged and reported, and the dialog stays
            // up with links that do not respond to taps.
            Logger.logError(TAG, "Can't make links clickable on this device/OS", e);
            Logger.reportError(e);
        }
    }
}
