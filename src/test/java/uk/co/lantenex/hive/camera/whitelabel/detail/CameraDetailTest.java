/*
 * Drives the camera screen end to end under Robolectric against the camera the base class starts.
 * Each test first sets up the camera through the repository, and usually logs in to it, then
 * builds CameraDetailActivity and polls with await until the camera's own state and the views
 * agree. Helpers find the ControlFragment among the activity's fragments, look up its children by
 * tag, and force the timeline RecyclerView through measure and layout so its rows can be clicked.
 * Every helper reads the activity field that start sets, so start must run before any of them is
 * called.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.WhitelabelTest;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.CameraOfflineFragment;
import uk.co.lantenex.hive.camera.whitelabel.livestream.LiveStreamFragment;
import uk.co.lantenex.hive.camera.whitelabel.login.LoginToCameraDialogFragment;
import uk.co.lantenex.hive.camera.whitelabel.playback.PlaybackRecordingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The camera screen: log-in, live stream, timeline, playback, offline. */
public class CameraDetailTest extends WhitelabelTest {

    /**
     * Built anew in each test by start, since JUnit makes a new test instance per test method.
     */
    private CameraDetailActivity activity;

    private void start() {
        // setup() runs create, start, postCreate, resume and visible, so the screen's first loads
        // are already under way when this returns; the tests then await their results rather than
        // asserting at once.
        activity = Robolectric.buildActivity(CameraDetailActivity.class).setup().get();
    }

