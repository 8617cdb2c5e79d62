/*
 * Shows a one-button alert dialog built from title and message string resources passed as Intent
 * extras, and closes the activity when the dialog goes away. The static factories build those
 * Intents, two of them with fixed texts for the no-device and incompatible-device cases. onCreate
 * checks both extras and turns web addresses in the message into link spans. It then shows the
 * dialog and makes the message view respond to link taps.
 */
package uk.co.lantenex.hive.widgets.information.configuration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetLog;

/**
 * Activity to show custom messages to the user when adding a widget to the home screen.
 */
public class ConfigurationMessageActivity extends AppCompatActivity {

    /**
     * Extra keys for the two string resource ids that onCreate reads back.
     */
    public static final String EXTRA_TITLE_RES_ID = "EXTRA_TITLE_RES_ID";
    public static final String EXTRA_MESSAGE_RES_ID = "EXTRA_MESSAGE_RES_ID";

    public static Intent noDevicesWidget(final Context context) {
        return newInstance(context, R.string.noDeviceForWidgetTitle, R.string.noDeviceForWidgetMsg);
    }

    public static Intent invalidWidget(final Context context) {
        return newInstance(context, R.string.cantHaveDeviceForWidgetTitle, R.string.cantHaveDeviceForWidgetMsg);
    }

    @NonNull
    public static Intent newInstance(final Context context, @StringRes final int titleResId, @StringRes final int messageResId) {
        final Intent intent = new Intent(context, ConfigurationMessageActivity.class);
        intent.putExtra(EXTRA_TITLE_RES_ID, titleResId);
        intent.putExtra(EXTRA_MESSAGE_RES_ID, messageResId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // -1 is the default for a missing extra, so a caller that omits either id gets the
        // exception below.
        final int titleResId = intent.getIntExtra(EXTRA_TITLE_RES_ID, -1);
        final int messageResId = intent.getIntExtra(EXTRA_MESSAGE_RES_ID, -1);
        if (titleResId == -1 || messageResId == -1) {
            throw new IllegalArgumentException("Both title and message int res ids must be passed in intent");
        }
        final SpannableString message = new SpannableString(getText(messageResId));
        // Linkify only adds URL spans; they become tappable once enableHyperlinks sets a movement
        // method on the shown view.
        Linkify.addLinks(message, Linkify.WEB_URLS);

        final AlertDialog dialog = showDialog(titleResId, message);
        // Called after show(), since the AlertDialog's message view is created when it is shown.
        enableHyperlinks(dialog);
    }

    @SuppressWarnings("squid:S1172")
    private AlertDialog showDialog(@StringRes final int titleResId, final SpannableString message) {
        return new AlertDialog.Builder(this)
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        finish();

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        // We must finish when this dialog is dismissed for any reason
                        finish();
                    }
                })
                .show();
    }

    /**
     * Looks up the standard message view by its platform id and sets LinkMovementMethod so the
     * link spans respond to taps. A failure is only logged, and the text stays visible without
     * working links.
     */
    private void enableHyperlinks(final AlertDialog dialog) {
        try {
            final TextView messageView = dialog.findViewById(android.R.id.message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (NullPointerException | ClassCastException e) {
            // The message view may be missing or of another type on some platforms
            WidgetLog.debug("Can't make links clickable on this device/OS");
        }
    }
}
