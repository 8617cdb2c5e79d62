/*
 * Plays the clip that the shared ActiveHubController has selected, through one MediaPlayer taken
 * from the injected provider and reused for later clips. attachView plays when a play is pending,
 * playAudio resets the player and prepares the clip's URL asynchronously, and onPrepared starts it
 * while a view is attached. While it plays, a main-looper Handler polls the position every quarter
 * second to move the bar. detachView releases the player, arms autoplay for the next attach and
 * tells the fragment's callbacks the player closed.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.controlpage.ActiveHubController;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Plays the sound clip selected on the control page: loads it from the platform, plays and pauses it, shows how far
 * it got, and moves to the clip before it.
 */
public class AudioPlayerPresenter implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = AudioPlayerPresenter.class.getSimpleName();
    /** Going back within this much of the start plays the clip before; later it starts the clip again. */
    static final int RESTART_THRESHOLD_MILLIS = 3000;
    private static final long PROGRESS_INTERVAL_MILLIS = 250;

    public interface AudioPlayerView {
        void showMediaInfo(AudioClipInfo clipInfo);

        void showPaused();

        void showPlaying();

        void setBufferProgress(int progress);

        void setSecondaryProgress(int progress);

        void showUnavailable();

        void hideController();
    }

    private final Context context;
    private final ActiveHubController controller;
    private final Provider<MediaPlayer> playerProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks(progressUpdate) cancels whatever poll is queued.
     */
    private final Runnable progressUpdate = this::updateProgress;

    private AudioPlayerView view;
    private ActiveHubAudioPlayerFragment.AudioPlayerFragmentCallbacks callbacks;
    private MediaPlayer player;
    /**
     * True only between onPrepared and the next reset, error or release; the position, seek and
     * start calls are guarded by it.
     */
    private boolean prepared;
    /**
     * Starts true and is set again by detachView, or by playAudio called without a view, so the
     * next attachView plays the selected clip.
     */
    private boolean playWhenAttached = true;

    @Inject
    public AudioPlayerPresenter(Context context, ActiveHubController controller, Provider<MediaPlayer> playerProvider) {
        this.context = context;
        this.controller = controller;
        this.playerProvider = playerProvider;
    }

    public void attachView(AudioPlayerView view, ActiveHubAudioPlayerFragment.AudioPlayerFragmentCallbacks callbacks) {
        this.view = view;
        this.callbacks = callbacks;
        if (playWhenAttached) {
            playAudio();
        }
    }

    /**
     * Stops playing and lets the player go; the page is told the player closed.
     */
    public void detachView() {
        // Polling stops before the release, so no queued update reads the released player.
        handler.removeCallbacks(progressUpdate);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenAttached = true;
        view = null;
        if (callbacks != null) {
            callbacks.onClose();
        }
    }

    /**
     * Plays the clip selected on the control page from its start.
     */
    public void playAudio() {
        // Without a view nothing can be shown, so playback waits for attachView.
        if (view == null) {
            playWhenAttached = true;
            return;
        }
        playWhenAttached = false;
        handler.removeCallbacks(progressUpdate);
        ControlPageEvent clip = controller.getSelectedClip().orElse(null);
        if (clip == null) {
            if (player != null) {
                player.reset();
            }
            prepared = false;
            view.hideController();
            return;
        }
        view.showMediaInfo(infoOf(clip));
        view.showPaused();
        view.setBufferProgress(0);
        view.setSecondaryProgress(0);
        prepared = false;
        try {
            // The player and its listeners are set up once; later clips reuse it after reset
            // returns it to the idle state that setDataSource needs.
            if (player == null) {
                player = playerProvider.get();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnBufferingUpdateListener(this);
            } else {
                player.reset();
            }
            player.setDataSource(clip.getClipUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.logException(e);
            view.showUnavailable();
        }
    }

    /**
     * A player not yet prepared, or one that failed, loads the clip again from its start;
     * otherwise the button toggles between pause and resume, keeping the position.
     */
    public void onPlayClicked() {
        if (player == null || !prepared) {
            playAudio();
        } else if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressUpdate);
            view.showPaused();
        } else {
            start();
        }
    }

    public void onPreviousClicked() {
        // At 5000 ms the clip restarts; at 2000 ms with clip 2 selected, clip 1 loads; at 2000 ms
        // on clip 0 it restarts. A player not yet prepared goes to the clip before, if there is
        // one.
        if (prepared && player.getCurrentPosition() > RESTART_THRESHOLD_MILLIS) {
            player.seekTo(0);
            updateProgress();
        } else if (controller.selectPrevious()) {
            playAudio();
        } else if (prepared) {
            player.seekTo(0);
            updateProgress();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        if (view != null) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(progressUpdate);
        if (view == null) {
            return;
        }
        view.setBufferProgress(100);
        view.showPaused();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.log(TAG, "Clip not played: " + what + "/" + extra);
        prepared = false;
        handler.removeCallbacks(progressUpdate);
        if (view != null) {
            view.showUnavailable();
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (view != null) {
            view.setSecondaryProgress(percent);
        }
    }

    private void start() {
        player.start();
        view.showPlaying();
        updateProgress();
    }

    private void updateProgress() {
        // Each run cancels any queued poll, so calls after seeks and starts never stack up
        // parallel loops.
        handler.removeCallbacks(progressUpdate);
        if (view == null || player == null || !prepared) {
            return;
        }
        int duration = player.getDuration();
        // A duration of zero or less gives 0. 100L keeps the product in long, as 100 times a
        // position beyond about 21.5 million ms would overflow int; 15000 ms of 60000 reads 25.
        view.setBufferProgress(duration > 0 ? (int) (100L * player.getCurrentPosition() / duration) : 0);
        // The poll is posted again only while playing, so a pause or the end of the clip ends the
        // loop.
        if (player.isPlaying()) {
            handler.postDelayed(progressUpdate, PROGRESS_INTERVAL_MILLIS);
        }
    }

    private AudioClipInfo infoOf(ControlPageEvent clip) {
        List<ControlPageEvent> clips = controller.getClips();
        int position = controller.getSelectedPosition();
        String title = context.getString(R.string.active_hub_clip_title, context.getString(clip.getNameRes()),
                DateFormat.getTimeFormat(context).format(new Date(clip.getTime())));
        // The position sets the skip buttons: with three clips, position 2 gives first false and
        // last true.
        return new AudioClipInfo(title, clip.getDurationMillis(), position == 0, position == clips.size() - 1);
    }
}