    /**
     * Returns the first ControlFragment in the support fragment manager, or null while none is
     * attached; the log-in test relies on that null to show a wrong password keeps the control
     * screen away.
     */
    private ControlFragment control() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ControlFragment) {
                return (ControlFragment) fragment;
            }
        }
        return null;
    }

    private Fragment child(String tag) {
        // A null from the first control() call short-circuits, so the child fragment manager is
        // never read without a ControlFragment.
        return control() == null ? null : control().getChildFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView timeline() {
        RecyclerView timeline = activity.findViewById(R.id.whitelabel_timeline_recycler);
        // Both specs are EXACTLY, so the list is sized 1000 by 800 and laid out; this makes it
        // bind view holders for its visible rows, which findViewHolderForAdapterPosition needs
        // before a row can be clicked.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 1000, 800);
        return timeline;
    }

    private LoginToCameraDialogFragment loginDialog() {
        // Looks in the activity's own fragment manager, not the ControlFragment's; it returns null
        // once the dialog is dismissed, which the log-in test awaits.
        return (LoginToCameraDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginToCameraDialogFragment.TAG);
    }

    @Test
    public void playsTheLiveStreamAndTheRecordingsOfTheTimeline() {
        // Logging in before start means the activity opens with a saved password; the await then
        // waits for both the live stream child and the first ten timeline rows.
        setUpAndLogIn();
        start();
        await(() -> child(LiveStreamFragment.TAG) != null && timelineRows() == 10);
        assertEquals("Front door", activity.getSupportActionBar().getTitle());

        // live stream
        activity.findViewById(R.id.button_live_stream_start).performClick();
        // camera::isStreaming reads the camera's side, so this confirms the start click reached
        // the camera and not only the buttons.
        await(camera::isStreaming);
        await(() -> activity.findViewById(R.id.button_live_stream_stop).isShown());
        activity.findViewById(R.id.button_live_stream_stop).performClick();
        await(() -> !camera.isStreaming());

        // sounds: the siren plays when its button is released
        View siren = activity.findViewById(R.id.police_siren_btn);
        // Both events share one down time and the point (1,1); the up comes 50 ms later, so it is
        // a release inside the button, and only then is the sound name awaited on the camera.
        long now = SystemClock.uptimeMillis();
        siren.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        siren.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> "police_siren".equals(camera.sound()));

        // the timeline pages on, then a recording plays
        RecyclerView timeline = timeline();
        // Scrolling 5000 pixels goes past the end of the ten rows; the count is then awaited at
        // 12, so reaching the end must load two more rows.
        timeline.scrollBy(0, 5000);
        await(() -> timelineRows() == 12);
        // timeline() is called again so the new rows are laid out; position 1 is the second row
        // and matches the camera's second event id for today, expected back as that id followed by
        // "@0".
        timeline().findViewHolderForAdapterPosition(1).itemView.performClick();
        String second = camera.eventIds(LocalDate.now().toString()).get(1);
        await(() -> (second + "@0").equals(camera.playback()));
        // Waits until the playback fragment is attached and the length view reads 0:21 for that
        // recording.
        await(() -> child(PlaybackRecordingFragment.TAG) != null && "0:21".equals(
                ((TextView) activity.findViewById(R.id.recording_length)).getText().toString()));

        activity.findViewById(R.id.button_recording_playback_go_live).performClick();
        // Going live must both bring back the live stream child and clear the camera's playback to
        // null.
        await(() -> child(LiveStreamFragment.TAG) != null && camera.playback() == null);
    }

    @Test
    public void inLandscapeTheTabsGoAndThePagerDoesNotSwipe() {
        setUpAndLogIn();
        start();
        await(() -> child(LiveStreamFragment.TAG) != null);
        TouchBlockingViewPager pager = activity.findViewById(R.id.view_pager);
        // In portrait a mostly horizontal drag is taken by the pager as a swipe.
        assertTrue(swipes(pager));

        android.content.res.Configuration landscape =
                new android.content.res.Configuration(activity.getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The copied configuration is handed to onConfigurationChanged directly, so the activity
        // is not recreated and the same pager instance is checked again.
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.findViewById(R.id.app_bar_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timeline_placeholder).getVisibility());
        assertFalse(swipes(pager));
    }

    private static boolean swipes(TouchBlockingViewPager pager) {
        long now = SystemClock.uptimeMillis();
        // The down at (300,100) and the move to (100,102) make a 200-pixel leftward drag with 2
        // pixels of vertical travel; the value returned for the move says whether the pager
        // claimed it. The up then ends the gesture so the next call starts fresh.
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        boolean intercepted = pager.onInterceptTouchEvent(
                MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 102, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 102, 0));
        return intercepted;
    }

    @Test
    public void deletesAnEventOfTheTimeline() {
        setUpAndLogIn();
        start();
        await(() -> timelineRows() == 10);
        // The first id is read before deleting, because afterwards index 0 holds a different
        // event.
        String first = camera.eventIds(LocalDate.now().toString()).get(0);
        // The row's accessory text opens a confirmation dialog, and its positive button confirms
        // the delete.
        timeline().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.timeline_events_item_accessory_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for the camera to drop the id first, then for the list to go from 10 rows to 9.
        await(() -> !camera.eventIds(LocalDate.now().toString()).contains(first));
        await(() -> timelineRows() == 9);
    }

    private int timelineRows() {
        RecyclerView timeline = activity.findViewById(R.id.whitelabel_timeline_recycler);
        // Returns -1 while the recycler or its adapter is missing, so awaits that compare row
        // counts keep polling instead of throwing.
        return timeline == null || timeline.getAdapter() == null ? -1 : timeline.getAdapter().getItemCount();
    }

    @Test
    public void asksForThePasswordAndRefusesAWrongOne() {
        // The camera has a password but the app holds none, so the dialog should open on its
        // existing-password page, child 1 of the flipper.
        setUpCamera();
        camera.setPassword(PASSWORD);
        start();
        await(() -> loginDialog() != null
                && ((ViewFlipper) loginDialog().getDialog().findViewById(R.id.switcher_wlc_login)).getDisplayedChild() == 1);
        AlertDialog dialog = (AlertDialog) loginDialog().getDialog();
        ((EditText) dialog.findViewById(R.id.edittext_existing_password)).setText("Wrong1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Could not log in to the camera".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal a toast shows and no ControlFragment exists; the same dialog stays
        // open and is reused below.
        assertNull(control());

        ((EditText) dialog.findViewById(R.id.edittext_existing_password)).setText(PASSWORD);
        ((CheckBox) dialog.findViewById(R.id.checkbox_save_existing_password)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> control() != null && loginDialog() == null);
        // Save was checked, so the repository now returns the accepted password.
        assertEquals(PASSWORD, repository().getSavedPassword().blockingGet());
    }

    @Test
    public void aNewCameraGetsItsPasswordThenShowsOfflineUntilRemoved() {
        // No password is set on the camera, so the dialog opens on its new-password page, child 2.
        setUpCamera();
        start();
        await(() -> loginDialog() != null
                && ((ViewFlipper) loginDialog().getDialog().findViewById(R.id.switcher_wlc_login)).getDisplayedChild() == 2);
        AlertDialog dialog = (AlertDialog) loginDialog().getDialog();
        TextInputLayout password = dialog.findViewById(R.id.textinputlayout_new_password);
        TextInputLayout confirmation = dialog.findViewById(R.id.textinputlayout_new_password_confirm);
        password.getEditText().setText(PASSWORD);
        confirmation.getEditText().setText("Secret124");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mismatch is caught inside the dialog: the error is set straight away and the camera
        // still has no password, so nothing was sent to it.
        assertEquals("The passwords do not match", confirmation.getError().toString());
        assertNull(camera.password());

        confirmation.getEditText().setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> PASSWORD.equals(camera.password()));
        // Once the password is set, the screen puts CameraOfflineFragment in its container and
        // hides the pager.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.offline_fragment_container)
                instanceof CameraOfflineFragment);
        assertFalse(activity.findViewById(R.id.view_pager).isShown());

        activity.findViewById(R.id.remove_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        // test() subscribes, and one error means the selected-camera lookup now fails, so removing
        // the camera cleared it from the repository.
        assertTrue(repository().getSelectedCamera().test().errorCount() == 1);
    }

    @Test
    public void quickSettingsChangeThePictureAndOpenTheActivityZones() {
        setUpAndLogIn();
        start();
        await(() -> child(LiveStreamFragment.TAG) != null);
        ((uk.co.lantenex.hive.camera.whitelabel.livestream.widget.CameraSettingsView)
                activity.findViewById(R.id.camera_settings_view)).setChecked(true);
        // The rotate preference is awaited until enabled before the flip button is used; the flip
        // must then reach the camera as flipHorizontal true.
        await(() -> activity.findViewById(R.id.rotate_image_pref) != null
                && activity.findViewById(R.id.rotate_image_pref).isEnabled());
        ((android.widget.RadioButton) activity.findViewById(R.id.horizontally_flipped_image_rb)).setChecked(true);
        await(() -> camera.settings().get("flipHorizontal").getAsBoolean());

        activity.findViewById(R.id.activity_zones_pref).performClick();
        // Robolectric records the started intent rather than launching it, so the next started
        // activity names ActivityZonesActivity while the quick settings fragment stays attached.
        assertEquals(uk.co.lantenex.hive.camera.whitelabel.activityzones.ActivityZonesActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(child(uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.LiveStreamSettingsFragment.TAG));
    }
}
