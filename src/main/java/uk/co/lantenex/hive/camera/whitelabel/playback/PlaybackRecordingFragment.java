/*
 * Plays back one recorded camera clip as the view side of PlaybackPresenter. The presenter moves
 * the screen between loading, playing and paused states and sets the length and position. Taps on
 * play, pause and the seek bar go back to the presenter as seekTo or pause calls, while previous,
 * next and go-live taps go to the host activity. The presenter is attached in onCreate, started in
 * onStart and stopped in onStop, and the stream view is made in onViewCreated. A Handler hides the
 * playback controls five seconds after they appear, and stream zoom is on only while the controls
 * are hidden.
 */
package uk.co.lantenex.hive.camera.whitelabel.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraRecording;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailHostListener;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.playback.di.PlaybackComponent;
import uk.co.lantenex.hive.camera.whitelabel.playback.di.PlaybackModule;
import uk.co.lantenex.hive.camera.whitelabel.widget.CameraStreamView;
import uk.co.lantenex.hive.camera.whitelabel.widget.CameraStreamViewFactory;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;

public class PlaybackRecordingFragment extends BaseFragment implements PlaybackPresenter.PlaybackView {

    /**
     * Callbacks the host activity must provide; onAttach casts the context to this type, so a host
     * without it fails as soon as the fragment attaches.
     */
    public interface PlaybackListener extends CameraDetailHostListener {

        void goLive();

        /**
         * Reached from the previous button, which is left dimmed and disabled unless the
         * prevPresent argument was true.
         */
        void previous();

        /**
         * Reached from the next button, which is enabled only when the nextPresent argument was
         * true.
         */
        void next();

    }

    public static final String TAG = "PlaybackRecordingFragment";

    /**
     * The only message code this Handler uses; handleMessage consumes this value and nothing else.
     */
    private static final int MESSAGE_WHAT_HIDE_LIVE_CONTROLS = 0;

    /**
     * Milliseconds the controls stay up after showLiveControls before the delayed message hides
     * them: 5000 is five seconds.
     */
    private static final int LIVE_CONTROLS_HIDE_DELAY = 5000;

    // ui
    @BindView(R.id.switcher_recording_playback)
    ViewAnimator mViewAnimator;

    // ui
    @BindView(R.id.layout_recording_playback_controls)
    View mLiveControls;

    // frame holding the stream view
    @BindView(R.id.camera_stream_view_frame)
    ViewGroup mCameraStreamViewParent;

    @BindView(R.id.button_recording_playback_play)
    View mPlayBtn;

    @BindView(R.id.button_recording_playback_pause)
    View mPauseBtn;

    @BindView(R.id.button_recording_playback_prev)
    View mPrevBtn;

    @BindView(R.id.button_recording_playback_next)
    View mNextBtn;

    @BindView(R.id.recording_seekbar)
    AppCompatSeekBar mSeekBar;

    @BindView(R.id.recording_position)
    TextView mRecordingPositionTextView;

    @BindView(R.id.recording_length)
    TextView mRecordingLengthTextView;

    @BindView(R.id.button_recording_playback_go_live)
    Button mGoLiveBtn;

    // host Activity
    private PlaybackListener mHost;

    /**
     * Created in onCreate with handleMessage as its callback; it carries only the hide-controls
     * timeout.
     */
    private Handler mHandler;

    // presenter
    @Inject
    PlaybackPresenter mPresenter;

    @Inject
    CameraStreamViewFactory mStreamViewFactory;

    // stream view
    private CameraStreamView mStreamView;

    /**
     * Stores whether a previous and a next recording exist; onViewCreated reads the same two keys
     * back to enable or dim the buttons.
     */
    public static PlaybackRecordingFragment newInstance(final boolean prev, final boolean next) {
        final PlaybackRecordingFragment f = new PlaybackRecordingFragment();
        final Bundle extras = new Bundle();
        extras.putBoolean("prevPresent", prev);
        extras.putBoolean("nextPresent", next);
        f.setArguments(extras);
        return f;
    }

    /**
     * Casts back to PlaybackComponent, the type buildComponent returns.
     */
    @Override protected void inject(Object component) {
        injectComponent((PlaybackComponent) component);
    }

    @Override protected Object createComponent() {
        return buildComponent();
    }

    /**
     * Asks Injector2 for a builder keyed on CameraDetailComponent and the current activity, adding
     * a PlaybackModule; the result is used as a PlaybackComponent.
     */
    protected PlaybackComponent buildComponent() {
        return Injector2.<CameraDetailComponent>builder(CameraDetailComponent.class, getActivity())
                .modules(new PlaybackModule());
    }

    protected void injectComponent(PlaybackComponent component) {
        component.inject(this);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A host that isn't a PlaybackListener makes this fail fast with IllegalStateException,
        // keeping the ClassCastException as its cause.
        try {
            mHost = (PlaybackListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Host Activity needs to implement "
                    + CameraDetailHostListener.class.getSimpleName(), e);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists before the presenter is attached, so a presenter callback that
        // reaches showLiveControls always finds it.
        mHandler = new Handler(this::handleMessage);
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whitelabel_camera_recording_playback,
                container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listener setup below, which reads the bound fields.
        ButterKnife.bind(this, view);

        // set up stream view
        mStreamView = mStreamViewFactory.create(getActivity());
        // A new stream view is made on each view creation and placed inside the frame from the
        // layout.
        mCameraStreamViewParent.addView(mStreamView.getView());

        // Clears the keep-screen-on flag that showPlaying set before handing control to the host.
        mGoLiveBtn.setOnClickListener((v) -> {
            allowScreenOff();
            mHost.goLive();
        });
        // Play resumes by seeking to the seek bar's current progress in seconds; there is no
        // separate resume call.
        mPlayBtn.setOnClickListener((v) -> mPresenter.seekTo(mSeekBar.getProgress()));
        mPauseBtn.setOnClickListener((v -> mPresenter.pause()));
        mPrevBtn.setOnClickListener(v -> {
            mHost.previous();
        });
        mNextBtn.setOnClickListener(v -> {
            mHost.next();
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only releasing a drag triggers a seek, so moving the thumb doesn't seek at each
            // step, and progress set through setPosition never calls the presenter.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                mPresenter.seekTo(seekBar.getProgress());
            }
        });

        mStreamView.getView().setOnClickListener(v -> {
            // Child 1 is the playback child shown by showPlaying and showPaused; while child 0,
            // the loading child, is up, taps on the stream do nothing.
            if (mViewAnimator.getDisplayedChild() == 1) {
                toggleLiveControls();
            }
        });

        // A missing key reads as false, which leaves the button dimmed and disabled.
        setPrevEnabled(getArguments().getBoolean("prevPresent"));
        setNextEnabled(getArguments().getBoolean("nextPresent"));
    }

