/*
 * Shows one camera's picture in three modes: a live WebRTC stream drawn on a GL surface, recorded
 * events played over HLS with ExoPlayer, and moments photo sets shown one image at a time. Event
 * selections arrive through onEventSelected and onMomentsEventSelected. The StreamView methods,
 * which the presenter calls, switch the shared layouts, veil, spinner and error views. Zoom and
 * pan share zoomScale and a percent viewport: the live renderer takes it as bounds, and the HLS
 * surface takes it as a scale and translation. Microphone and storage permission results lead back
 * into going live or saving a photo.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

import java.net.URL;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.MediaStream;
import org.webrtc.VideoRenderer;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.common.widget.TwoWayAudioView;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsEventOperationDialogFragment;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsPlayerEventListener;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsSimpleExoPlayerView;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsTimeBar;
import uk.co.lantenex.hive.camera.hiveview.livestream.LiveStreamRendererGui;
import uk.co.lantenex.hive.camera.hiveview.livestream.MicrophonePermissionDialogFragment;
import uk.co.lantenex.hive.camera.hiveview.livestream.PanGestureHandler;
import uk.co.lantenex.hive.camera.hiveview.livestream.PinchZoomListener;
import uk.co.lantenex.hive.camera.hiveview.livestream.TapGestureListener;
import uk.co.lantenex.hive.camera.hiveview.livestream.ZoomableView;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.HiveCamMomentsModeActivity;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsModeConfig;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsModeObserver;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsPhotoSet;
import uk.co.lantenex.hive.camera.hiveview.timeline.DatePickerListener;
import uk.co.lantenex.hive.camera.hiveview.timeline.EventTypeFormatter;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEvent;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment;
import uk.co.lantenex.hive.core.analytics.AnalyticsTracker;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.NodeRepository;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseActivity;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamRequestHeader;

public class HiveCamStreamFragment extends HiveCamBaseFragment implements DownloadMomentsPhotoDialogFragment.SaveListener, HiveCamStreamPresenter.StreamView, HlsEventOperationDialogFragment.ActionListener, HlsPlayerEventListener.Callback, MicrophonePermissionDialogFragment.ActionListener, ZoomableView, TapGestureListener.Callback
{
    public static final String TAG = "uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment";

    /**
     * Static, so every instance and every player it builds share it, both as the HTTP transfer
     * listener and as the player's bandwidth meter.
     */
    private static final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter BANDWIDTH_METER;
    private static final LiveStreamRendererGui.ScalingType SCALING_TYPE;
    private HiveCamEventsFragment eventsFragment;
    /**
     * Stream box size in pixels. The width is the screen's portrait width and the height is 9/16
     * of it, so 1080 gives 607 after integer division. In portrait, the zoom maths uses this box
     * rather than the full screen.
     */
    private int streamWidth;
    private int streamHeight;

    /**
     * Index into momentsPhotoSet's URL list. It is reset to 0 for each new set and moved by the
     * prev and next buttons, which are hidden at the ends of the list.
     */
    private int momentsPhotoIndex;
    // Set after going live from the microphone permission result so the following idle callback is ignored
    private boolean skipNextIdleState;
    /**
     * These injected fields are filled by the inject call in onAttach, before onCreate reads
     * anything from them.
     */
    @javax.inject.Inject
    SnackbarHelper snackbarHelper;
    @javax.inject.Inject
    NodeRepository nodeRepository;
    @javax.inject.Inject
    OAuthController oAuthController;
    @javax.inject.Inject
    HiveCamUrlProvider urlProvider;
    @javax.inject.Inject
    HiveCamStreamPresenter streamPresenter;
    @javax.inject.Inject
    HiveCamStreamRepository streamRepository;
    @javax.inject.Inject
    HiveCamStreamSettings streamSettings;
    @javax.inject.Inject
    HiveCamStreamMonitor streamMonitor;
    @javax.inject.Inject
    AnalyticsTracker analyticsTracker;
    @javax.inject.Inject
    EventTypeFormatter eventTypeFormatter;

    private VideoRenderer.Callbacks rendererCallbacks;
    private ScaleGestureDetector scaleGestureDetector;
    private PinchZoomListener pinchZoomListener;
    private PanGestureHandler panGestureHandler;
    private GestureDetector gestureDetector;
    private HiveCamActivity activity;
    private AudioManager audioManager;
    /**
     * Mirrors setMomentsMode; while it is true, tapping the monitoring toggle shows a dialog
     * instead of toggling.
     */
    private boolean momentsModeActive;
    /**
     * Last value given to setMonitoringEnabled; the moments button opens moments mode only while
     * this is true.
     */
    private boolean monitoringEnabled;
    /**
     * Set after a microphone denial for which the system offers no rationale, so the next such
     * denial opens the settings dialog.
     */
    private boolean microphonePermanentlyDenied;
    /**
     * Set after a storage denial with no rationale left to show; onSave then offers system
     * settings instead of asking again.
     */
    private boolean storagePermanentlyDenied;
    /**
     * Becomes true in enableTwoWayAudio; until then showTwoWayAudio and hideTwoWayAudio do
     * nothing.
     */
    private boolean twoWayAudioAvailable;
    private HlsPlayerEventListener hlsPlayerListener;
    private DataSource.Factory dataSourceFactory;
    /**
     * Built by the first onEventSelected and reused for later events until releasePlayer nulls it.
     */
    private SimpleExoPlayer player;
    private com.google.android.exoplayer2.trackselection.MappingTrackSelector trackSelector;
    /**
     * Event now shown in HLS or moments mode. It is used for the duplicate-tap check, the HLS URL,
     * the recording title and saving photos.
     */
    private HiveCamEvent currentEvent;
    private MomentsModeConfig momentsModeConfig;
    private MomentsModeObserver momentsModeObserver;
    private MomentsPhotoSet momentsPhotoSet;
    private String nodeId;
    /**
     * java.util.Timer runs its tasks on its own background thread, which is why the tasks below
     * post their view changes instead of making them directly.
     */
    private Timer controlsHideTimer;
    private Timer momentsControlsHideTimer;
    /**
     * Zoom factor where 1 is unzoomed. It changes only through setViewport, and panning is allowed
     * only while it is above 1.
     */
    private float zoomScale;
    /**
     * Reads the player's position on each run and passes true, so each run schedules the next one
     * a second later until stopRecordingTitleUpdates removes it.
     */
    private final Runnable updateRecordingTitleRunnable = () -> updateRecordingTitle(player.getCurrentPosition(), true);
    /**
     * Zoom state in percent of the display size. Left and top hold the pan offset, while right and
     * bottom hold zoomScale times 100 rather than an edge position.
     */
    private final RectF viewport = new RectF(0f, 0f, 100f, 100f);
    @BindView(R.id.hivecam_veil) View mVeil;
    @BindView(R.id.hivecam_stop_button) Button mStopButton;
    @BindView(R.id.hivecam_stream_parent_layout) View mParentStreamLayout;
    @BindView(R.id.hivecam_streaming_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.two_way_audio_view) TwoWayAudioView mTwoWayAudio;
    @BindView(R.id.hivecam_stream_error) View mErrorLayout;
    @BindView(R.id.hivecam_stream_retry_button) View mRetryButton;
    @BindView(R.id.hivecam_stream_error_text) TextView mErrorText;
    @BindView(R.id.hivecam_offline) TextView mOffline;
    @BindView(R.id.hivecam_livestream_layout) View mLiveStreamLayout;
    @BindView(R.id.hivecam_livestream_surface_view) GLSurfaceView mLiveStreamSurfaceView;
    @BindView(R.id.hivecam_livestream_surface_footer) View mLiveStreamSurfaceFooter;
    @BindView(R.id.hivecam_go_live_button) Button mGoLiveButton;
    @BindView(R.id.hivecam_hls_go_live_button) Button mHlsGoLiveButton;
    @BindView(R.id.hivecam_hls_layout) View mHlsVideoLayout;
    @BindView(R.id.hivecam_hls_exoplayer) HlsSimpleExoPlayerView mHlsPlayerView;
    @BindView(R.id.exo_progress) HlsTimeBar mHlsTimeBar;
    @BindView(R.id.exo_ffwd) ImageView mHlsNextEventUp;
    @BindView(R.id.exo_rew) ImageView mHlsNextEventDown;
    @BindView(R.id.hivecam_hls_recording_title) TextView mHlsRecordingTitle;
    @BindView(R.id.hivecam_mode_button) ImageView mCameraMode;
    @BindView(R.id.hivecam_moments_mode_button) ImageView mMomentsModeButton;
    @BindView(R.id.hivecam_date_picker_day_container) View mDatePickerCurrentDayLayout;
    @BindView(R.id.hivecam_date_picker_veil) View mDatePickerVeil;
    @BindView(R.id.moments_photo) ImageView mMomentsPhoto;
    @BindView(R.id.hivecam_moments_layout) View mMomentsLayout;
    @BindView(R.id.moments_prev_button) View mMomentsPrevButton;
    @BindView(R.id.moments_next_button) View mMomentsNextButton;
    @BindView(R.id.overlay_view) View mOverlayView;


    /**
     * The view that zoom and pan act on: the GL surface for live, or the ExoPlayer video surface
     * for HLS.
     */
    private View zoomableView;


    static
    {
        SCALING_TYPE = LiveStreamRendererGui.ScalingType.SCALE_ASPECT_FIT;
        BANDWIDTH_METER = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder(null).build();
    }
    /**
     * Last moments photo that finished loading. It is emptied whenever a new photo or event is
     * requested, so long press and save act only on a photo that is on screen.
     */
    private com.annimon.stream.Optional<Bitmap> momentsPhoto = com.annimon.stream.Optional.empty();
    /**
     * Kept so that rotating can dismiss a download dialog that is open.
     */
    private com.annimon.stream.Optional<DownloadMomentsPhotoDialogFragment> downloadPhotoDialog = com.annimon.stream.Optional.empty();

    /**
     * Passed as the target request code by both microphone permission dialogs.
     */
    private static final int RESULT_APP_SETTINGS_CAMERA = 0;
    /**
     * Request code for the storage permission asked for before saving a moments photo.
     */
    private static final int RESULT_PERMISSIONS = 5001;
    /**
     * Request code for the RECORD_AUDIO request; onRequestPermissionsResult matches on it together
     * with the permission name.
     */
    private static final int RESULT_PERMISSIONS_CAMERA = 5002;
    /**
     * Request code used when the activity starts moments mode.
     */
    private static final int RESULT_APP_SETTINGS_PHOTOS = 5003;
    /**
     * Gives the base class the injected presenter, with this fragment attached as its view first.
     */
    @Override
    protected BasePresenter createPresenter()
    {
        return getStreamPresenter();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (HiveCamActivity) getActivity();
        activity.isHubSetupComplete().inject(this);
    }

    /**
     * Needs a NODE_ID argument. That id selects the camera for the events list, the HLS URL, the
     * time zone and moments mode.
     */
    @Override
    public void onCreate(Bundle args)
    {
        super.onCreate(args);
        nodeId = getArguments().getString("NODE_ID");
    }

    /**
     * Attaches this fragment on every call, then returns the same injected presenter.
     */
    protected HiveCamStreamPresenter getStreamPresenter()
    {
        streamPresenter.attachView(this);
        return streamPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        eventsFragment = HiveCamEventsFragment.newInstance(nodeId);
        getChildFragmentManager().beginTransaction().replace(R.id.hivecam_event_list_fragment_container, eventsFragment, HiveCamEventsFragment.TAG).commit();

        View view = inflater.inflate(R.layout.fragment_hivecam_videostream, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Logger.info(TAG, "onViewCreated");

        // The presenter is told about the microphone only on devices that report one.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE))
        {
            streamPresenter.onMicrophoneAvailable();
        }

        // The 16:9 box is fixed before any layout height is set, because the portrait sizing and
        // zoom maths read these two values.
        streamWidth = calculateStreamWidth();
        streamHeight = 9 * streamWidth / 16;

        mParentStreamLayout.getLayoutParams().height = streamHeight;
        // The footer is 2 dp in portrait and 15 dp in landscape.
        setSurfaceFooterHeight(2);

        mRetryButton.setOnClickListener(v -> ((HiveCamStreamPresenter) presenter).onRetryClicked());
        // Monitoring cannot be toggled while moments mode is active; the dialog explains this
        // instead.
        mCameraMode.setOnClickListener(v -> {
            if (momentsModeActive) {
                showMonitoringMustBeOnDialog();
                return;
            }
            ((HiveCamStreamPresenter) presenter).onToggleMonitoringClicked();
        });
        // Moments mode opens only while monitoring is on; otherwise a dialog asks the user to
        // enable it.
        mMomentsModeButton.setOnClickListener(v -> {
            if (!monitoringEnabled) {
                showEnableMonitoringDialog();
            } else {
                openMomentsMode();
            }
        });
        mMomentsPrevButton.setOnClickListener(v -> showPreviousMomentsPhoto());
        mMomentsNextButton.setOnClickListener(v -> showNextMomentsPhoto());
        mStopButton.setOnClickListener(v -> stopStream());
        mMomentsModeButton.setVisibility(View.GONE);

        // The gesture objects built below are shared by every touch listener that showStream
        // installs. The pinch listener and pan handler call back into this class as its
        // ZoomableView.
        setUpLiveStream(view);
        setUpHlsPlayer();

        pinchZoomListener = new PinchZoomListener(this);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), pinchZoomListener);
        panGestureHandler = new PanGestureHandler(this);
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener(this));

        // Kept for setSpeakerphoneEnabled, which does nothing while this is null.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Portrait takes the width and any other orientation takes the height. getSize reports the
     * rotated size, so a 1080 by 2340 screen gives 1080 either way.
     */
    private int calculateStreamWidth()
    {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return isPortrait ? size.x : size.y;
    }

    /**
     * Prev and next are hidden at the list ends by updateMomentsNavigation, so the index moves
     * only where a neighbour exists.
     */
    private void showPreviousMomentsPhoto() {
        momentsPhotoIndex--;
        loadCurrentMomentsPhoto();
    }

    private void showNextMomentsPhoto() {
        momentsPhotoIndex++;
        loadCurrentMomentsPhoto();
    }

    /**
     * Shows the spinner and forgets the old bitmap before asking the presenter for the URL at the
     * index. Long press cannot save the previous image while the next one loads; showMomentsPhoto
     * is where the loaded bitmap arrives.
     */
    private void loadCurrentMomentsPhoto() {
        showLoading();
        momentsPhoto = com.annimon.stream.Optional.empty();
        ((HiveCamStreamPresenter) presenter).loadMomentsPhoto((URL) momentsPhotoSet.getPhotoUrls().get(momentsPhotoIndex));
    }

    /**
     * Passes the current config and active flag. The activity starts it, so the result is
     * delivered to the activity rather than to this fragment.
     */
    private void openMomentsMode() {
        final Intent intent = HiveCamMomentsModeActivity.newIntent(activity, nodeId, momentsModeConfig, momentsModeActive);
        activity.startActivityForResult(intent, RESULT_APP_SETTINGS_PHOTOS);
    }

    /**
     * Back and outside touches are both disabled, so only OK closes it.
     */
    private void showEnableMonitoringDialog() {
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.moments_mode_monitoring_enable_monitoring_title)
                .setMessage(R.string.moments_mode_monitoring_enable_monitoring_body)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same non-cancelable dialog form as above, with the must-be-on text.
     */
    private void showMonitoringMustBeOnDialog() {
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.moments_mode_monitoring_must_be_on_title)
                .setMessage(R.string.moments_mode_monitoring_must_be_on_body)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Keeping the EGL context through a pause means the surface keeps its GL state across the
     * onPause and onResume calls this fragment forwards to it.
     */
    private void setUpLiveStream(View view) {
        mLiveStreamSurfaceView.setPreserveEGLContextOnPause(true);
        // onSurfaceCreated tells the presenter the surface is ready.
        LiveStreamRendererGui.setView(mLiveStreamSurfaceView, this::onSurfaceCreated);

        // The renderer starts on the full 0 to 100 area. Its first-frame callback is posted
        // through the view, so the presenter is told on the UI thread.
        rendererCallbacks = LiveStreamRendererGui.create(0, 0, 100, 100, SCALING_TYPE, false, callbacks -> view.post(() ->
        {
            ((HiveCamStreamPresenter) presenter).onFirstFrameRendered();
        }));

        mGoLiveButton.setOnClickListener(v -> ((HiveCamStreamPresenter) presenter).goLive());
        mHlsGoLiveButton.setOnClickListener(v -> ((HiveCamStreamPresenter) presenter).goLive());

        // Any activity state change ends talking and hides the stop and audio controls; the state
        // value itself is not read.
        activity.setOnStateChangedListener((HiveBaseActivity.OnStateChangedListener) state -> {
            stopTalking();
            hideControls();
        });
    }

    private void onSurfaceCreated() {
        ((HiveCamStreamPresenter) presenter).onSurfaceReady();
    }

    /**
     * Checked on each record tap rather than cached, since the grant can change while the stream
     * runs.
     */
    private boolean hasMicrophonePermission() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowMicrophoneRationale() {
        return shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Stops the stream before asking; onRequestPermissionsResult goes live again whatever the
     * answer.
     */
    public void requestMicrophonePermission()
    {
        stopStream();
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RESULT_PERMISSIONS_CAMERA);
    }

    /**
     * Zoom maths works in this size: the full screen in landscape, where the stream fills it, and
     * only the 16:9 box in portrait. For example, portrait 1080 by 2340 gives 1080 by 607.
     */
    private Point getDisplaySize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;

        if (isLandscape) {
            return new Point(metrics.widthPixels, metrics.heightPixels);
        } else {
            return new Point(streamWidth, streamHeight);
        }
    }

    /**
     * One HTTP factory, carrying the user agent and the shared meter, is reused for every HLS
     * source.
     */
    private void setUpHlsPlayer() {
        String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), "AndroidApp/2180100");
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(BANDWIDTH_METER);
        // Headers are applied once here and again inside each token callback in onEventSelected.
        applyRequestHeaders();
        mHlsPlayerView.requestFocus();

        // The forward and rewind buttons act as next and previous event: a press asks the events
        // fragment for the neighbour of currentEvent in that direction.
        mHlsNextEventUp.setOnClickListener(v -> eventsFragment.selectAdjacentEvent(currentEvent, true));
        mHlsNextEventDown.setOnClickListener(v -> eventsFragment.selectAdjacentEvent(currentEvent, false));
        // Transparent backgrounds leave only the icons visible.
        mHlsNextEventUp.getBackground().setAlpha(0);
        mHlsNextEventDown.getBackground().setAlpha(0);
        // Scrubbing sets the title without starting the one-second loop, so dragging does not
        // stack extra posted runnables.
        mHlsTimeBar.setListener(position -> updateRecordingTitle(position, false));
    }

    /**
     * Builds a new header object on every call, so calling it after the token check gives the
     * factory a fresh set of default request properties.
     */
    private void applyRequestHeaders() {
        ((com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory) dataSourceFactory).setDefaultRequestProperties(new HiveCamRequestHeader());
    }

    /**
     * Starts HLS playback of an event. A null event passes the duplicate guard and replays
     * currentEvent. The media source is prepared only inside the OAuth token callback, and a token
     * failure shows the retry error. Until playback starts, the spinner shows and stream touches
     * are off.
     */
    @Override
    public void onEventSelected(HiveCamEvent event) {
        if (isCurrentEvent(event)) {
            Logger.debug(TAG, "don't respond to multiple taps of the same event");
            return;
        }

        // Built once with the shared meter and a listener that reports playback events;
        // releasePlayer nulls it, so the next event builds a fresh player.
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(getContext(), trackSelectionFactory);
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            hlsPlayerListener = new HlsPlayerEventListener(this, streamRepository, streamMonitor, streamSettings, analyticsTracker);
            player.addListener(hlsPlayerListener);
            mHlsPlayerView.setPlayer(player);
            mHlsPlayerView.setResizeMode(4);
        }

        setPlayerControlsEnabled(true);
        // Zero pivots make scaling grow from the top-left corner, so applyHlsTransform can
        // translate by the viewport offset in pixels directly.
        zoomableView = mHlsPlayerView.getVideoSurfaceView();
        zoomableView.setPivotX(0f);
        zoomableView.setPivotY(0f);
        // Each new event starts unzoomed.
        setViewport(0f, 0f, 1f);
        applyHlsTransform();

        player.setPlayWhenReady(true);

        if (event != null) {
            currentEvent = event;
            hlsPlayerListener.setEventId(event.getId());
            updateEventNavigation(event);
        }

        // The same seek that resetPlayback uses, issued before the new source is prepared.
        player.seekTo(-9223372036854775807L);

        oAuthController.ensureValidOAuthAccessToken(new OAuthController.OAuthAccessTokenReadyCallback() {
            @Override
            public void onAuthAccessTokenReadySuccess() {
                // Headers are reapplied after the token check and before the source for this event
                // is built.
                applyRequestHeaders();
                String cameraId = nodeRepository.getCameraId(nodeId);
                Uri hlsUri = Uri.parse(urlProvider.getHlsUrl(cameraId, currentEvent.getId()));
                com.google.android.exoplayer2.source.hls.HlsMediaSource videoSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(hlsUri));
                // The two true flags reset position and state, so nothing from the previous
                // event's playback carries over.
                player.prepare(videoSource, true, true);
                // The HLS go-live button follows the controller's visibility only when the
                // presenter allows it; otherwise it stays gone.
                mHlsPlayerView.setControllerVisibilityListener(visibility -> {
                    final int onScreenVisibility = ((HiveCamStreamPresenter) presenter).shouldShowGoLiveWithControls() ? visibility : View.GONE;
                    mHlsGoLiveButton.setVisibility(onScreenVisibility);
                });
            }

            @Override
            public void onAuthAccessTokenReadyFailure(String message, String details) {
                showStreamErrorWithRetry();
            }
        });

        // Loading state and no stream touches until onPlaybackStarted or an error replaces them.
        showLoading();
        disableStreamInteraction();
    }

    /**
     * Moments events take the photo path. The presenter loads the event while the spinner shows,
     * and repeat taps on the same event are ignored as in the HLS path.
     */
    @Override
    public void onMomentsEventSelected(HiveCamEvent event) {
        if (isCurrentEvent(event)) {
            Logger.debug(TAG, "don't respond to multiple taps of the same event");
            return;
        }

        currentEvent = event;
        momentsPhoto = com.annimon.stream.Optional.empty();
        ((HiveCamStreamPresenter) presenter).loadMomentsEvent(event);
        showLoading();
        disableStreamInteraction();
    }

    /**
     * Each new set starts at its first photo.
     */
    @Override
    public void setMomentsPhotoSet(MomentsPhotoSet photoSet)
    {
        momentsPhotoIndex = 0;
        momentsPhotoSet = photoSet;
    }

    /**
     * Stored before display so that long press and save can use it. Showing the MPHOTOS stream
     * also refreshes prev and next visibility.
     */
    @Override
    public void showMomentsPhoto(Bitmap photo) {
        momentsPhoto = com.annimon.stream.Optional.of(photo);
        mMomentsPhoto.setImageBitmap(photo);
        showStream(HiveCamStreamPresenter.StreamType.MPHOTOS);
    }

    /**
     * With 5 URLs, index 0 hides prev, index 4 hides next, and indexes 1 to 3 show both.
     */
    private void updateMomentsNavigation() {
        mMomentsPrevButton.setVisibility(momentsPhotoIndex == 0 ? View.GONE : View.VISIBLE);
        mMomentsNextButton.setVisibility(momentsPhotoIndex == momentsPhotoSet.getPhotoUrls().size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPlaybackFailed() {
        showStreamErrorWithRetry();
    }

    /**
     * A window flag, so while it is set it applies to the whole activity screen, not just this
     * fragment.
     */
    @Override
    public void keepScreenOn(boolean isKeepOn) {
        Logger.debug(TAG, "keepScreenOn: " + isKeepOn);
        if (isKeepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * False when either side is null, so a null event or the first selection always passes the
     * duplicate guard.
     */
    private boolean isCurrentEvent(HiveCamEvent event) {
        return event != null && currentEvent != null && event.getId().equals(currentEvent.getId());
    }

    /**
     * At each end of the list, the matching arrow is drawn at alpha 120 out of 255 and stops
     * taking clicks: up at the first event, down at the last.
     */
    private void updateEventNavigation(HiveCamEvent event) {
        boolean isFirst = eventsFragment.isFirstEvent(event.getId());
        boolean isLast = eventsFragment.isLastEvent(event.getId());

        mHlsNextEventUp.setImageAlpha(isFirst ? 120 : 255);
        mHlsNextEventDown.setImageAlpha(isLast ? 120 : 255);
        mHlsNextEventUp.setClickable(!isFirst);
        mHlsNextEventDown.setClickable(!isLast);
    }

    /**
     * The title is the event's start time plus the playback position in ms, formatted in the
     * camera's time zone. For example, a start of 12:00:00 with position 90000 gives 12:01:30.
     * With initTimer set, the runnable posts itself again each second.
     */
    private void updateRecordingTitle(long position, boolean initTimer) {
        final Date date = new Date(currentEvent.getStartTime() + position);
        TimeZone timeZone = nodeRepository.getTimeZone(nodeId);
        String dayString = DayOfWeekUtils.getInstance().format(date, 3, true, timeZone);
        String eventType = eventTypeFormatter.format(currentEvent.getType());
        mHlsRecordingTitle.setText(String.format("%s - %s", dayString, eventType));

        if (initTimer) {
            mHlsRecordingTitle.postDelayed(updateRecordingTitleRunnable, 1000);
        }
    }

    /**
     * Acts only when a player exists. Clearing currentEvent lets the same event be picked again,
     * and stopping the title loop keeps the runnable from reading the nulled player.
     */
    @Override
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            currentEvent = null;
            stopRecordingTitleUpdates();
        }
    }

    /**
     * Shows the HLS layout and starts the one-second title loop from the current position.
     */
    @Override
    public void onPlaybackStarted() {
        showStream(HiveCamStreamPresenter.StreamType.HLS);
        updateRecordingTitle(player.getCurrentPosition(), true);
    }

    /**
     * This and the next method share the message and both turn the controller off; they differ
     * only in whether retry is shown.
     */
    @Override
    public void showHlsNotAvailable() {
        mRetryButton.setVisibility(View.GONE);
        showStreamError(R.string.hivecam_hls_not_available);
        setPlayerControlsEnabled(false);
    }

    @Override
    public void showHlsNotAvailableWithRetry() {
        mRetryButton.setVisibility(View.VISIBLE);
        showStreamError(R.string.hivecam_hls_not_available);
        setPlayerControlsEnabled(false);
    }

    /**
     * A null message makes showStreamError use the generic stream error text.
     */
    @Override
    public void showStreamErrorWithRetry() {
        mRetryButton.setVisibility(View.VISIBLE);
        showStreamError((Integer) null);
        setPlayerControlsEnabled(false);
    }

    @Override
    public void stopRecordingTitleUpdates() {
        mHlsRecordingTitle.removeCallbacks(updateRecordingTitleRunnable);
    }

    /**
     * Seeks back, pauses and sets the title once; the one-second loop is not restarted.
     */
    @Override
    public void resetPlayback() {
        player.seekTo(-9223372036854775807L);
        player.setPlayWhenReady(false);
        updateRecordingTitle(player.getCurrentPosition(), false);
    }

    /**
     * Only the live surface loses its touch listener; touch listeners on the HLS surface and the
     * moments layout stay in place.
     */
    @Override
    public void disableStreamInteraction() {
        hideControls();
        mLiveStreamSurfaceView.setOnTouchListener(null);
    }

    /**
     * Both hide timers are cancelled first, so a pending task cannot fire after the controls are
     * already hidden.
     */
    private void hideControls() {
        cancelControlsHide();
        cancelMomentsControlsHide();
        mStopButton.setVisibility(View.GONE);
        hideTwoWayAudio();
    }

    /**
     * Turning the controller on also shows it at once; turning it off stops it from appearing at
     * all.
     */
    private void setPlayerControlsEnabled(boolean useController) {
        mHlsPlayerView.setUseController(useController);
        if (useController) {
            mHlsPlayerView.showController();
        }
    }

    /**
     * Routed through the presenter, which decides how the selection is shown.
     */
    public void selectEvent(HiveCamEvent event) {
        ((HiveCamStreamPresenter) presenter).selectEvent(event);
    }

    /**
     * Only the first video track gets a renderer, and the renderer's area is reset to the full 0
     * to 100 range.
     */
    @Override
    public void attachMediaStream(MediaStream mediaStream) {
        mediaStream.videoTracks.get(0).addRenderer(new VideoRenderer(rendererCallbacks));
        LiveStreamRendererGui.update(rendererCallbacks, 0, 0, 100, 100, SCALING_TYPE);
    }

    /**
     * Resumes GL rendering that onPause or onStop paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLiveStreamSurfaceView.onResume();
    }

    /**
     * Talking ends whenever the fragment pauses. The surface pause is guarded because the bound
     * view may already be gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTalking();

        if (mLiveStreamSurfaceView != null) {
            mLiveStreamSurfaceView.onPause();
        }

        activity.getMenuTitle();
    }

    /**
     * Stopping also releases the live stream through the presenter, under the same guard on the
     * bound view.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mLiveStreamSurfaceView != null) {
            mLiveStreamSurfaceView.onPause();
            ((HiveCamStreamPresenter) presenter).releaseStream();
        }
    }

    /**
     * Puts the veil over the stream with only the main go-live button showing, and marks
     * monitoring as on. It runs only while resumed and is skipped once after a permission-driven
     * go-live.
     */
    @Override
    public void showIdleState() {
        if (skipNextIdleState) {
            skipNextIdleState = false;
            return;
        }

        if (isResumed()) {
            mHlsGoLiveButton.setVisibility(View.GONE);
            mGoLiveButton.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mOffline.setVisibility(View.GONE);
            mVeil.setVisibility(View.VISIBLE);
            setMonitoringEnabled(true);
            activity.getMenuTitle();
        }
    }

    /**
     * Unlike the other state methods, this checks for an attached view rather than the resumed
     * state.
     */
    @Override
    public void showLoading() {
        if (isAdded() && getView() != null) {
            mHlsVideoLayout.setVisibility(View.GONE);
            mMomentsLayout.setVisibility(View.GONE);
            mHlsGoLiveButton.setVisibility(View.GONE);
            mGoLiveButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
            mOffline.setVisibility(View.GONE);
            mVeil.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the presenter asks, the HLS go-live button becomes INVISIBLE rather than GONE while
     * monitoring is off, so it keeps its space in the layout.
     */
    @Override
    public void setMonitoringEnabled(boolean enabled)
    {
        monitoringEnabled = enabled;
        mCameraMode.setImageResource(enabled ? R.drawable.icn_activity_monitoring_on : R.drawable.icn_activity_monitoring_off);

        if (((HiveCamStreamPresenter) presenter).shouldShowGoLiveOnMonitoringChange()) {
            mHlsGoLiveButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void refreshEvents() {
        eventsFragment.refreshEvents();
    }

    /**
     * Hides the spinner, error, offline text and veil, switches to the layout for the type, then
     * installs the touch handling for it. Moments touches feed only tap detection. Live and HLS
     * touches feed pinch, taps and, when zoomed, panning, then reapply the zoom. Nothing happens
     * unless the fragment is resumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showStream(HiveCamStreamPresenter.StreamType type)
    {
        if (isResumed()) {
            mGoLiveButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mOffline.setVisibility(View.GONE);
            mVeil.setVisibility(View.GONE);

            switch (type) {
                case LIVE:
                    showLiveLayout();
                    break;

                case HLS:
                    showHlsLayout();
                    break;

                case MPHOTOS:
                    showMomentsLayout();
                    break;
            }

            // Live gets its controls, idle two-way audio and an unzoomed viewport on the GL
            // surface. HLS keeps the zoomableView that onEventSelected set.
            if (type == HiveCamStreamPresenter.StreamType.LIVE) {
                showStopButton();
                showTwoWayAudio();
                mTwoWayAudio.setState(0);
                zoomableView = mLiveStreamSurfaceView;
                setViewport(0f, 0f, 1f);
                updateLiveRenderer();
            } else if (type == HiveCamStreamPresenter.StreamType.MPHOTOS) {
                showMomentsNavigation();
            }

            if (type == HiveCamStreamPresenter.StreamType.MPHOTOS) {
                // Moments photos do not zoom: every touch is consumed and only taps are detected.
                mMomentsLayout.setOnTouchListener((v, event) -> {
                    gestureDetector.onTouchEvent(event);
                    return true;
                });
            } else {
                zoomableView.setOnTouchListener((v, event) -> {
                    // HLS video is zoomed via view scale and translation, so map the touch back into view coordinates
                    if (type == HiveCamStreamPresenter.StreamType.HLS) {
                        final Matrix matrix = new Matrix();
                        matrix.setScale(zoomScale, zoomScale);
                        matrix.postTranslate(zoomableView.getTranslationX(), zoomableView.getTranslationY());
                        event.transform(matrix);
                    }

                    // Both detectors see every event. Panning is skipped while a pinch is in
                    // progress, so the two never move the viewport at the same time.
                    scaleGestureDetector.onTouchEvent(event);
                    gestureDetector.onTouchEvent(event);

                    if (!scaleGestureDetector.isInProgress() && zoomScale > 1) {
                        panGestureHandler.handleTouch(event);
                    }

                    // Live pushes the viewport to the renderer, while HLS moves the view. The live
                    // surface is never scaled as a view, which is why only HLS needs the matrix
                    // above.
                    switch (type) {
                        case LIVE:
                            updateLiveRenderer();
                            break;

                        case HLS:
                            applyHlsTransform();
                            break;
                    }

                    return true;
                });
            }

            // Rotation 0 or 180 counts as portrait, and only then does the activity receive the
            // stream box as a rect.
            final int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            final boolean isPortrait =
                    rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;

            if (isPortrait) {
                final RectF streamRect = new RectF(0, 0, streamWidth, streamHeight);
                activity.forwardRect(streamRect);
            }

            // The speakerphone is turned on for every stream type shown.
            setSpeakerphoneEnabled(true);
        }
    }

    /**
     * Live is made INVISIBLE rather than GONE here and in the HLS layout, so its space and GL
     * surface stay laid out.
     */
    private void showMomentsLayout() {
        mLiveStreamLayout.setVisibility(View.INVISIBLE);
        mHlsVideoLayout.setVisibility(View.GONE);
        mHlsGoLiveButton.setVisibility(((HiveCamStreamPresenter) presenter).shouldShowGoLiveForMoments() ? View.VISIBLE : View.GONE);

        mHlsPlayerView.getVideoSurfaceView().setVisibility(View.GONE);
        mMomentsLayout.setVisibility(View.VISIBLE);
    }

    private void showHlsLayout() {
        mLiveStreamLayout.setVisibility(View.INVISIBLE);
        mHlsVideoLayout.setVisibility(View.VISIBLE);
        mHlsGoLiveButton.setVisibility(((HiveCamStreamPresenter) presenter).shouldShowGoLiveForHls() ? View.VISIBLE : View.GONE);

        mHlsPlayerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        mMomentsLayout.setVisibility(View.GONE);
    }

    /**
     * This is the only layout that hides the HLS go-live button without asking the presenter.
     */
    private void showLiveLayout() {
        mLiveStreamLayout.setVisibility(View.VISIBLE);
        mHlsVideoLayout.setVisibility(View.GONE);
        mHlsGoLiveButton.setVisibility(View.GONE);

        mHlsPlayerView.getVideoSurfaceView().setVisibility(View.GONE);
        mMomentsLayout.setVisibility(View.GONE);
    }

    /**
     * Showing the stop button restarts the 5 second auto-hide.
     */
    private void showStopButton() {
        mStopButton.setVisibility(View.VISIBLE);
        scheduleControlsHide();
    }

    /**
     * Refreshes prev and next for the current index, then restarts the 3 second auto-hide.
     */
    private void showMomentsNavigation() {
        updateMomentsNavigation();
        scheduleMomentsControlsHide();
    }

    /**
     * Converts the percent pan offset back to pixels of the current zoom size. For example, left
     * -27.78 on a box 1080 wide gives -300.
     */
    @Override
    public PointF getViewportOffset() {
        Point size = getDisplaySize();

        float canvasWidth = size.x;
        float canvasHeight = size.y;

        PointF pointF = new PointF();
        pointF.x = ((float) viewport.left * canvasWidth) / 100f;
        pointF.y = ((float) viewport.top * canvasHeight) / 100f;

        return pointF;
    }

    @Override
    public float getZoomScale() {
        return zoomScale;
    }

    /**
     * Clamps the pan so the zoomed content covers the display: each offset ends up at most 0 and
     * at least the display size minus the zoomed size. On 1080 by 607 at scale 2, x -300 stays
     * (limit -1080) and y 100 becomes 0, storing left -27.78, top 0, and right and bottom 200. A
     * null scale keeps the current zoom.
     */
    @Override
    public void setViewport(float x, float y, Float scale)
    {
        Point size = getDisplaySize();

        float displayWidth = size.x;
        float displayHeight = size.y;

        if (scale != null) {
            zoomScale = scale;
        }

        float viewportWidth = zoomScale * displayWidth;
        float viewportHeight = zoomScale * displayHeight;

        float constrainedX = Math.min(0.0f, x);
        float constrainedY = Math.min(0.0f, y);

        // Below scale 1 this lower limit is positive and overrides the min above; scale 0.5 on
        // 1080 gives an x offset of 540.
        constrainedX = Math.max(constrainedX, displayWidth - viewportWidth);
        constrainedY = Math.max(constrainedY, displayHeight - viewportHeight);

        viewport.left = constrainedX * 100f / displayWidth;
        viewport.right = zoomScale * 100f;
        viewport.top = constrainedY * 100f / displayHeight;
        viewport.bottom = zoomScale * 100f;
    }

    /**
     * Shows the veil, the error text and, if the presenter allows, the HLS go-live button, and
     * turns interaction off. The retry button is left as the caller set it.
     */
    @Override
    public void showStreamError(Integer message)
    {
        if (isResumed()) {
            mGoLiveButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(message == null ? R.string.hivecam_stream_error : message);
            mOffline.setVisibility(View.GONE);
            mVeil.setVisibility(View.VISIBLE);
            mHlsGoLiveButton.setVisibility(((HiveCamStreamPresenter) presenter).shouldShowGoLiveForHls() ? View.VISIBLE : View.GONE);

            disableStreamInteraction();

            activity.getMenuTitle();
        }
    }

    /**
     * Offline and disarmed share this layout and differ only in the text; both also mark
     * monitoring as off.
     */
    @Override
    public void showOffline() {
        if (isResumed()) {
            mGoLiveButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mOffline.setVisibility(View.VISIBLE);
            mVeil.setVisibility(View.VISIBLE);
            mOffline.setText(R.string.hivecam_livestream_offline);
            setMonitoringEnabled(false);
            activity.getMenuTitle();
        }
    }

    @Override
    public void showMonitoringDisarmed() {
        if (isResumed()) {
            mGoLiveButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mOffline.setVisibility(View.VISIBLE);
            mVeil.setVisibility(View.VISIBLE);
            mOffline.setText(R.string.hivecam_monitoring_disarmed_button);
            setMonitoringEnabled(false);
            activity.getMenuTitle();
        }
    }

    /**
     * Marks two-way audio as available, shows it idle and installs the record listener. Each
     * record-start tap then toggles talking.
     */
    @Override
    public void enableTwoWayAudio() {
        twoWayAudioAvailable = true;
        mTwoWayAudio.setState(0);
        mTwoWayAudio.setVisibility(View.VISIBLE);

        mTwoWayAudio.setListener(new TwoWayAudioView.Listener() {
            @Override
            public void onRecordStart() {
                // A widget that is not enabled but is recording is the talking state, so the same
                // tap stops talking and restarts the auto-hide.
                if (hasMicrophonePermission()) {
                    if (mTwoWayAudio.isEnabled()) {
                        ((HiveCamStreamPresenter) presenter).startTalking();
                    } else if (mTwoWayAudio.isRecording()) {
                        ((HiveCamStreamPresenter) presenter).stopTalking();
                        scheduleControlsHide();
                    }
                } else {
                    // Without permission, the tap stops the stream and asks for the microphone.
                    requestMicrophonePermission();
                }
            }

            @Override
            public void onRecordStop() {
            }
        });
    }

    /**
     * Needs both the resumed state and availability.
     */
    private void showTwoWayAudio() {
        if (isResumed() && twoWayAudioAvailable) {
            mTwoWayAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left visible while the widget reports not enabled, which is the state onRecordStart treats
     * as talking, so the stop control stays reachable.
     */
    private void hideTwoWayAudio() {
        if (twoWayAudioAvailable && mTwoWayAudio.isEnabled()) {
            mTwoWayAudio.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both microphone dialogs target this fragment with RESULT_APP_SETTINGS_CAMERA, so the dialog
     * can reach it as its ActionListener.
     */
    private void showMicrophoneSettingsDialog() {
        MicrophonePermissionDialogFragment fragment =
                MicrophonePermissionDialogFragment.newInstance(MicrophonePermissionDialogFragment.DialogType.SYSTEM_SETTING_TO_BE_SHOWN);

        fragment.setTargetFragment(this, RESULT_APP_SETTINGS_CAMERA);
        fragment.show(getFragmentManager(), MicrophonePermissionDialogFragment.TAG);
    }

    private void showMicrophoneRationaleDialog() {
        MicrophonePermissionDialogFragment fragment =
                MicrophonePermissionDialogFragment.newInstance(MicrophonePermissionDialogFragment.DialogType.PERMISSION_RATIONALE);

        fragment.setTargetFragment(this, RESULT_APP_SETTINGS_CAMERA);
        fragment.show(getFragmentManager(), MicrophonePermissionDialogFragment.TAG);
    }

    /**
     * When disabled, the veil covers the day picker and the picker stops taking clicks.
     */
    public void setDatePickerEnabled(boolean enabled) {
        mDatePickerCurrentDayLayout.setClickable(enabled);
        mDatePickerVeil.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    public void setDatePickerClickListener(DatePickerListener listener) {
        mDatePickerCurrentDayLayout.setOnClickListener(v -> listener.onDatePickerClicked());
    }

    /**
     * NOSENSOR keeps the device's natural orientation; unlockOrientation lets the user's rotation
     * settings apply again.
     */
    @Override
    public void lockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    public void unlockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    /**
     * Leaves fullscreen and restores the 16:9 box. Zoom is reapplied because getDisplaySize
     * switches back to the box size.
     */
    @Override
    public void rotateToPortrait() {
        Logger.info(TAG, "rotateToPortrait: " + mLiveStreamSurfaceView.getWidth() + ", " + mLiveStreamSurfaceView.getHeight());
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mParentStreamLayout.getLayoutParams().height = streamHeight;
        setSurfaceFooterHeight(2);
        applyZoom();
        dismissDownloadDialog();
    }

    /**
     * Goes fullscreen with the box as tall as streamWidth, which in landscape is the screen
     * height, so the stream fills the screen. The dialog is dismissed because the photo's
     * on-screen position has changed.
     */
    public void rotateToLandscape() {
        Logger.info(TAG, "rotateToLandscape: " + mLiveStreamSurfaceView.getWidth() + ", " + mLiveStreamSurfaceView.getHeight());
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mParentStreamLayout.getLayoutParams().height = streamWidth;
        setSurfaceFooterHeight(15);
        applyZoom();
        dismissDownloadDialog();
    }

    /**
     * Only the most recent dialog from onLongPress is tracked.
     */
    private void dismissDownloadDialog() {
        if (downloadPhotoDialog.isPresent()) {
            downloadPhotoDialog.get().dismiss();
        }
    }

    /**
     * The footer is sized only on API 26 and up; below that it keeps its layout values. For
     * example, 15 dp at density 3 is 45 px.
     */
    private void setSurfaceFooterHeight(int dps) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLiveStreamSurfaceFooter.setVisibility(View.VISIBLE);
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
            mLiveStreamSurfaceFooter.getLayoutParams().height = (int) pixels;
        }
    }

    /**
     * Enabling also switches to communication mode, and disabling goes back to normal; with no
     * audio manager nothing changes.
     */
    @Override
    public void setSpeakerphoneEnabled(boolean enabled) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enabled);
            audioManager.setMode(enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Reapplies zoom to whichever of live or HLS is visible; moments has no zoom.
     */
    private void applyZoom() {
        if (mLiveStreamLayout.getVisibility() == View.VISIBLE) {
            updateLiveRenderer();
        } else if (mHlsVideoLayout.getVisibility() == View.VISIBLE) {
            applyHlsTransform();
        }
    }

    /**
     * The percent viewport is rounded to ints for the renderer, so left -27.78 becomes -28 and
     * right 200 stays 200.
     */
    private void updateLiveRenderer() {
        LiveStreamRendererGui.update(rendererCallbacks,
                Math.round(viewport.left),
                Math.round(viewport.top),
                Math.round(viewport.right),
                Math.round(viewport.bottom),
                SCALING_TYPE);
    }

    /**
     * HLS zoom is a view transform: scale from the top-left pivot, then translate by the pixel
     * offset.
     */
    private void applyHlsTransform() {
        zoomableView.setScaleX(zoomScale);
        zoomableView.setScaleY(zoomScale);
        PointF pointF = getViewportOffset();
        zoomableView.setTranslationX(pointF.x);
        zoomableView.setTranslationY(pointF.y);
    }

    /**
     * Refreshes the stream state through the presenter and reloads the event list.
     */
    public void refresh() {
        ((HiveCamStreamPresenter) presenter).refresh();
        eventsFragment.reloadEvents();
    }

    /**
     * Only one hide is pending at a time. Each call cancels the previous timer, so repeated taps
     * push the hide to 5 seconds after the last tap.
     */
    private void scheduleControlsHide() {
        cancelControlsHide();

        controlsHideTimer = new Timer();
        controlsHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This check runs on the timer thread; the view changes themselves are posted to
                // the UI thread.
                if (isResumed()) {
                    mStopButton.post(() -> mStopButton.setVisibility(View.GONE));
                    mTwoWayAudio.post(() -> hideTwoWayAudio());
                }
            }
        }, 5000);
    }

    /**
     * Same pattern as the stop-button hide, with a 3 second delay for the prev and next buttons.
     */
    private void scheduleMomentsControlsHide() {
        cancelMomentsControlsHide();

        momentsControlsHideTimer = new Timer();
        momentsControlsHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isResumed()) {
                    mMomentsPrevButton.post(() -> mMomentsPrevButton.setVisibility(View.GONE));
                    mMomentsNextButton.post(() -> mMomentsNextButton.setVisibility(View.GONE));
                }
            }
        }, 3000);
    }

    private void cancelMomentsControlsHide() {
        if (momentsControlsHideTimer != null) {
            momentsControlsHideTimer.cancel();
            momentsControlsHideTimer = null;
        }
    }

    private void cancelControlsHide() {
        if (controlsHideTimer != null) {
            controlsHideTimer.cancel();
            controlsHideTimer = null;
        }
    }

    @Override
    public void showNoErrorMessage()
    {
        activity.showMessage(R.string.no_error_message);
    }

    @Override
    public void showNetworkError()
    {
        activity.showMessage(R.string.error_network_status);
    }

    @Override
    public void onTogglePanel()
    {
        activity.togglePanel();
    }

    /**
     * Releases the stream only when no timeline event is selected.
     */
    @Override
    public void stopStreamIfIdle() {
        if (!eventsFragment.isEventSelected()) {
            ((HiveCamStreamPresenter) presenter).releaseStream();
        }
    }

    /**
     * The widget uses state 2 for capturing, 1 for loading and 0 for idle; 0 is also what
     * showStream and enableTwoWayAudio set.
     */
    @Override
    public void showTwoWayAudioCapturing() {
        mTwoWayAudio.setState(2);
    }

    @Override
    public void showTwoWayAudioIdle() {
        mTwoWayAudio.setState(0);
    }

    /**
     * Asks the presenter only while the widget is recording, so pause, state changes and
     * stopStream can all call it unconditionally.
     */
    @Override
    public void stopTalking() {
        if (mTwoWayAudio.isRecording()) {
            ((HiveCamStreamPresenter) presenter).stopTalking();
        }
    }

    @Override
    public void reload() {
        streamPresenter.reload();
    }

    @Override
    public void updateMenuButtons(boolean enabled) {
        activity.updateMenuButtons(enabled);
    }

    @Override
    public String getAccessibilityDescription() {
        return getString(R.string.hivecam_accessibility_page_desc);
    }

    /**
     * At 8x the double tap yields 0.125; otherwise it yields 8 divided by the current scale, so 1
     * gives 8 and 2 gives 4. The pivot is the centre of the size the zoom maths uses.
     */
    @Override
    public void onDoubleTap(float x, float y) {
        float newScale = zoomScale == 8.0f ? 0.125f : 8f / zoomScale;
        Point size = getDisplaySize();
        PointF pivot = new PointF(size.x / 2, size.y / 2);
        pinchZoomListener.animateZoom(x, y, newScale, pivot);
    }

    /**
     * A tap reveals the controls of whichever mode is visible; with neither live nor moments
     * showing, it brings up the HLS controller.
     */
    @Override
    public void onSingleTap() {
        if (mLiveStreamLayout.getVisibility() == View.VISIBLE) {
            showStopButton();
            showTwoWayAudio();
        } else if (mMomentsLayout.getVisibility() == View.VISIBLE) {
            showMomentsNavigation();
        } else {
            setPlayerControlsEnabled(true);
        }
    }

    /**
     * Acts only on a visible, loaded moments photo. The layout's screen position and size are
     * passed so the dialog knows where the photo sits.
     */
    @Override
    public void onLongPress() {
        if (mMomentsLayout.getVisibility() == View.VISIBLE && momentsPhoto.isPresent()) {
            int[] location = new int[2];
            mMomentsLayout.getLocationOnScreen(location);

            downloadPhotoDialog = com.annimon.stream.Optional.of(DownloadMomentsPhotoDialogFragment.show(this,
                    new DownloadMomentsPhotoDialogFragment.SourceViewInfo(location[0], location[1],
                            mMomentsLayout.getWidth(), mMomentsLayout.getHeight())));
            downloadPhotoDialog.get().show(getFragmentManager(), DownloadMomentsPhotoDialogFragment.TAG);
        }
    }

    /**
     * Order matters. A granted permission saves at once, a pending rationale is explained first, a
     * remembered permanent denial offers settings, and otherwise the system prompt is shown.
     */
    @Override
    public void onSave() {
        final boolean hasPermission =
                android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED;
        final boolean shouldExplainPermission = shouldShowStorageRationale();

        if (hasPermission) {
            saveMomentsPhoto();
        } else if (shouldExplainPermission) {
            showStorageRationaleDialog();
        } else if (storagePermanentlyDenied) {
            showStorageSettingsDialog();
        } else {
            onPhotosAccessRequested();
        }
    }

    private boolean shouldShowStorageRationale() {
        return shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showStorageRationaleDialog() {
        HlsEventOperationDialogFragment fragment = HlsEventOperationDialogFragment
                .newInstance(HlsEventOperationDialogFragment.DialogType.MOMENTS_PHOTO_ACCESS_EXPLANATION);

        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), HlsEventOperationDialogFragment.TAG);
    }

    private void showStorageSettingsDialog() {
        HlsEventOperationDialogFragment fragment = HlsEventOperationDialogFragment
                .newInstance(HlsEventOperationDialogFragment.DialogType.SYSTEM_SETTING_TO_BE_SHOWN);

        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), HlsEventOperationDialogFragment.TAG);
    }

    /**
     * The events fragment is told a request is pending before asking; the answer arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public void onPhotosAccessRequested() {
        eventsFragment.setPermissionRequestPending(true);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_PERMISSIONS);
    }

    /**
     * Uses the current event and the loaded bitmap, which onLongPress checked was present before
     * the dialog could offer saving.
     */
    private void saveMomentsPhoto() {
        showDownloadingSnackbar();
        ((HiveCamStreamPresenter) presenter).savePhoto(currentEvent, momentsPhoto.get());
    }

    /**
     * Shown through the child fragment manager, unlike the rationale and settings dialogs, which
     * target this fragment.
     */
    @Override
    public void showInsufficientStorage() {
        HlsEventOperationDialogFragment
                .newInstance(HlsEventOperationDialogFragment.DialogType.INSUFFICIENT_STORAGE)
                .show(getChildFragmentManager(), HlsEventOperationDialogFragment.TAG);
    }

    private void showDownloadingSnackbar() {
        snackbarHelper.show(getView(), R.string.hivecam_hls_snackbar_downloading,
                SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    @Override
    public void showSavingSnackbar() {
        snackbarHelper.show(getView(), R.string.saving, SnackbarHelper.SnackbarType.INFO_NEW_CENTRED,
                SnackbarHelper.SnackbarDuration.SHORT);
    }

    @Override
    public void showSaveSuccess() {
        snackbarHelper.show(getView(), R.string.moments_mode_save_photo_success,
                SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    @Override
    public void showDownloadError() {
        HlsEventOperationDialogFragment
                .newInstance(HlsEventOperationDialogFragment.DialogType.DOWNLOAD_ERROR)
                .show(getChildFragmentManager(), HlsEventOperationDialogFragment.TAG);
    }

    @Override
    public boolean isEventSelected() {
        return eventsFragment.isEventSelected();
    }

    @Override
    public void showTwoWayAudioLoading() {
        mTwoWayAudio.setState(1);
    }

    @Override
    public void dismissSnackbar() {
        snackbarHelper.dismiss();
    }

    /**
     * Dismisses first, so the long error replaces any short info snackbar still showing.
     */
    @Override
    public void showSaveError() {
        snackbarHelper.dismiss();
        snackbarHelper.show(getView(), getString(R.string.error_saving), SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    /**
     * Opens this app's system details page, where the user can grant permissions by hand.
     */
    @Override
    public void onSystemSettingsRequested()
    {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        activity.startActivity(i);
    }

    /**
     * On a microphone denial, show the rationale if the system still allows one, or else the
     * settings dialog if an earlier denial was already permanent; then record whether this denial
     * is permanent. So a first denial with no rationale only sets the flag, and the next one opens
     * settings. Either way the stream goes live again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == RESULT_PERMISSIONS_CAMERA && permissions.length > 0 && permissions[0]
                .equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED)
            {
                if (shouldShowMicrophoneRationale())
                {
                    showMicrophoneRationaleDialog();
                }
                else if (microphonePermanentlyDenied)
                {
                    showMicrophoneSettingsDialog();
                }

                microphonePermanentlyDenied = !shouldShowMicrophoneRationale();
            }
            goLiveAfterPermission();
        } else if (requestCode == RESULT_PERMISSIONS && permissions.length > 0 && permissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onStoragePermissionResult(grantResults[0]);
        }
    }

    /**
     * Going live again is needed because requestMicrophonePermission stopped the stream; the flag
     * makes showIdleState ignore its next call.
     */
    private void goLiveAfterPermission() {
        ((HiveCamStreamPresenter) presenter).goLive();
        skipNextIdleState = true;
    }

    /**
     * A grant saves right away; a denial records whether the system will still show a rationale.
     */
    private void onStoragePermissionResult(int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            saveMomentsPhoto();
        } else {
            setStoragePermanentlyDenied(!shouldShowStorageRationale());
        }
    }

    private void setStoragePermanentlyDenied(boolean value) {
        storagePermanentlyDenied = value;
    }

    /**
     * Talking is ended before the presenter handles the stop.
     */
    public void stopStream()
    {
        stopTalking();
        ((HiveCamStreamPresenter) presenter).onStopClicked();
    }

    /**
     * Updates the icon and replaces any existing observer; a new observer is started only while
     * moments mode is active.
     */
    @Override
    public void setMomentsMode(MomentsModeConfig config, boolean active) {
        momentsModeConfig = config;
        momentsModeActive = active;
        mMomentsModeButton.setImageResource(
                active ? R.drawable.moments_mode_active : R.drawable.moments_mode_inactive);

        stopWatchingMomentsMode();

        if (active) {
            watchMomentsMode(momentsModeConfig);
        }
    }

    /**
     * The change callback asks the activity to wait for the fragment, but only while resumed;
     * errors are ignored.
     */
    private void watchMomentsMode(MomentsModeConfig config) {
        momentsModeObserver = new MomentsModeObserver(config);
        momentsModeObserver.setListener(new MomentsModeObserver.Listener() {
            @Override
            public void onMomentsModeChanged() {
                if (isResumed()) {
                    activity.waitForFragment();
                }
            }

            @Override
            public void onError(String subscriptionId, String smartCamId, String message) {
            }
        });
    }

    private void stopWatchingMomentsMode() {
        if (momentsModeObserver != null) {
            momentsModeObserver.stop();
        }
    }

    /**
     * The observer is stopped before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        stopWatchingMomentsMode();
        super.onDestroy();
    }

    /**
     * Fixed screen name reported for this page.
     */
    @Override
    public String getScreenName() {
        return "CameraLandingPage";
    }

    public static final String PAGE_TYPE = TAG;

    /** Landscape: the stream takes the whole screen. */
    public void hideChrome() {
        // commitAllowingStateLoss lets the hide go through even after the state has been saved;
        // the landscape layout follows.
        getChildFragmentManager().beginTransaction().hide(eventsFragment).commitAllowingStateLoss();
        mDatePickerCurrentDayLayout.setVisibility(View.GONE);
        rotateToLandscape();
    }

    /**
     * Reverse of hideChrome, ending with the portrait layout.
     */
    public void showChrome() {
        getChildFragmentManager().beginTransaction().show(eventsFragment).commitAllowingStateLoss();
        mDatePickerCurrentDayLayout.setVisibility(View.VISIBLE);
        rotateToPortrait();
    }

    /** Ends what is playing and clears the timeline's selection. */
    public void resetTimeline() {
        // The player is released first, so playback and currentEvent are cleared before the
        // timeline selection and the stream stop.
        releasePlayer();
        eventsFragment.clearSelection();
        ((HiveCamStreamPresenter) presenter).onStopClicked();
    }
}
