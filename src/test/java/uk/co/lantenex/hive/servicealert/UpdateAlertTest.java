/*
 * Publishes a service alert carrying an optional update through the cloud HiveCloudTest provides,
 * opens LoginActivity, and checks the update dialog it shows. The alert is published for the
 * default locale's country. open() waits for the alert's snackbar, then looks up the dialog
 * fragment by its tag. Clicking the positive action must start a view of the store link, and after
 * the negative action a second open finds no dialog.
 */
package uk.co.lantenex.hive.servicealert;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertDialogFragment;
import uk.co.lantenex.hive.ui.login.LoginActivity;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update alert: the platform's alert asks for a newer app, the sign-in screen offers the store once. */
public class UpdateAlertTest extends HiveCloudTest {

    /**
     * Store link placed in the alert and expected back as the data of the started intent.
     */
    private static final String STORE = "market://details?id=uk.co.lantenex.hive";

    @After
    public void takeDown() {
        // Runs what the dialog's clicks posted, so nothing left on the looper runs in the next
        // test.
        idle();
    }

    private static DialogFragment open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.snackbar_text) != null); // the alert was read and shown
        idle();
        // Gives null when the screen didn't add the dialog, which the last assertion relies on.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(UpdateAlertDialogFragment.TAG);
    }

    @Test
    public void anOptionalUpdateOpensTheStoreAndIsOfferedOnce() {
        JsonObject update = new JsonObject();
        // OPTIONAL is the update type whose dialog offers a store action and a dismiss action.
        update.addProperty("updateType", "OPTIONAL");
        update.addProperty("minVersion", "9.0");
        update.addProperty("storeLink", STORE);
        JsonObject alert = new JsonObject();
        alert.addProperty("title", "Planned work");
        alert.addProperty("summary", "Planned work tonight");
        alert.add("update", update);
        // Published under the default locale's country, so the sign-in screen finds this alert.
        cloud.publishServiceAlert(Locale.getDefault().getCountry(), alert);

        DialogFragment shown = open();
        Dialog dialog = shown.getDialog();
        assertEquals("Update available", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.positive_action_view).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        ((TextView) dialog.findViewById(R.id.negative_action_view)).performClick();
        idle();
        // Dismissing drops the dialog from its fragment, and the choice is remembered, so a fresh
        // sign-in screen adds none.
        assertNull(shown.getDialog());
        assertNull("Offered once", open());
    }
}
