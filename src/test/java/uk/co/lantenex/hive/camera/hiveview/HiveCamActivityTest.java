/*
 * Drives the camera page in Robolectric against the camera services of the HiveCloud instance
 * signed in before each test. The tests cover live view with two-way talk and the monitoring mode,
 * renaming and deleting a recording, the cloud storage offer, saving a moments photo and playing a
 * recording. openPage builds HiveCamActivity for HiveCloud.CAMERA and waits for the stream
 * fragment. sheet and the tests then dig down from that fragment by tag to reach child fragments
 * and dialogs. rows and row map the cloud's current event list to timeline positions, so
 * assertions follow the data after renames and deletions rather than fixed indexes.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.laidOut;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;


@RunWith(RobolectricTestRunner.class)
public class HiveCamActivityTest {

    /**
     * Reread by rows, row and the assertions, so each check sees the events as they stand after
     * any rename or delete.
     */
    private HiveCloud cloud;
    /**
     * Null until openPage runs, for example when setUp fails, which is why tearDown checks it.
     */
    private ActivityController<HiveCamActivity> controller;

    @Before
    public void setUp() throws Exception {
        cloud = signIn();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the activity down to destroy so its work is wound down before the next test
            // starts.
            controller.pause().stop().destroy();
        }
    }

    private HiveCamActivity openPage() {
        controller = Robolectric.buildActivity(HiveCamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiveCamActivity.class).putExtra("NODE_ID", HiveCloud.CAMERA)
                        .putExtra("FRAGMENT_TITLE_EXTRA", "Hive View")).setup();
        // The tests and sheet find the stream fragment by this tag, and would get null before it
        // is attached.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(HiveCamStreamFragment.TAG) != null);
        return controller.get();
    }

    /** The timeline's rows: the cloud storage offer (the user has no plan), the day's header and the camera's events. */
    private int rows() {
        // Example: with three events this gives 5, with the offer at row 0, the header at row 1
        // and the events at rows 2 to 4.
        return cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID).size() + 2;
    }

    private int row(String eventId) {
        java.util.List<com.google.gson.JsonObject> list = cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("eventId").getAsString().equals(eventId)) {
                // The position follows the cloud's list order shifted past the two leading rows,
                // so the event at list index 2 lands in row 4.
                return i + 2;
            }
        }
        // An unknown id fails the test with the id as its message, rather than handing back a
        // wrong position.
        throw new AssertionError(eventId);
    }

    @Test
    public void talksThroughTheCameraAndSwitchesItsMonitoringOff() {
        // The microphone feature is declared before the page is built, so it is in place from the
        // activity's creation onward.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        HiveCamActivity activity = openPage();
        activity.findViewById(R.id.hivecam_go_live_button).performClick();
        await(() -> activity.findViewById(R.id.hivecam_stop_button).getVisibility() == View.VISIBLE);
        uk.co.lantenex.hive.camera.common.widget.TwoWayAudioView talk = activity.findViewById(R.id.two_way_audio_view);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The await below sends a fresh ACTION_DOWN at (1,1) to this view each time it checks, and
        // passes only once the view consumes it and the talk view reports recording.
        View wave = activity.findViewById(R.id.sound_wave_view);
        // the press talks once the camera said it can talk back (its capabilities load beside the stream)
        await(() -> wave.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0))
                && talk.isRecording());

        // Live view is stopped before the mode is switched, and the new mode is read back from the
        // cloud, so the request must have reached it.
        activity.findViewById(R.id.hivecam_stop_button).performClick();
        activity.findViewById(R.id.hivecam_mode_button).performClick();
        await(() -> "DISARMED".equals(cloud.cameraServices().mode(HiveCloud.CAMERA_HARDWARE_ID)));
        // The on-screen label must then show the disarmed text as well.
        await(() -> activity.getString(R.string.hivecam_monitoring_disarmed_button)
                .equals(((android.widget.TextView) activity.findViewById(R.id.hivecam_offline)).getText().toString()));
    }

    @Test
    public void renamesAndDeletesARecording() {
        HiveCamActivity activity = openPage();
        RecyclerView events = activity.findViewById(R.id.hivecam_events_list);
        // Waits for the full timeline, so the row positions used below match adapter positions.
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == rows());
        // getChildAt indexes laid-out child views, which equal adapter positions only while the
        // list starts at its first row and the wanted row is on screen.
        laidOut(events).getChildAt(row("event-3")).findViewById(R.id.timeline_events_overflow_button).performClick();
        // The sheet sits three fragment managers deep; both the sheet and its dialog must exist
        // before the rename option can be clicked.
        await(() -> sheet(activity) != null && sheet(activity).getDialog() != null);
        sheet(activity).getDialog().findViewById(R.id.fragment_hivecam_overflow_rename).performClick();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog rename = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The name field is found by walking the dialog's view tree for its first EditText.
        android.widget.EditText name = (android.widget.EditText) rename.findViewById(android.R.id.custom) == null
                ? findEditText(rename.getWindow().getDecorView()) : null;
        name.setText("Postman");
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // row(...) - 2 turns the row back into a list index. The name is a JSON element whose
        // string form carries quotes, hence contains rather than equals. String.valueOf turns a
        // missing name into "null", so the wait keeps polling instead of throwing.
        await(() -> String.valueOf(cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID).get(row("event-3") - 2).get("name")).contains("Postman"));

        laidOut(events).getChildAt(row("event-3")).findViewById(R.id.timeline_events_overflow_button).performClick();
        // Also waits for the sheet to be resumed, so the delete click goes to a sheet that is up.
        await(() -> sheet(activity) != null && sheet(activity).getDialog() != null && sheet(activity).isResumed());
        // Taken before the click, so the wait checks that exactly one event was removed.
        int before0 = cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID).size();
        sheet(activity).getDialog().findViewById(R.id.fragment_hivecam_overflow_delete).performClick();
        await(() -> cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID).size() == before0 - 1);
        // rows() is recomputed from the shortened list, so the timeline must lose a row too.
        await(() -> events.getAdapter().getItemCount() == rows());
    }

    /**
     * Depth-first search: returns the first EditText in child order, or null when the tree holds
     * none.
     */
    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.support.design.widget.BottomSheetDialogFragment sheet(HiveCamActivity activity) {
        // Walks from the activity to the stream fragment, then the events fragment, then the
        // overflow sheet in the events fragment's child manager. It returns null while no sheet is
        // added, and fails if either fragment is not attached, so it is only called after
        // openPage.
        HiveCamStreamFragment stream = (HiveCamStreamFragment) activity.getSupportFragmentManager().findFragmentByTag(HiveCamStreamFragment.TAG);
        android.support.v4.app.Fragment events = stream.getChildFragmentManager().findFragmentByTag(
                uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment.TAG);
        return (android.support.design.widget.BottomSheetDialogFragment) events.getChildFragmentManager()
                .findFragmentByTag(uk.co.lantenex.hive.camera.hiveview.hls.HlsOverflowOptionsBottomSheetFragment.TAG);
    }

    @Test
    public void theCloudStorageOfferOpensItsPlansPage() {
        HiveCamActivity activity = openPage();
        RecyclerView events = activity.findViewById(R.id.hivecam_events_list);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == rows());
        // Row 0 is the cloud storage offer, since the user has no plan.
        laidOut(events).getChildAt(0).findViewById(R.id.cloud_storage_banner_learn_more_button).performClick();
        // The promotion dialog is added to the events fragment's child manager under its class
        // name, so both are needed to find it.
        android.support.v4.app.FragmentManager timeline = ((HiveCamStreamFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HiveCamStreamFragment.TAG)).getChildFragmentManager().findFragmentByTag(
                uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment.TAG).getChildFragmentManager();
        String tag = uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion.PromotionDialogFragment.class.getName();
        // Waits until the dialog is showing, not merely added, before its views are read.
        await(() -> timeline.findFragmentByTag(tag) != null && ((android.support.v4.app.DialogFragment) timeline
                .findFragmentByTag(tag)).getDialog().isShowing());
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) timeline.findFragmentByTag(tag)).getDialog();
        assertEquals(activity.getString(R.string.promotion_cloud_storage_title),
                ((android.widget.TextView) dialog.findViewById(R.id.promotion_title)).getText().toString());
        assertEquals("From £4.99 a month",
                ((android.widget.TextView) dialog.findViewById(R.id.promotion_price_text)).getText().toString());
        dialog.findViewById(R.id.learn_more_button).performClick();
        // The shadow records the VIEW intent instead of launching anything, so its action and URL
        // can be checked.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.promotion_cloud_storage_url), opened.getDataString());
    }

    @Test
    public void savesAMomentsPhotoAndExplainsADownloadError() {
        // Granted before the page opens, so the save can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HiveCamActivity activity = openPage();
        RecyclerView events = activity.findViewById(R.id.hivecam_events_list);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == rows());
        // Selecting event-2 switches the page to its moments view.
        laidOut(events).getChildAt(row("event-2")).performClick();
        await(() -> activity.findViewById(R.id.hivecam_moments_layout).getVisibility() == View.VISIBLE);
        HiveCamStreamFragment stream = (HiveCamStreamFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HiveCamStreamFragment.TAG);
        // The long press is invoked on the fragment directly rather than through a touch gesture.
        stream.onLongPress();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(DownloadMomentsPhotoDialogFragment.TAG) != null);
        ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DownloadMomentsPhotoDialogFragment.TAG)).getDialog().findViewById(R.id.save_image_button).performClick();
        java.io.File photos = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Hive");
        // list() is null until the Hive folder exists, and exactly one saved file is expected.
        await(() -> photos.list() != null && photos.list().length == 1);
        // The file name carries the event id after the moments_ prefix.
        assertTrue(photos.list()[0].startsWith("moments_event-2_"));

        // Called directly, and its dialog is looked up in the stream fragment's child manager.
        stream.showDownloadError();
        await(() -> stream.getChildFragmentManager().findFragmentByTag(
                uk.co.lantenex.hive.camera.hiveview.hls.HlsEventOperationDialogFragment.TAG) != null);
        android.app.Dialog error = ((android.support.v4.app.DialogFragment) stream.getChildFragmentManager().findFragmentByTag(
                uk.co.lantenex.hive.camera.hiveview.hls.HlsEventOperationDialogFragment.TAG)).getDialog();
        assertEquals(activity.getString(R.string.hivecam_hls_download_error_title),
                ((android.widget.TextView) error.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void showsTheCameraAndItsRecordings() {
        HiveCamActivity activity = openPage();
        RecyclerView events = activity.findViewById(R.id.hivecam_events_list);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == rows());

        // live: the app answers the camera's offer and shows the stream with its stop button
        activity.findViewById(R.id.hivecam_go_live_button).performClick();
        // A non-empty answer list shows the app replied to the camera's offer before the stream is
        // checked.
        await(() -> !cloud.cameraServices().sessionAnswers().isEmpty());
        await(() -> activity.findViewById(R.id.hivecam_stop_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hivecam_livestream_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_way_audio_view).getVisibility());

        // a recording: the player loads its playlist from the event history service
        events.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Together with the measure call above, this lays the list out at 1080x1920 so getChildAt
        // has rows to return.
        events.layout(0, 0, 1080, 1920);
        // List index 0 maps to row 2.
        String first = cloud.cameraServices().events(HiveCloud.CAMERA_HARDWARE_ID).get(0).get("eventId").getAsString();
        events.getChildAt(row(first)).performClick();
        com.google.android.exoplayer2.ui.PlayerView player = activity.findViewById(R.id.hivecam_hls_exoplayer);
        await(() -> player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null);
        // The expected playlist URL is built from the domain, the camera's hardware id and the
        // event id.
        assertEquals("https://event-history-service." + HiveCloud.DOMAIN + "/v1/events/cameras/" + HiveCloud.CAMERA_HARDWARE_ID
                + "/" + first + "/playlist.m3u8", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // The live view's stop button is hidden while a recording plays.
        assertEquals(View.GONE, activity.findViewById(R.id.hivecam_stop_button).getVisibility());
    }
}
