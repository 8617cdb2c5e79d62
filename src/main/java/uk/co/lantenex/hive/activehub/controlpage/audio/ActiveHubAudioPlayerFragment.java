/*
 * Shows an audio clip player panel whose play, previous and next buttons, progress bar and clip
 * labels are driven by an injected presenter through the view methods below. The host fragment
 * given to newInstance becomes the target fragment and is cast to AudioPlayerFragmentCallbacks on
 * attach. Those callbacks are passed to the presenter and also receive next presses directly. The
 * presenter is attached in onStart and detached in onStop, so it can update the views only while
 * the fragment is started. Close and hide requests go to the injected controller rather than to
 * the callbacks.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.controlpage.ActiveHubController;
import uk.co.lantenex.hive.activehub.controlpage.audio.injection.AudioPlayerModule;
import uk.co.lantenex.hive.activehub.controlpage.injection.ActiveHubModule;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class ActiveHubAudioPlayerFragment extends Fragment implements AudioPlayerPresenter.AudioPlayerView {

    public static String TAG = ActiveHubAudioPlayerFragment.class.getSimpleName();

    @Inject
    AudioPlayerPresenter presenter;
    @Inject
    ActiveHubController controller;
    @Inject
    SnackbarHelper notifier;

    /**
     * Host fragment, read from getTargetFragment in onAttach; the cast throws ClassCastException
     * if the target does not implement AudioPlayerFragmentCallbacks.
     */
    private AudioPlayerFragmentCallbacks callbacks;

    @BindView(R.id.play_button)
    ImageView mPlayButton;
    @BindView(R.id.next_media_image)
    ImageView mNextButton;
    @BindView(R.id.previous_media_image)
    ImageView mPreviousButton;
    @BindView(R.id.seekbar)
    SeekBar mBufferingSeekBar;
    @BindView(R.id.song_length_textview)
    TextView mSongLengthTextView;
    @BindView(R.id.song_title_textview)
    TextView mSongTitleTextView;
    @BindView(R.id.close_button)
    ImageView mCloseButton;

    /**
     * Stores the host through setTargetFragment so onAttach can recover it as the callbacks after
     * the fragment is attached.
     */
    public static ActiveHubAudioPlayerFragment newInstance(Fragment targetFragment, int requestCode) {
        ActiveHubAudioPlayerFragment fragment = new ActiveHubAudioPlayerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, so presenter, controller and notifier are set before
        // onCreateView wires the click listeners and before onStart attaches the presenter.
        Injector2.with(getActivity())
                .module(new ActiveHubModule())
                .module(new AudioPlayerModule())
                .inject(this);
        callbacks = (AudioPlayerFragmentCallbacks)getTargetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        ButterKnife.bind(this, view);
        // The seek bar only displays progress pushed by the presenter; the user cannot drag it.
        disableSeekBarTouch();
        mPlayButton.setOnClickListener(v -> presenter.onPlayClicked());
        // Next goes straight to the host callbacks, while play and previous go through the
        // presenter.
        mNextButton.setOnClickListener(v -> callbacks.onNext());
        mPreviousButton.setOnClickListener(v -> presenter.onPreviousClicked());
        mCloseButton.setOnClickListener(this::onCloseClicked);
        return view;
    }

    private void onCloseClicked(View view) {
        controller.closeAudioPlayer();
    }

    private void disableSeekBarTouch() {
        // Returning true marks every touch event as handled, so the SeekBar never receives it.
        mBufferingSeekBar.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with detachView in onStop; the callbacks are handed over so the presenter can
        // reach the host.
        presenter.attachView(this, callbacks);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showMediaInfo(AudioClipInfo clipInfo) {
        // Re-enables play, which showUnavailable disables. Next is disabled on the last clip and
        // previous on the first, so a single clip that is both first and last leaves both
        // disabled.
        mPlayButton.setEnabled(true);
        mNextButton.setEnabled(!clipInfo.isLast());
        mPreviousButton.setEnabled(!clipInfo.isFirst());
        mSongLengthTextView.setText(clipInfo.getLength());
        mSongTitleTextView.setText(clipInfo.getTitle());
    }

    @Override
    public void showPaused() {
        mPlayButton.setActivated(false);
    }

    @Override
    public void showPlaying() {
        if(!mPlayButton.isActivated()){
            mPlayButton.setActivated(true);
        }
    }

    @Override
    public void setBufferProgress(int progress) {
        // Primary progress of the bar; setSecondaryProgress below sets the second track on the
        // same bar.
        mBufferingSeekBar.setProgress(progress);
    }

    @Override
    public void setSecondaryProgress(int progress) {
        mBufferingSeekBar.setSecondaryProgress(progress);
    }

    @Override
    public void showUnavailable() {
        // Clears the playing state and disables play until a later showMediaInfo enables it again.
        // The length label is replaced with the unavailable text, and a long error snackbar is
        // anchored to the fragment's root view.
        mPlayButton.setActivated(false);
        mPlayButton.setEnabled(false);
        mSongLengthTextView.setText(R.string.active_hub_audio_clip_unavailable);
        notifier.show(getView(), getString(R.string.media_file_unavailable), SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void hideController() {
        controller.hideAudioPlayer();
    }

    /**
     * Lets the host start playback; the request goes through the presenter.
     */
    public void playAudio() {
        presenter.playAudio();
    }

    /**
     * Implemented by the target fragment; onNext is called when the next button is pressed.
     */
    public interface AudioPlayerFragmentCallbacks {
        void onClose();
        void onNext();
    }
}
