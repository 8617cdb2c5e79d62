/*
 * Connects an ExoPlayer playing one recorded event to the screen's Callback, the stream monitor
 * and analytics. setEventId must be called before each new event: it resets the started flag, so
 * the first READY state of that event reports a start once, and ENDED marks that event watched.
 * Volume follows the camera's audio setting whenever the player becomes ready, and errors are
 * split into a not-available case and a general failure.
 */
package uk.co.lantenex.hive.camera.hiveview.hls;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamMonitor;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamPresenter;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamRepository;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamSettings;
import uk.co.lantenex.hive.core.analytics.AnalyticsTracker;

/**
 * Follows the playback of a recorded event: tells the screen when it starts, ends or fails, plays it muted when the
 * camera records no sound, and records the event as watched.
 */
public class HlsPlayerEventListener implements Player.Listener {

    public interface Callback {
        void onPlaybackStarted();

        void onPlaybackFailed();

        void showHlsNotAvailable();

        void keepScreenOn(boolean isKeepOn);

        void stopRecordingTitleUpdates();

        void resetPlayback();
    }

    private static final String SCREEN = "CameraLandingPage";

    private final Callback callback;
    private final HiveCamStreamRepository repository;
    private final HiveCamStreamMonitor monitor;
    private final HiveCamStreamSettings settings;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Set by setEventId and passed to the repository on ENDED, so it is null if playback ends
     * before any event was set.
     */
    private String eventId;
    /**
     * Keeps a start from being reported again when playback returns to READY after buffering or
     * seeking.
     */
    private boolean started;

    public HlsPlayerEventListener(Callback callback, HiveCamStreamRepository repository, HiveCamStreamMonitor monitor,
                                  HiveCamStreamSettings settings, AnalyticsTracker analyticsTracker) {
        this.callback = callback;
        this.repository = repository;
        this.monitor = monitor;
        this.settings = settings;
        this.analyticsTracker = analyticsTracker;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
        this.started = false;
        monitor.onStreamRequested(HiveCamStreamPresenter.StreamType.HLS);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) && player.getPlaybackState() == Player.STATE_READY) {
            // Reapplied on each entry into READY, so it also covers buffering and seeks within one
            // event.
            player.setVolume(settings.isAudioEnabled() ? 1f : 0f);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !started) {
            started = true;
            // The value returned by monitor.onStreamStarted is sent as the analytics event's
            // value.
            analyticsTracker.trackEvent(SCREEN, "HlsPlaybackStarted",
                    monitor.onStreamStarted(HiveCamStreamPresenter.StreamType.HLS));
            callback.onPlaybackStarted();
        } else if (playbackState == Player.STATE_ENDED) {
            // Ending marks the event watched and resets the screen, but started stays true until
            // setEventId is called again.
            repository.markEventWatched(eventId);
            callback.stopRecordingTitleUpdates();
            callback.resetPlayback();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        callback.keepScreenOn(isPlaying);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        monitor.onStreamFailed(HiveCamStreamPresenter.StreamType.HLS);
        analyticsTracker.trackEvent(SCREEN, "HlsPlaybackFailed", 0);
        callback.keepScreenOn(false);
        // A 404 from the HTTP source means the recording's playlist is not there and is shown as
        // not available. Every other error, including other HTTP codes, is a general failure.
        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                && ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode == 404) {
            callback.showHlsNotAvailable();
        } else {
            callback.onPlaybackFailed();
        }
    }
}
