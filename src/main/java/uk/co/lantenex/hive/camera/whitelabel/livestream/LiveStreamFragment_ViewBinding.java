/*
 * Looks up the nine views of the live stream layout by resource id and assigns them to the
 * fragment's package-visible fields, then nulls them on unbind. The typed lookups also check the
 * view's class, so a layout whose ids hold different widget types fails at bind time with an error
 * naming the field. Binding throws on a missing id before the fragment can use any of these
 * fields.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.common.widget.TwoWayAudioView;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.CameraSettingsView;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.PlaySoundViewGroup;

public class LiveStreamFragment_ViewBinding implements Unbinder {

    private LiveStreamFragment target;

    public LiveStreamFragment_ViewBinding(LiveStreamFragment target, View source) {
        this.target = target;
        // Typed as a ViewGroup because the fragment adds the stream view into this frame.
        target.mCameraStreamViewParent = Utils.findRequiredViewAsType(source, R.id.camera_stream_view_frame, "field 'mCameraStreamViewParent'", ViewGroup.class);
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.switcher_live_stream, "field 'mViewAnimator'", ViewAnimator.class);
        // mLiveControls and mSoundViewGroupOpenBtn are fetched as plain Views, so no class check
        // is made for them.
        target.mLiveControls = Utils.findRequiredView(source, R.id.layout_live_stream_controls, "field 'mLiveControls'");
        target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.button_live_stream_start, "field 'mStartBtn'", Button.class);
        target.mStopBtn = Utils.findRequiredViewAsType(source, R.id.button_live_stream_stop, "field 'mStopBtn'", Button.class);
        target.mCameraSettingsView = Utils.findRequiredViewAsType(source, R.id.camera_settings_view, "field 'mCameraSettingsView'", CameraSettingsView.class);
        target.mSoundViewGroupOpenBtn = Utils.findRequiredView(source, R.id.sound_view_group_open_btn, "field 'mSoundViewGroupOpenBtn'");
        target.mPlaySoundViewGroup = Utils.findRequiredViewAsType(source, R.id.play_sound_view_group, "field 'mPlaySoundViewGroup'", PlaySoundViewGroup.class);
        target.mTwoWayAudio = Utils.findRequiredViewAsType(source, R.id.two_way_audio_view, "field 'mTwoWayAudio'", TwoWayAudioView.class);
    }

    @Override
    public void unbind() {
        LiveStreamFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run, and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCameraStreamViewParent = null;
        target.mViewAnimator = null;
        target.mLiveControls = null;
        target.mStartBtn = null;
        target.mStopBtn = null;
        target.mCameraSettingsView = null;
        target.mSoundViewGroupOpenBtn = null;
        target.mPlaySoundViewGroup = null;
        target.mTwoWayAudio = null;
    }
}
