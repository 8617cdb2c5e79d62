/*
 * Connects the stream fragment's view fields to the views of its inflated layout, and lets them go
 * again. The constructor first lets the base binding fill the base fragment's fields, then looks
 * up each view by its id. unbind() clears this class's fields and then calls the base class. The
 * two calls form a pair, and unbind may run only once per binding.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.view.View;
import android.opengl.GLSurfaceView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.camera.common.widget.TwoWayAudioView;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsSimpleExoPlayerView;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsTimeBar;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

/**
 * The view binding ButterKnife's processor writes for {@link HiveCamStreamFragment} (the slice lacks it).
 */
public class HiveCamStreamFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  /**
   * The fragment being bound. It becomes null once unbind() has run, which is how a second unbind
   * is detected.
   */
  private HiveCamStreamFragment target;

  public HiveCamStreamFragment_ViewBinding(HiveCamStreamFragment target, View source) {
    // The base binding runs first, so the base fragment's fields are set before these.
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout has no view with that id, and the quoted text names the
    // field in that error. Plain lookups keep the field as a View, while the AsType ones also cast
    // to the given class and fail if the view has another type.
    target.mVeil = Utils.findRequiredView(source, R.id.hivecam_veil, "field 'mVeil'");
    target.mStopButton = Utils.findRequiredViewAsType(source, R.id.hivecam_stop_button, "field 'mStopButton'", Button.class);
    target.mParentStreamLayout = Utils.findRequiredView(source, R.id.hivecam_stream_parent_layout, "field 'mParentStreamLayout'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.hivecam_streaming_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTwoWayAudio = Utils.findRequiredViewAsType(source, R.id.two_way_audio_view, "field 'mTwoWayAudio'", TwoWayAudioView.class);
    target.mErrorLayout = Utils.findRequiredView(source, R.id.hivecam_stream_error, "field 'mErrorLayout'");
    target.mRetryButton = Utils.findRequiredView(source, R.id.hivecam_stream_retry_button, "field 'mRetryButton'");
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.hivecam_stream_error_text, "field 'mErrorText'", TextView.class);
    target.mOffline = Utils.findRequiredViewAsType(source, R.id.hivecam_offline, "field 'mOffline'", TextView.class);
    target.mLiveStreamLayout = Utils.findRequiredView(source, R.id.hivecam_livestream_layout, "field 'mLiveStreamLayout'");
    // The live stream surface must be a GLSurfaceView in the layout, or this cast fails.
    target.mLiveStreamSurfaceView = Utils.findRequiredViewAsType(source, R.id.hivecam_livestream_surface_view, "field 'mLiveStreamSurfaceView'", GLSurfaceView.class);
    target.mLiveStreamSurfaceFooter = Utils.findRequiredView(source, R.id.hivecam_livestream_surface_footer, "field 'mLiveStreamSurfaceFooter'");
    target.mGoLiveButton = Utils.findRequiredViewAsType(source, R.id.hivecam_go_live_button, "field 'mGoLiveButton'", Button.class);
    target.mHlsGoLiveButton = Utils.findRequiredViewAsType(source, R.id.hivecam_hls_go_live_button, "field 'mHlsGoLiveButton'", Button.class);
    target.mHlsVideoLayout = Utils.findRequiredView(source, R.id.hivecam_hls_layout, "field 'mHlsVideoLayout'");
    target.mHlsPlayerView = Utils.findRequiredViewAsType(source, R.id.hivecam_hls_exoplayer, "field 'mHlsPlayerView'", HlsSimpleExoPlayerView.class);
    // These three are looked up under the exo_ ids rather than hivecam_ ids. The time bar and the
    // two event arrows must therefore carry exactly those ids in the layout.
    target.mHlsTimeBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'mHlsTimeBar'", HlsTimeBar.class);
    target.mHlsNextEventUp = Utils.findRequiredViewAsType(source, R.id.exo_ffwd, "field 'mHlsNextEventUp'", ImageView.class);
    target.mHlsNextEventDown = Utils.findRequiredViewAsType(source, R.id.exo_rew, "field 'mHlsNextEventDown'", ImageView.class);
    target.mHlsRecordingTitle = Utils.findRequiredViewAsType(source, R.id.hivecam_hls_recording_title, "field 'mHlsRecordingTitle'", TextView.class);
    target.mCameraMode = Utils.findRequiredViewAsType(source, R.id.hivecam_mode_button, "field 'mCameraMode'", ImageView.class);
    target.mMomentsModeButton = Utils.findRequiredViewAsType(source, R.id.hivecam_moments_mode_button, "field 'mMomentsModeButton'", ImageView.class);
    target.mDatePickerCurrentDayLayout = Utils.findRequiredView(source, R.id.hivecam_date_picker_day_container, "field 'mDatePickerCurrentDayLayout'");
    target.mDatePickerVeil = Utils.findRequiredView(source, R.id.hivecam_date_picker_veil, "field 'mDatePickerVeil'");
    target.mMomentsPhoto = Utils.findRequiredViewAsType(source, R.id.moments_photo, "field 'mMomentsPhoto'", ImageView.class);
    target.mMomentsLayout = Utils.findRequiredView(source, R.id.hivecam_moments_layout, "field 'mMomentsLayout'");
    target.mMomentsPrevButton = Utils.findRequiredView(source, R.id.moments_prev_button, "field 'mMomentsPrevButton'");
    target.mMomentsNextButton = Utils.findRequiredView(source, R.id.moments_next_button, "field 'mMomentsNextButton'");
    target.mOverlayView = Utils.findRequiredView(source, R.id.overlay_view, "field 'mOverlayView'");
  }

  @Override
  public void unbind() {
    HiveCamStreamFragment target = this.target;
    // Calling unbind twice fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before clearing, so this binding no longer holds the fragment
    // afterwards.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no views once its layout
    // is gone. A field added above needs a matching line here.
    target.mVeil = null;
    target.mStopButton = null;
    target.mParentStreamLayout = null;
    target.mProgressBar = null;
    target.mTwoWayAudio = null;
    target.mErrorLayout = null;
    target.mRetryButton = null;
    target.mErrorText = null;
    target.mOffline = null;
    target.mLiveStreamLayout = null;
    target.mLiveStreamSurfaceView = null;
    target.mLiveStreamSurfaceFooter = null;
    target.mGoLiveButton = null;
    target.mHlsGoLiveButton = null;
    target.mHlsVideoLayout = null;
    target.mHlsPlayerView = null;
    target.mHlsTimeBar = null;
    target.mHlsNextEventUp = null;
    target.mHlsNextEventDown = null;
    target.mHlsRecordingTitle = null;
    target.mCameraMode = null;
    target.mMomentsModeButton = null;
    target.mDatePickerCurrentDayLayout = null;
    target.mDatePickerVeil = null;
    target.mMomentsPhoto = null;
    target.mMomentsLayout = null;
    target.mMomentsPrevButton = null;
    target.mMomentsNextButton = null;
    target.mOverlayView = null;

    // The base class clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