    @Override public void onStart() {
        super.onStart();
        mPresenter.start();
    }

    @Override public void onStop() {
        super.onStop();
        // Order here: the presenter stops first, then the stream is stopped and its view released.
        mPresenter.stop();
        mStreamView.stop();
        mStreamView.release();
    }

    @Override
    public void showRecording(CameraRecording recording) {
        // Hands the recording to the stream view and starts it straight away.
        mStreamView.setRecording(recording);
        mStreamView.start();
    }

    @Override public void setLength(int secs) {
        // The seek bar's max is the length in seconds, the same unit setPosition uses for
        // progress; for example 125 is shown as 2:05.
        mSeekBar.setMax(secs);
        mRecordingLengthTextView.setText(formatTime(secs));
    }

    @Override
    public void showLoading() {
        mViewAnimator.setDisplayedChild(0);
        // The seek bar is disabled so no seek can start while the loading child is shown.
        mSeekBar.setEnabled(false);
    }

    @Override
    public void showPlaying() {
        // The only state that sets the keep-screen-on flag; play is hidden and pause shown.
        keepScreenOn();
        mViewAnimator.setDisplayedChild(1);
        // Showing the controls also restarts the five-second hide timer.
        showLiveControls();
        mSeekBar.setEnabled(true);
        mPlayBtn.setVisibility(View.GONE);
        mPauseBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToLoading() {
        allowScreenOff();
        showLoading();
    }

    @Override public void showPaused() {
        mViewAnimator.setDisplayedChild(1);
        showLiveControls();
        mSeekBar.setEnabled(true);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPauseBtn.setVisibility(View.GONE);
    }

    @Override
    public void resetPlayback() {
        allowScreenOff();
        // Goes back to paused controls at position 0, so the position label reads 0:00, after
        // clearing keep-screen-on.
        showPaused();
        setPosition(0);
    }

    @Override public void setPosition(int secs) {
        mSeekBar.setProgress(secs);
        mRecordingPositionTextView.setText(formatTime(secs));
    }

    @Override public void showError() {
        allowScreenOff();

        // show paused, then show the message
        showPaused();
        // Clears the screen-on flag and falls back to paused controls before the host shows the
        // message.
        mHost.showMessage(getString(R.string.wlc_no_error_message));
    }

    @Override public void onEventStarted(org.threeten.bp.LocalDateTime event) {
        // Ignored
    }

    @Override public void onEventStopped(org.threeten.bp.LocalDateTime event) {
        // Ignored
    }

    private void showLiveControls() {
        mLiveControls.setVisibility(View.VISIBLE);
        // Any pending hide message is removed before a new one is posted, so each show restarts
        // the five-second timer rather than adding another hide.
        mHandler.removeMessages(MESSAGE_WHAT_HIDE_LIVE_CONTROLS);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_HIDE_LIVE_CONTROLS, LIVE_CONTROLS_HIDE_DELAY);
        // Zoom stays off for as long as the controls are showing.
        mStreamView.setZoomEnabled(false); // disable zoom when live controls are visible
    }

    /**
     * Returning true marks the message handled; any other code returns false and is left to the
     * Handler's default handling.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_WHAT_HIDE_LIVE_CONTROLS) {
            hideLiveControls();
            return true;
        }
        return false;
    }

    private void hideLiveControls() {
        // INVISIBLE keeps the controls' layout space, and the pending message is dropped in case a
        // tap hid them before the timer fired.
        mLiveControls.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(MESSAGE_WHAT_HIDE_LIVE_CONTROLS);
        mStreamView.setZoomEnabled(true); // enable zoom when live controls are hidden
    }

    private void toggleLiveControls() {
        if (mLiveControls.getVisibility() == View.VISIBLE) {
            hideLiveControls();
        } else {
            showLiveControls();
        }
    }

    private String formatTime(final int secs) {
        // Minutes are never split into hours: 125 seconds gives 2:05 and 3600 gives 60:00.
        final int m = secs / 60;
        final int s = secs % 60;
        // Seconds are padded to two digits, so 61 seconds shows as 1:01.
        return String.format(Locale.getDefault(), "%d:%02d", m, s);
    }

    private void setPrevEnabled(final boolean on) {
        setButtonEnabled(mPrevBtn, on);
    }

    private void setNextEnabled(final boolean on) {
        setButtonEnabled(mNextBtn, on);
    }

    private void keepScreenOn() {
        // Needs an attached activity, because getActivity() returns null once the fragment is
        // detached.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setButtonEnabled(final View btn, final boolean enabled) {
        btn.setEnabled(enabled);
        // A disabled button is also dimmed to 30% opacity so its state can be seen.
        btn.setAlpha(enabled ? 1f : .3f);
    }
}
