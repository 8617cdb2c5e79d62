/*
 * Exercises the account screens against the cloud the base class provides: each test signs in,
 * starts real activities through Robolectric, drives their inputs and toolbar save actions, and
 * checks the UI, the cloud's user record and the cached user. The helpers start an activity and
 * drain queued work, and type a value then press save while reporting whether save was enabled.
 * Tests can therefore assert on validation without their own idle calls.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditMobileNumberActivity;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditPhoneNumberActivity;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditUsernameActivity;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.user.HiveCloudTest;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account details and the editors of the username, landline and mobile, against the stand-in. */
public class AccountDetailsTest extends HiveCloudTest {

    @After
    public void settle() {
        idle();
    }

    private <A extends Activity> A open(Class<A> editor, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // start-up loading finish before the caller reads views.
        A activity = Robolectric.buildActivity(editor, intent).setup().get();
        idle();
        return activity;
    }

    /** Types the value and presses save, if the toolbar lets it. @return whether save was enabled */
    private boolean save(Activity activity, int input, String value) {
        ((EditText) activity.findViewById(input)).setText(value);
        // The screen reacts to the new text first, so the save item's enabled state read below
        // reflects the value just typed.
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The state is read before the press because the press is made either way; a disabled menu
        // item ignores it, so tests can check that nothing happened.
        boolean enabled = toolbar.getMenu().findItem(R.id.action_save).isEnabled();
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        idle();
        return enabled;
    }

    @Test
    public void showsTheDetailsAndChangesTheUsernameOnceConfirmed() {
        signIn();
        // HiveActivity picks the fragment to show from the load_fragment extra, here the account
        // details fragment's tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", ManageAccountDetailsFragment.TAG);
        HiveActivity host = open(HiveActivity.class, intent);
        TextView username = host.findViewById(R.id.ad_username);
        await(() -> HiveCloud.USERNAME.equals(username.getText().toString()));
        assertEquals(cloud.user().get("mobile").getAsString(), ((TextView) host.findViewById(R.id.ad_mobile)).getText().toString());

        // Editing the username first asks for confirmation; only the dialog's positive button
        // starts the editor.
        host.findViewById(R.id.ad_username_edit).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records the started activity rather than running it, so the intent is taken
        // here and built with open below.
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditUsernameActivity.class.getName(), edit.getComponent().getClassName());

        EditUsernameActivity editor = open(EditUsernameActivity.class, edit);
        // Saving the unchanged username finds save disabled, so false is returned.
        assertFalse("Nothing changed yet", save(editor, R.id.username_edit_input, HiveCloud.USERNAME));
        // A value that is not an email address enables save but is rejected with the invalid-email
        // toast, and nothing is sent.
        assertTrue(save(editor, R.id.username_edit_input, "alex.home"));
        assertEquals(editor.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());

        save(editor, R.id.username_edit_input, "sam@example.com");
        // The switcher's second child shows once the save has succeeded.
        await(() -> ((ViewSwitcher) editor.findViewById(R.id.view_switcher)).getDisplayedChild() == 1);
        assertEquals("sam@example.com", cloud.user().get("username").getAsString());
        assertEquals("sam@example.com", new AccountRepository().getCachedUser().getUsername());
        // The username on the cloud has changed, so the stored server preferences are cleared and
        // sign-in is repeated under the new name.
        new ServerPreferences().clear();
        signIn("sam@example.com");
    }

    @Test
    public void showsTheProfile() {
        signIn();
        HiveActivity host = open(HiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", AccountDetailsFragment.TAG));
        LinearLayout details = host.findViewById(R.id.user_details_table);
        // Polls the table's direct children until one of them shows the username.
        await(() -> {
            for (int i = 0; i < details.getChildCount(); i++) {
                if (HiveCloud.USERNAME.equals(((TextView) details.getChildAt(i)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void savesTheLandlineAndTheMobile() {
        signIn();
        EditPhoneNumberActivity phone = open(EditPhoneNumberActivity.class,
                EditPhoneNumberActivity.createIntent(RuntimeEnvironment.getApplication(), "020 7946 0000"));
        // Free text is not a phone number: save shows the invalid-number toast, and the valid
        // number is saved next.
        save(phone, R.id.phone_edit_input, "call me");
        assertEquals(phone.getString(R.string.error_invalid_phone_number), ShadowToast.getTextOfLatestToast());
        save(phone, R.id.phone_edit_input, "020 7946 0999");
        await(() -> "020 7946 0999".equals(cloud.user().get("phone").getAsString()));

        EditMobileNumberActivity mobile = open(EditMobileNumberActivity.class,
                EditMobileNumberActivity.createIntent(RuntimeEnvironment.getApplication(), "07700 900000"));
        save(mobile, R.id.mobile_edit_input, "07700 900123");
        // Waits on the cached user, then checks that the cloud's user record holds the same
        // mobile.
        await(() -> "07700 900123".equals(new AccountRepository().getCachedUser().getMobile()));
        assertEquals("07700 900123", cloud.user().get("mobile").getAsString());
    }
}
