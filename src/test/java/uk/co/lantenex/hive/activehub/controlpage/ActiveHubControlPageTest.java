package uk.co.lantenex.hive.activehub.controlpage;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHubTest;
import uk.co.lantenex.hive.activehub.controlpage.audio.ActiveHubAudioPlayerFragment;
import uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing.AnalyticsShareBottomSheetFragment;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Active Hub's page: its status, the sounds it heard, playing them, marking and deleting them. */
public class ActiveHubControlPageTest extends ActiveHubTest {

    /** Stands in for the app's shell, which shows the page as the Active Hub's screen (until the shell is joined). */
    public static class Shell extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_active_hub_onboarding);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.active_hub_onboarding_container, new ActiveHubControlPageFragment()).commitNow();
        }
    }

    private String hubId;
    private String glass;
    private String dog;
    private Shell shell;

    @Before
    public void hubHeardSounds() {
        hubId = cloud.addActiveHub("00:1E:5E:0A:11:22", "COMPLETE");
        long now = System.currentTimeMillis();
        glass = cloud.addHubEvent(hubId, "GLASS_BREAK", now - 300000, cloud.url("/clips/glass.aac"), 4000);
        dog = cloud.addHubEvent(hubId, "DOG_BARK", now - 7200000, cloud.url("/clips/dog.aac"), 65000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cloud.url("/clips/glass.aac")),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        loadHome();
    }

    @After
    public void forgetHub() {
        cloud.removeActiveHub(hubId);
    }

    private ListView sounds() {
        return shell.findViewById(R.id.active_hub_sound_list);
    }

    private void open() {
        shell = Robolectric.buildActivity(Shell.class).setup().get();
        await(() -> sounds().getCount() == 2 && !text(shell.getWindow().getDecorView(), R.id.current_status).isEmpty());
    }

    private View row(int position) {
        ListView list = sounds();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private DialogFragment dialog(String tag) {
        await(() -> shell.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) shell.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTheLastSoundAndPlaysTheClips() {
        open();
        View page = shell.getWindow().getDecorView();
        assertEquals(shell.getString(R.string.active_hub_glass_activity), text(page, R.id.current_status));

        org.robolectric.Shadows.shadowOf(sounds()).performItemClick(0);
        settle();
        assertTrue(text(page, R.id.song_title_textview).startsWith("Glass breaking at "));
        assertEquals("0:04", text(page, R.id.song_length_textview));
        assertTrue(shell.findViewById(R.id.play_button).isActivated());
        assertFalse(shell.findViewById(R.id.previous_media_image).isEnabled());

        shell.findViewById(R.id.play_button).performClick();
        assertFalse(shell.findViewById(R.id.play_button).isActivated());

        shell.findViewById(R.id.close_button).performClick();
        settle();
        assertEquals(View.GONE, shell.findViewById(R.id.active_hub_audio_player_container).getVisibility());
    }

    @Test
    public void saysWhenAClipCannotBePlayed() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(cloud.url("/clips/dog.aac")), new IOException("gone"));
        open();
        org.robolectric.Shadows.shadowOf(sounds()).performItemClick(0);
        settle();
        shell.findViewById(R.id.next_media_image).performClick();
        settle();
        View page = shell.getWindow().getDecorView();
        assertTrue(text(page, R.id.song_title_textview).startsWith("Dog barking at "));
        assertEquals(shell.getString(R.string.active_hub_audio_clip_unavailable), text(page, R.id.song_length_textview));
        assertFalse(shell.findViewById(R.id.play_button).isEnabled());
        assertFalse(shell.findViewById(R.id.next_media_image).isEnabled());
    }

    @Test
    public void marksASoundAsksToShareClipsAndDeletesOne() {
        open();
        row(0).findViewById(R.id.active_hub_sound_correct).performClick();
        DialogFragment correct = dialog(ActiveHubDialogFragment.TAG);
        assertEquals(shell.getString(R.string.active_hub_correct_sound_dialog_title), text(correct.getView(), R.id.title));
        correct.getView().findViewById(R.id.ok_button).performClick();
        await(() -> cloud.hubEvent(glass).has("feedback"));
        assertEquals("CORRECT", cloud.hubEvent(glass).get("feedback").getAsString());

        DialogFragment share = dialog(AnalyticsShareBottomSheetFragment.TAG);
        share.getDialog().findViewById(R.id.share_clips_button).performClick();
        await(() -> cloud.attribute(hubId, "shareSoundClips") != null);
        assertTrue(cloud.attribute(hubId, "shareSoundClips").getAsBoolean());

        row(1).findViewById(R.id.active_hub_sound_delete).performClick();
        settle();
        DialogFragment delete = (DialogFragment) shell.getSupportFragmentManager()
                .findFragmentByTag(ActiveHubDialogFragment.TAG);
        assertEquals(shell.getString(R.string.active_hub_delete_sound_dialog_title), text(delete.getView(), R.id.title));
        delete.getView().findViewById(R.id.ok_button).performClick();
        await(() -> sounds().getCount() == 1);
        assertNull(cloud.hubEvent(dog));
        assertNotNull(cloud.hubEvent(glass));
    }
}
