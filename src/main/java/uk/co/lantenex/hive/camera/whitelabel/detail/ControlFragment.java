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

import com.a.a.g_2;
import com.a.a.h_2;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.livestream.LiveStreamFragment;
import uk.co.lantenex.hive.camera.whitelabel.playback.PlaybackRecordingFragment;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.LiveStreamSettingsFragment;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineFragment;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;

public class ControlFragment extends android.support.v4.app.Fragment implements CameraSettingsListener {

    public final static String TAG = "ControlFragment";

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
        if (savedInstanceState == null) {
            setupChildFragments();
        }
    }

    private void setupChildFragments() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.b(R.id.media_stream_placeholder, LiveStreamFragment.newInstance(), LiveStreamFragment.TAG);
        ft.b(R.id.timeline_placeholder, TimelineFragment.newInstance(), TimelineFragment.CLASS_NAME);
        ft.d();
    }

    public void showLiveStream() {
        replaceMediaStream(LiveStreamFragment.newInstance(), LiveStreamFragment.TAG);
    }

    public void showPlayback(boolean startPlaying, boolean makeSilent) {
        replaceMediaStream(PlaybackRecordingFragment.newInstance(startPlaying, makeSilent),
                PlaybackRecordingFragment.TAG);
    }

    public void refreshTimeline() {
        getTimelineFragments().a(TimelineFragment::goLive);
    }

    private void replaceMediaStream(android.support.v4.app.Fragment fragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        android.support.v4.app.Fragment existing = fm.a(R.id.media_stream_placeholder);
        if (existing != null) {
            ft.a(existing);
        }
        ft.b(R.id.media_stream_placeholder, fragment, tag);
        ft.d();
    }

    public void enableTimelineControls() {
        getTimelineFragments().a(TimelineFragment::refreshTimeline);
    }

    public void disableTimelineControls() {
        getTimelineFragments().a(TimelineFragment::loadMoreEvents);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mTimeLineFragmentPlaceholder.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        getLiveStreamFragments().a(liveStreamFragment ->
                liveStreamFragment.onConfigurationChanged(newConfig));
    }

    @Override
    public void showLiveStreamSettings() {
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
        if (!getLiveStreamSettingsFragments().c()) {
            // nothing to do when no settings fragment is shown
            return;
        }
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

    private void popLastFragment() {
        int count = getChildFragmentManager().e();
        if (count > 0) {
            // pops the top back stack entry inclusively
            getChildFragmentManager().a(getChildFragmentManager().b(count - 1).a(),
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // forward the result to the live stream fragment while locked to portrait
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getChildFragmentManager().a(LiveStreamFragment.TAG).a(requestCode, resultCode, data);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private g_2<LiveStreamFragment> getLiveStreamFragments() {
        return h_2.a(getChildFragmentManager().f())
                .a(frag -> frag instanceof LiveStreamFragment)
                .i()
                .b(liveStreamFrag -> g_2.a((LiveStreamFragment) liveStreamFrag));
    }

    private g_2<TimelineFragment> getTimelineFragments() {
        return h_2.a(getChildFragmentManager().f())
                .a(frag -> frag instanceof TimelineFragment)
                .i()
                .b(timeline -> g_2.a((TimelineFragment) timeline));
    }

    private g_2<LiveStreamSettingsFragment> getLiveStreamSettingsFragments() {
        return h_2.a(getChildFragmentManager().f())
                .a(frag -> frag instanceof LiveStreamSettingsFragment)
                .i()
                .b(settingsFragment -> g_2.a((LiveStreamSettingsFragment) settingsFragment));
    }
}
