/*
 * Plays a camera's live stream inside a ViewAnimator whose children 0, 1 and 2 serve as the idle,
 * loading and streaming states. Start/stop controls, a sound-effects panel and a push-to-talk
 * control sit on top of the stream. The presenter comes from a component built on the activity's
 * CameraDetailComponent; it is attached in onCreate, started in onResume and stopped in onPause,
 * and it calls back through the LiveStreamView methods to bind the stream and switch states. A
 * Handler hides the controls five seconds after they appear, and a tap on the stream while it is
 * playing toggles them. The host activity and the parent fragment, cast in onAttach, receive error
 * messages and settings toggles.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ViewAnimator;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.common.widget.TwoWayAudioView;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailHostListener;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraSettingsListener;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.livestream.injection.LiveStreamComponent;
import uk.co.lantenex.hive.camera.whitelabel.livestream.injection.LiveStreamModule;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.CameraSettingsView;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.PlaySoundViewGroup;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraStream;
import uk.co.lantenex.hive.camera.whitelabel.widget.CameraStreamView;
import uk.co.lantenex.hive.camera.whitelabel.widget.CameraStreamViewFactory;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.HiveActivity;

/**
 * The camera live stream view
 */

public class LiveStreamFragment extends BaseFragment implements LiveStreamPresenter.LiveStreamView,
        PlaySoundViewGroup.ControlListener, HiveActivity.FragmentAttachListener {

    public static final String TAG = LiveStreamFragment.class.getSimpleName();

    @BindView(R.id.camera_stream_view_frame)
    ViewGroup mCameraStreamViewParent;

    @BindView(R.id.switcher_live_stream)
    ViewAnimator mViewAnimator;

    @BindView(R.id.layout_live_stream_controls)
    View mLiveControls;

    @BindView(R.id.button_live_stream_start)
    Button mStartBtn;

    @BindView(R.id.button_live_stream_stop)
    Button mStopBtn;

    @BindView(R.id.camera_settings_view)
    CameraSettingsView mCameraSettingsView;

    @BindView(R.id.sound_view_group_open_btn)
    View mSoundViewGroupOpenBtn;

    @BindView(R.id.play_sound_view_group)
    PlaySoundViewGroup mPlaySoundViewGroup;

    @BindView(R.id.two_way_audio_view)
    TwoWayAudioView mTwoWayAudio;

    /**
     * Created in onViewCreated from the injected factory and added under mCameraStreamViewParent;
     * onPause stops and releases it.
     */
    private CameraStreamView streamView;

    /**
     * Host activity, cast in onAttach, used to display error messages.
     */
    private CameraDetailHostListener host;

    /**
     * Parent fragment, cast in onAttach; it receives onSettingsToggled calls and is also handed to
     * mCameraSettingsView as its listener.
     */
    private CameraSettingsListener settingsListener;

    @Inject
    LiveStreamPresenter presenter;

    @Inject
    CameraStreamViewFactory viewFactory;

    /**
     * Routes posted messages to handleMessage, where what 0 hides the controls.
     */
    private Handler handler;

    public static LiveStreamFragment newInstance() {
        LiveStreamFragment fragment = new LiveStreamFragment();
        // Empty argument bundle; no arguments are read anywhere in this fragment.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void attachView(final Object component) {
        inject((LiveStreamComponent) component);
    }

    @Override
    protected Object createPresenter() {
        return buildComponent();
    }

    protected LiveStreamComponent buildComponent() {
        CameraDetailComponent parentComponent = Injector2.getComponent(CameraDetailComponent.class, getActivity());
        return parentComponent.plus(new LiveStreamModule());
    }

    protected void inject(LiveStreamComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface makes the cast throw ClassCastException, which is
            // rethrown with a message naming the interface that is needed.
            host = (CameraDetailHostListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Host Activity needs to implement "
                    + CameraDetailHostListener.class.getSimpleName(), e);
        }
        try {
            ((HiveActivity) context).setFragmentAttachListener(this);
        } catch (ClassCastException e) {
            throw new IllegalStateException("Host Activity needs to implement "
                    + HiveActivity.class.getSimpleName(), e);
        }

        try {
            // A null parent fragment casts without error and leaves settingsListener null.
            settingsListener = (CameraSettingsListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new IllegalStateException("Parent fragment needs to implement "
                    + CameraSettingsListener.class.getSimpleName(), e);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach(this);
        // Built in onCreate, on the main thread, so that thread's looper delivers the auto-hide
        // messages.
        handler = new Handler(this::handleMessage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whitelabel_camera_live_stream, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Builds a stream view from the injected factory and inserts its Android view into the
        // frame.
        streamView = viewFactory.create(getActivity());
        mCameraStreamViewParent.addView(streamView.getView());

        mStartBtn.setOnClickListener(v -> presenter.startStream());
        // Stopping also calls onSettingsToggled(true) on the parent, whereas onPause passes false.
        mStopBtn.setOnClickListener(v -> {
            presenter.stopStream();
            settingsListener.onSettingsToggled(true);
        });

        streamView.getView().setOnClickListener(v -> {
            // Taps toggle the controls only while child 2, set by showStreaming, is displayed.
            if (mViewAnimator.getDisplayedChild() == 2) {
                toggleControls();
            }
        });

        mSoundViewGroupOpenBtn.setOnClickListener(v -> {
            mSoundViewGroupOpenBtn.setVisibility(View.GONE);
            showSoundPanel();
        });
        mTwoWayAudio.setListener(new TwoWayAudioView.Listener() {
            @Override
            public void onRecordStart() {
                // Without RECORD_AUDIO granted, the press goes to the permission request instead.
                // With it granted, all sound effects are cleared and the panel is closed before
                // talking starts.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestAudioPermission();
                } else {
                    onClearClicked();
                    presenter.startTalking();
                }
            }

            @Override
            public void onRecordStop() {
                // stopTalking is skipped without the permission, matching onRecordStart, which
                // never started talking in that case.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {

                    presenter.stopTalking();
                }
            }
        });
        mPlaySoundViewGroup.setListener(this);
        mCameraSettingsView.setListener(settingsListener);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The settings view and its label are shown only in portrait; every other orientation
        // hides both.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCameraSettingsView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.camera_settings_label).setVisibility(View.VISIBLE);
        } else {
            mCameraSettingsView.setVisibility(View.GONE);
            getView().findViewById(R.id.camera_settings_label).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start in onResume is paired with stop in onPause.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Besides stopping the presenter, this stops and releases the player, unchecks the
        // settings view and reports settings off to the parent.
        presenter.stop();
        streamView.stop();
        streamView.release();
        mCameraSettingsView.setChecked(false);
        settingsListener.onSettingsToggled(false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code used both by requestAudioPermission and by the retry action
        // on the rationale snackbar.
        if (requestCode == 1) {
            // an interrupted request delivers empty arrays
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // While the system still offers a rationale, the user can be asked again, so a
                // retry snackbar is shown. A false result after a denial means "don't ask again"
                // was chosen, so the snackbar links to app settings instead.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    showPermissionRationale();
                } else {
                    showPermissionSettings();
                }
            }
        }
    }

    @Override
    public void bindStream(final CameraStream stream) {
        // The stream is set before start so that playback uses the newly bound stream.
        streamView.setStream(stream);
        streamView.start();
    }

    @Override
    public void showLoading() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showStreaming() {
        // Keeps the display awake while streaming; onStreamEnded and showFailure clear the flag
        // again.
        keepScreenOn();

        mViewAnimator.setDisplayedChild(2);
        showControls();
    }

    @Override
    public void onStreamEnded() {
        allowScreenOff();
        showLoading();
        // Zoom stays off once the stream ends, until hideControls enables it again.
        streamView.setZoomEnabled(false);

        // Drops any pending auto-hide message, so a timer left over from the ended stream cannot
        // fire later.
        handler.removeMessages(0);
    }

    @Override
    public void showIdle() {
        mViewAnimator.setDisplayedChild(0);
        // Besides showing child 0, this resets the stream view.
        streamView.reset();
    }

    @Override
    public void showFailure() {
        allowScreenOff();
        showIdle();
        host.showError(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void setAudioStateIdle() {
        // The state numbers passed to TwoWayAudioView are 0 idle, 3 pending, 1 active and 2 muted,
        // one per setter here.
        mTwoWayAudio.setState(0);
    }

    @Override
    public void setAudioStatePending() {
        mTwoWayAudio.setState(3);
    }

    @Override
    public void setAudioStateActive() {
        mTwoWayAudio.setState(1);
    }

    @Override
    public void setAudioStateMuted() {
        mTwoWayAudio.setState(2);
    }

    @Override
    public void showPlaybackError() {
        host.showError(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void showConnectionError() {
        host.showError(getString(R.string.wlc_camera_error_generic));
    }

    /**
     * Removing message 0 before reposting it means repeated calls push the five-second hide back
     * instead of queueing several. Zoom is disabled while the controls are visible.
     */
    private void showControls() {
        mLiveControls.setVisibility(View.VISIBLE);

        // hide the controls again after five seconds
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
        streamView.setZoomEnabled(false);
    }

    /**
     * INVISIBLE keeps the controls' layout space. This also cancels the pending auto-hide and
     * turns zoom on.
     */
    private void hideControls() {
        mLiveControls.setVisibility(View.INVISIBLE);

        handler.removeMessages(0);
        streamView.setZoomEnabled(true);
    }

    /**
     * Closing the sound panel first means every toggle tap on the stream also dismisses it.
     */
    private void toggleControls() {
        hideSoundPanel();
        if (mLiveControls.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showSoundPanel() {
        mPlaySoundViewGroup.setVisibility(View.VISIBLE);
    }

    private void hideSoundPanel() {
        mPlaySoundViewGroup.setVisibility(View.GONE);
        mSoundViewGroupOpenBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true marks message 0 as handled; any other what value returns false and falls
     * through to the Handler's default handling.
     */
    private boolean handleMessage(final Message msg) {
        if (msg.what == 0) {
            hideControls();
            return true;
        }
        return false;
    }

    @Override
    public void onPoliceSirenDeselected() {
        presenter.playPoliceSiren(true);
    }

    @Override
    public void onDogBarkingDeselected() {
        presenter.playDogBarking(true);
    }

    @Override
    public void onAlarmSirenDeselected() {
        presenter.playAlarmSiren(true);
    }

    @Override
    public void onClearClicked() {
        presenter.playPoliceSiren(false);
        presenter.playDogBarking(false);
        presenter.playAlarmSiren(false);

        hideSoundPanel();
        mSoundViewGroupOpenBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        if (mPlaySoundViewGroup.getVisibility() == View.VISIBLE) {
            mPlaySoundViewGroup.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private void requestAudioPermission() {
        // Runtime permissions arrived in API 23, so on 22 and below nothing is requested.
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                showPermissionRationale();
            } else {
                requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
            }
        }
    }

    private void showPermissionRationale() {
        // The action re-requests RECORD_AUDIO with request code 1, so its result comes back
        // through onRequestPermissionsResult.
        final Snackbar snackbar = Snackbar.make(getView(), R.string.wlc_two_audio_permission_rationale, Snackbar.LENGTH_SHORT);
        snackbar.setAction(getString(R.string.wlc_two_audio_permission_allow).toUpperCase(),
                v -> requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1));
        snackbar.show();
    }

    private void showPermissionSettings() {
        final Snackbar snackbar = Snackbar.make(getView(), R.string.wlc_two_audio_permission_rationale, Snackbar.LENGTH_SHORT);
        snackbar.setAction(getString(R.string.wlc_two_audio_permission_settings).toUpperCase(), v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI for this app makes the settings screen open on this app's details
            // page.
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 2);
        });
        snackbar.show();
    }

    private void keepScreenOn() {
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping for as long as the window carries
        // it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
