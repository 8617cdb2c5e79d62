/*
 * Connects each view field of PlaybackRecordingFragment to its view under the given root, and
 * clears those fields again on unbind. The constructor looks up each id in turn; a missing id, or
 * a view of the wrong type for the typed lookups, fails at once with a message naming the field.
 * Unbind nulls the same eleven fields and may run only once.
 */
package uk.co.lantenex.hive.camera.whitelabel.playback;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PlaybackRecordingFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; the null left behind is what marks the binding as cleared.
     */
    private PlaybackRecordingFragment target;

    public PlaybackRecordingFragment_ViewBinding(PlaybackRecordingFragment target, View source) {
        this.target = target;

        // Typed lookups check the view against the field's declared class, while plain View fields
        // use the untyped lookup.
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.switcher_recording_playback, "field 'mViewAnimator'", ViewAnimator.class);
        target.mLiveControls = Utils.findRequiredView(source, R.id.layout_recording_playback_controls, "field 'mLiveControls'");
        target.mCameraStreamViewParent = Utils.findRequiredViewAsType(source, R.id.camera_stream_view_frame, "field 'mCameraStreamViewParent'", ViewGroup.class);
        target.mPlayBtn = Utils.findRequiredView(source, R.id.button_recording_playback_play, "field 'mPlayBtn'");
        target.mPauseBtn = Utils.findRequiredView(source, R.id.button_recording_playback_pause, "field 'mPauseBtn'");
        target.mPrevBtn = Utils.findRequiredView(source, R.id.button_recording_playback_prev, "field 'mPrevBtn'");
        target.mNextBtn = Utils.findRequiredView(source, R.id.button_recording_playback_next, "field 'mNextBtn'");
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.recording_seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mRecordingPositionTextView = Utils.findRequiredViewAsType(source, R.id.recording_position, "field 'mRecordingPositionTextView'", TextView.class);
        target.mRecordingLengthTextView = Utils.findRequiredViewAsType(source, R.id.recording_length, "field 'mRecordingLengthTextView'", TextView.class);
        target.mGoLiveBtn = Utils.findRequiredViewAsType(source, R.id.button_recording_playback_go_live, "field 'mGoLiveBtn'", Button.class);
    }

    @Override
    public void unbind() {
        PlaybackRecordingFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mLiveControls = null;
        target.mCameraStreamViewParent = null;
        target.mPlayBtn = null;
        target.mPauseBtn = null;
        target.mPrevBtn = null;
        target.mNextBtn = null;
        target.mSeekBar = null;
        target.mRecordingPositionTextView = null;
        target.mRecordingLengthTextView = null;
        target.mGoLiveBtn = null;
    }
}
