/*
 * Drives the Active Hub page end to end. Before each test, a hub with two heard sounds is added to
 * the cloud. Each test then opens the bottom drawer shell, reaches the hub's page through the
 * event bus and checks one area. These are the status, playing clips, a clip that fails to load,
 * marking a sound, sharing clips and deleting one. Outcomes are read both from the views and from
 * what the cloud records.
 */
package uk.co.lantenex.hive.activehub.controlpage;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHubTest;
import uk.co.lantenex.hive.activehub.controlpage.audio.ActiveHubAudioPlayerFragment;
import uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing.AnalyticsShareBottomSheetFragment;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.dashboard.OpenDeviceDetailsEvent;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Active Hub's page: its status, the sounds it heard, playing them, marking and deleting them. */
public class ActiveHubControlPageTest extends ActiveHubTest {

    /**
     * Ids the cloud returned for the hub and its two events, used later to check what the page
     * sent back.
     */
    private String hubId;
    private String glass;
    private String dog;
    private HiveBottomDrawerActivity shell;

    @Before
    public void hubHeardSounds() {
        hubId = cloud.addActiveHub("00:1E:5E:0A:11:22", "COMPLETE");
        long now = System.currentTimeMillis();
        // The glass break is 300000 ms (five minutes) old and the dog bark 7200000 ms (two hours),
        // so glass is newer. The tests expect glass at position 0.
        glass = cloud.addHubEvent(hubId, "GLASS_BREAK", now - 300000, cloud.url("/clips/glass.aac"), 4000);
        dog = cloud.addHubEvent(hubId, "DOG_BARK", now - 7200000, cloud.url("/clips/dog.aac"), 65000);
        // Only the glass clip gets media info: a 4000 ms duration with no preparation delay, which
        // the player shows as 0:04.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cloud.url("/clips/glass.aac")),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Called after the hub and events are added, so the reload includes them.
        reloadNodes();
    }

    private ListView sounds() {
        return shell.findViewById(R.id.active_hub_sound_list);
    }

    /** Opens the shell and the hub's page in it, as a tap on the hub does. */
    private void open() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the waits below.
        shell = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                HiveBottomDrawerActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        await(() -> shell.getCurrentFragment() instanceof DashboardHomeFragment);
        // Navigation goes through the event bus, with a drawer item built for the hub id.
        EventBus.post(new OpenDeviceDetailsEvent(DrawerMenuItem.forDevice(hubId, "Hub 360", DrawerMenuItem.DeviceType.ACTIVE_HUB)));
        await(() -> shell.getCurrentFragment() instanceof ActiveHubControlPageFragment);
        // Waits until both sounds are listed and the status text is filled, so each test starts
        // from a loaded page.
        await(() -> sounds().getCount() == 2 && !text(shell.getWindow().getDecorView(), R.id.current_status).isEmpty());
    }

    private View row(int position) {
        ListView list = sounds();
        // A ListView makes its row views only when laid out, so it is measured and laid out at
        // 1080 by 1920 first. Without that, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private DialogFragment dialog(String tag) {
        // Waits for the fragment to be added, then looks it up again. The cast fails if the tag
        // belongs to something other than a DialogFragment.
        await(() -> shell.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) shell.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTheLastSoundAndPlaysTheClips() {
        open();
        View page = shell.getWindow().getDecorView();
        // The status names the newest sound, the glass break.
        assertEquals(shell.getString(R.string.active_hub_glass_activity), text(page, R.id.current_status));

        org.robolectric.Shadows.shadowOf(sounds()).performItemClick(0);
        deliver();
        assertTrue(text(page, R.id.song_title_textview).startsWith("Glass breaking at "));
        assertEquals("0:04", text(page, R.id.song_length_textview));
        assertTrue(shell.findViewById(R.id.play_button).isActivated());
        // The first clip has no predecessor, so previous is disabled.
        assertFalse(shell.findViewById(R.id.previous_media_image).isEnabled());

        // Clicking play while the clip is playing pauses it, which clears the activated state.
        shell.findViewById(R.id.play_button).performClick();
        assertFalse(shell.findViewById(R.id.play_button).isActivated());

        shell.findViewById(R.id.close_button).performClick();
        deliver();
        assertEquals(View.GONE, shell.findViewById(R.id.active_hub_audio_player_container).getVisibility());
    }

    @Test
    public void saysWhenAClipCannotBePlayed() {
        // Makes loading the dog clip throw, so moving to the second clip shows the unavailable
        // text and disables play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(cloud.url("/clips/dog.aac")), new IOException("gone"));
        open();
        org.robolectric.Shadows.shadowOf(sounds()).performItemClick(0);
        deliver();
        shell.findViewById(R.id.next_media_image).performClick();
        deliver();
        View page = shell.getWindow().getDecorView();
        assertTrue(text(page, R.id.song_title_textview).startsWith("Dog barking at "));
        assertEquals(shell.getString(R.string.active_hub_audio_clip_unavailable), text(page, R.id.song_length_textview));
        assertFalse(shell.findViewById(R.id.play_button).isEnabled());
        // Next is disabled because the dog bark is the last of the two clips.
        assertFalse(shell.findViewById(R.id.next_media_image).isEnabled());
    }

    @Test
    public void marksASoundAsksToShareClipsAndDeletesOne() {
        open();
        row(0).findViewById(R.id.active_hub_sound_correct).performClick();
        DialogFragment correct = dialog(ActiveHubDialogFragment.TAG);
        assertEquals(shell.getString(R.string.active_hub_correct_sound_dialog_title), text(correct.getView(), R.id.title));
        correct.getView().findViewById(R.id.ok_button).performClick();
        // Marking row 0 correct and confirming stores CORRECT as the glass event's feedback in the
        // cloud.
        await(() -> cloud.hubEvent(glass).has("feedback"));
        assertEquals("CORRECT", cloud.hubEvent(glass).get("feedback").getAsString());

        // After the feedback the page offers clip sharing, and accepting sets the hub's
        // shareSoundClips attribute to true.
        DialogFragment share = dialog(AnalyticsShareBottomSheetFragment.TAG);
        share.getDialog().findViewById(R.id.share_clips_button).performClick();
        await(() -> cloud.attribute(hubId, "shareSoundClips") != null);
        assertTrue(cloud.attribute(hubId, "shareSoundClips").getAsBoolean());

        // Row 1 is the older dog bark, and deleting it leaves only the glass event, both on screen
        // and in the cloud.
        row(1).findViewById(R.id.active_hub_sound_delete).performClick();
        deliver();
        DialogFragment delete = (DialogFragment) shell.getSupportFragmentManager()
                .findFragmentByTag(ActiveHubDialogFragment.TAG);
        assertEquals(shell.getString(R.string.active_hub_delete_sound_dialog_title), text(delete.getView(), R.id.title));
        delete.getView().findViewById(R.id.ok_button).performClick();
        await(() -> sounds().getCount() == 1);
        assertNull(cloud.hubEvent(dog));
        assertNotNull(cloud.hubEvent(glass));
    }
}
