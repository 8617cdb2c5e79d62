/*
 * Hosts the camera player as three child panes: a media pane holding either the live stream or a
 * recording playback, a timeline pane, and a settings pane that slides open on a back stack entry.
 * The activity calls the public methods to swap the media fragment or pass work to the timeline.
 * Each of these looks up its child by type in the child fragment manager and does nothing when
 * that child is absent. Orientation changes reach it from the activity; it hides the timeline in
 * landscape and passes the change on to the live stream fragment.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.livestream.LiveStreamFragment;
import uk.co.lantenex.hive.camera.whitelabel.playback.PlaybackRecordingFragment;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.LiveStreamSettingsFragment;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineFragment;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;

public class ControlFragment extends android.support.v4.app.Fragment implements CameraSettingsListener {

    public final static String TAG = "ControlFragment";

    /**
     * Its measured height also sets how tall the settings pane opens.
     */
    @BindView(R.id.timeline_placeholder)
    View mTimeLineFragmentPlaceholder;
    @BindView(R.id.media_stream_settings_placeholder)
    View mLiveStreamSettingsPlaceholder;

    public static ControlFragment newInstance() {
        return new ControlFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whitelabel_control, container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Children are created only on a fresh start; after recreation the child fragment manager
        // restores them, and adding new ones would put duplicates into the panes.
        if (savedInstanceState == null) {
            setupChildFragments();
        }
    }

    private void setupChildFragments() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Both panes are filled in one transaction, and the tags let later lookups by tag, such as
        // in onActivityResult, find them.
        ft.replace(R.id.media_stream_placeholder, LiveStreamFragment.newInstance(), LiveStreamFragment.TAG);
        ft.replace(R.id.timeline_placeholder, TimelineFragment.newInstance(), TimelineFragment.CLASS_NAME);
        ft.commit();
    }

    public void showLiveStream() {
        replaceMediaStream(LiveStreamFragment.newInstance(), LiveStreamFragment.TAG);
    }

    /**
     * Both flags are passed unchanged to PlaybackRecordingFragment.newInstance.
     */
    public void showPlayback(boolean startPlaying, boolean makeSilent) {
        replaceMediaStream(PlaybackRecordingFragment.newInstance(startPlaying, makeSilent),
                PlaybackRecordingFragment.TAG);
    }

    /**
     * Tells the timeline to go live; the activity's goLive calls this right after switching the
     * media pane back to the live stream.
     */
    public void refreshTimeline() {
        getTimelineFragments().ifPresent(TimelineFragment::goLive);
    }

    /**
     * Swaps whatever fragment holds the media pane for the given one in one committed transaction,
     * so the live stream and the playback never occupy the pane together.
     */
    private void replaceMediaStream(android.support.v4.app.Fragment fragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        android.support.v4.app.Fragment existing = fm.findFragmentById(R.id.media_stream_placeholder);
        if (existing != null) {
            ft.remove(existing);
        }
        ft.replace(R.id.media_stream_placeholder, fragment, tag);
        ft.commit();
    }

    public void enableTimelineControls() {
        // Calls the timeline's refreshTimeline; the activity's previous() leads here, while next()
        // leads to disableTimelineControls, which calls loadMoreEvents.
        getTimelineFragments().ifPresent(TimelineFragment::refreshTimeline);
    }

    public void disableTimelineControls() {
        getTimelineFragments().ifPresent(TimelineFragment::loadMoreEvents);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // For example, rotating to landscape sets the timeline placeholder GONE, and rotating back
        // to portrait makes it VISIBLE again.
        mTimeLineFragmentPlaceholder.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        getLiveStreamFragments().ifPresent(liveStreamFragment ->
                liveStreamFragment.onConfigurationChanged(newConfig));
    }

    @Override
    public void showLiveStreamSettings() {
        // The settings fragment goes onto a back stack entry so that popLastFragment can remove
        // it; the pane then grows from zero to the timeline pane's current measured height.
        getChildFragmentManager().beginTransaction()
                .add(R.id.media_stream_settings_placeholder,
                        LiveStreamSettingsFragment.newInstance(),
                        LiveStreamSettingsFragment.TAG)
                .addToBackStack(LiveStreamSettingsFragment.TAG)
                .commit();
        AnimationLoader.animateHeight(mLiveStreamSettingsPlaceholder, 0, mTimeLineFragmentPlaceholder.getMeasuredHeight());
    }

    @Override
    public void toggleLiveStreamSettings(boolean collapse) {
        if (!getLiveStreamSettingsFragments().isPresent()) {
            // nothing to do when no settings fragment is shown
            return;
        }
        // Collapsing waits for the shrink animation to end before popping, so the settings
        // fragment stays visible while the pane closes; otherwise it is popped at once.
        if (collapse) {
            AnimationLoader.animateHeight(mLiveStreamSettingsPlaceholder, mLiveStreamSettingsPlaceholder.getMeasuredHeight(), 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    popLastFragment();
                }
            });
        } else {
            popLastFragment();
        }
    }

    /**
     * Pops only the newest back stack entry, and in this class only showLiveStreamSettings adds
     * entries; with an empty back stack it does nothing.
     */
    private void popLastFragment() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            // pops the top back stack entry inclusively
            getChildFragmentManager().popBackStack(getChildFragmentManager().getBackStackEntryAt(count - 1).getId(),
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, and the child is found by the tag it was added with;
        // afterwards the activity returns to following the sensor, the same setting page 0 of the
        // pager uses.
        if (requestCode == 0) {
            // forward the result to the live stream fragment while locked to portrait
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getChildFragmentManager().findFragmentByTag(LiveStreamFragment.TAG).onActivityResult(requestCode, resultCode, data);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Each of these lookups scans the child fragments and returns the first one of the wanted
     * type, or an empty Optional when none is attached.
     */
    private Optional<LiveStreamFragment> getLiveStreamFragments() {
        return Stream.of(getChildFragmentManager().getFragments())
                .filter(frag -> frag instanceof LiveStreamFragment)
                .findFirst()
                .flatMap(liveStreamFrag -> Optional.of((LiveStreamFragment) liveStreamFrag));
    }

    private Optional<TimelineFragment> getTimelineFragments() {
        return Stream.of(getChildFragmentManager().getFragments())
                .filter(frag -> frag instanceof TimelineFragment)
                .findFirst()
                .flatMap(timeline -> Optional.of((TimelineFragment) timeline));
    }

    private Optional<LiveStreamSettingsFragment> getLiveStreamSettingsFragments() {
        return Stream.of(getChildFragmentManager().getFragments())
                .filter(frag -> frag instanceof LiveStreamSettingsFragment)
                .findFirst()
                .flatMap(settingsFragment -> Optional.of((LiveStreamSettingsFragment) settingsFragment));
    }
}
