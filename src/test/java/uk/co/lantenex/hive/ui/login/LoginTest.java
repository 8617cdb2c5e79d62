/*
 * Drives LoginActivity in Robolectric against HiveCloud. Correct credentials start the home
 * activity, a wrong password shows the error text and starts nothing, and the submit button comes
 * back after a pause and resume. The forgotten-password dialog rejects a malformed address and
 * closes on a valid one. signIn builds the screen, types the credentials and submits, returning
 * the controller so a test can drive the lifecycle or await the result.
 */
package uk.co.lantenex.hive.ui.login;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.forgottenPassword.ForgottenPasswordFragment;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Signing in against the stand-in: the home opens, a wrong password is told; the forgotten-password form. */
public class LoginTest extends HiveCloudTest {

    @After
    public void settle() {
        // Drains pending main-thread work after each test so none of it runs into the next one.
        idle();
    }

    private static ActivityController<LoginActivity> signIn(String username, String password) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = screen.get();
        // Idles first so anything started during setup is recorded before being cleared.
        idle();
        shadowOf(activity).clearNextStartedActivities(); // the quick tour a first start opens
        ((EditText) activity.findViewById(R.id.edit_text_login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_text_login_password)).setText(password);
        activity.findViewById(R.id.button_login_submit).performClick();
        // Returns as soon as the click is made; callers await the outcome themselves.
        return screen;
    }

    /** @return the view under the root showing the text, null if none */
    private static TextView find(View root, String text) {
        // Depth-first, with an exact text match: the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signsInAndOpensTheHome() {
        LoginActivity activity = signIn(HiveCloud.USERNAME, HiveCloud.PASSWORD).get();
        // Waits for the home to be started, then consumes that intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HiveBottomDrawerActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsTold() {
        LoginActivity activity = signIn(HiveCloud.USERNAME, "Wrong-Horse-2").get();
        String error = activity.getString(R.string.error_username_password);
        await(() -> find(activity.getWindow().getDecorView(), error) != null);
        // Null means no activity was started, so the home did not open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A window that covered the screen for a moment while signing in (the phone's own dialog, say). */
    @Test
    public void aWrongPasswordCanBeTypedAgainAfterTheScreenWasCovered() {
        ActivityController<LoginActivity> screen = signIn(HiveCloud.USERNAME, "Wrong-Horse-2");
        // Pauses and resumes the screen while the refused sign-in is under way.
        screen.pause().resume();
        View submit = screen.get().findViewById(R.id.button_login_submit);
        // Passes once the submit button is enabled again.
        await(submit::isEnabled);
    }

    @Test
    public void theForgottenPasswordFormChecksTheAddress() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.text_view_forgot_password).performClick();
        idle();
        DialogFragment form = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ForgottenPasswordFragment.TAG);
        // The address entered next has no @, so Send must leave the form up with the
        // invalid-address error.
        View root = form.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.forgotten_password_email)).setText("alex.home");
        find(root, activity.getString(R.string.send)).performClick();
        idle();
        assertNotNull(find(root, activity.getString(R.string.error_invalid_email)));
        ((EditText) root.findViewById(R.id.forgotten_password_email)).setText(HiveCloud.USERNAME);
        // HiveCloud.USERNAME serves as a valid address, and the form must then go away, either
        // dismissed or no longer showing.
        find(root, activity.getString(R.string.send)).performClick();
        await(() -> form.getDialog() == null || !form.getDialog().isShowing());
    }
}
