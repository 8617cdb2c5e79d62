/*
 * Runs the camera page's stream area: it decides what the view shows, starts and stops the live
 * stream through the repository, and plays back events chosen on the timeline. Two fields carry
 * the stream state. lastRequested is what the user last asked for, and current is what is on
 * screen, which for a live stream is set only after its first frame. Repository calls run on the
 * background scheduler and report on the main thread, and onStop() cancels whatever is still
 * pending. The monitor times live streams and counts failures in a row.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.graphics.Bitmap;

import java.net.URL;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import org.webrtc.MediaStream;

import uk.co.lantenex.hive.camera.hiveview.downloads.storage.InsufficientStorageException;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsModeConfig;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsPhotoSet;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEvent;
import uk.co.lantenex.hive.core.analytics.AnalyticsTracker;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The camera page: the camera's state, its live stream with two-way audio, and the recorded events and moments
 * photos chosen on the timeline.
 */
public class HiveCamStreamPresenter extends BasePresenter<HiveCamStreamPresenter.StreamView> {

    /**
     * The kinds of content the stream area can show: the live stream, a recorded event, or a
     * moments event's photos. selectEvent chooses between the last two from the event.
     */
    public enum StreamType {
        LIVE,
        HLS,
        MPHOTOS
    }

    public interface StreamView {
        void onEventSelected(HiveCamEvent event);

        void onMomentsEventSelected(HiveCamEvent event);

        void setMomentsPhotoSet(MomentsPhotoSet photoSet);

        void showMomentsPhoto(Bitmap photo);

        void setMomentsMode(MomentsModeConfig config, boolean active);

        void releasePlayer();

        void showHlsNotAvailable();

        void showHlsNotAvailableWithRetry();

        void showStreamErrorWithRetry();

        void showStreamError(Integer message);

        void disableStreamInteraction();

        void attachMediaStream(MediaStream mediaStream);

        void showIdleState();

        void showLoading();

        void showStream(StreamType type);

        void showOffline();

        void showMonitoringDisarmed();

        void setMonitoringEnabled(boolean enabled);

        void refreshEvents();

        void enableTwoWayAudio();

        void showTwoWayAudioLoading();

        void showTwoWayAudioCapturing();

        void showTwoWayAudioIdle();

        void stopTalking();

        void setSpeakerphoneEnabled(boolean enabled);

        void keepScreenOn(boolean isKeepOn);

        void lockOrientation();

        void unlockOrientation();

        void rotateToPortrait();

        void showNoErrorMessage();

        void showNetworkError();

        void onTogglePanel();

        void stopStreamIfIdle();

        void reload();

        void updateMenuButtons(boolean enabled);

        boolean isEventSelected();

        void showSavingSnackbar();

        void showSaveSuccess();

        void showSaveError();

        void showInsufficientStorage();

        void showDownloadError();

        void dismissSnackbar();
    }

    /**
     * Used both as the analytics screen name and as the log tag.
     */
    private static final String SCREEN = "CameraLandingPage";

    private final HiveCamStreamRepository repository;
    private final HiveCamStreamMonitor monitor;
    private final AnalyticsTracker analyticsTracker;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null while a live stream is still loading or after it is released. refresh() redraws the
     * camera state only while this is null.
     */
    private StreamType current;
    /**
     * Differs from current while a live stream loads: it is LIVE here while current stays null
     * until the first frame.
     */
    private StreamType lastRequested;
    /**
     * The event last selected, replayed by onRetryClicked when no live stream was requested.
     */
    private HiveCamEvent lastEvent;
    /**
     * Two-way audio is enabled only if this is set before refresh() receives the capabilities.
     */
    private boolean microphoneAvailable;
    private boolean talking;

    @Inject
    public HiveCamStreamPresenter(HiveCamStreamRepository repository, HiveCamStreamMonitor monitor,
                                  AnalyticsTracker analyticsTracker, SchedulerProvider schedulers) {
        this.repository = repository;
        this.monitor = monitor;
        this.analyticsTracker = analyticsTracker;
        this.schedulers = schedulers;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Panel-collapse events reach the presenter only between onStart and onStop.
        EventBus.register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        disposables.clear();
        super.onStop();
    }

    /** The camera panel was collapsed: a live stream nobody watches is ended. */
    public void onEvent(CameraSetupEvents.Collapsed event) {
        if (isViewAttached()) {
            getView().stopStreamIfIdle();
        }
    }

    /** Shows the camera's state, and loads what its firmware can do and its moments mode. */
    public void refresh() {
        boolean armed = repository.isArmed();
        getView().setMonitoringEnabled(armed);
        // A stream already showing is left alone. Only the camera state screen is redrawn.
        if (current == null) {
            showCameraState();
        }
        // The menu buttons stay off until a live stream's first frame or an event selection turns
        // them on.
        getView().updateMenuButtons(false);
        disposables.add(repository.loadCapabilities()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(capabilities -> {
                    // Needs both the firmware capability and a microphone reported through
                    // onMicrophoneAvailable.
                    if (capabilities.isTwoWayAudio() && microphoneAvailable) {
                        getView().enableTwoWayAudio();
                    }
                }, error -> Logger.warn(SCREEN, "capabilities not loaded: " + error.getMessage())));
        disposables.add(repository.loadMomentsMode()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(config -> getView().setMomentsMode(config, config.isActive(System.currentTimeMillis())),
                        error -> Logger.warn(SCREEN, "moments mode not loaded: " + error.getMessage())));
    }

    public void reload() {
        refresh();
        getView().refreshEvents();
    }

    private void showCameraState() {
        // Offline wins over disarmed, so a camera that is both shows as offline.
        if (!repository.isOnline()) {
            getView().showOffline();
        } else if (!repository.isArmed()) {
            getView().showMonitoringDisarmed();
        } else {
            getView().showIdleState();
        }
    }

    public void onMicrophoneAvailable() {
        microphoneAvailable = true;
    }

    /** The live stream's surface was (re)created: a live stream keeps showing on it. */
    public void onSurfaceReady() {
        if (current == StreamType.LIVE) {
            getView().showStream(StreamType.LIVE);
        }
    }

    public void goLive() {
        if (!repository.isOnline()) {
            getView().showOffline();
            return;
        }
        // Anything playing is stopped first. current is cleared so the page counts as not
        // streaming until the first frame arrives.
        getView().releasePlayer();
        stopTalking();
        current = null;
        lastRequested = StreamType.LIVE;
        getView().showLoading();
        getView().disableStreamInteraction();
        // Starts the timer that onFirstFrameRendered reads back as the time to first picture.
        monitor.onStreamRequested(StreamType.LIVE);
        disposables.add(repository.startLiveStream()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(stream -> getView().attachMediaStream(stream), this::onLiveStreamFailed));
    }

    private void onLiveStreamFailed(Throwable error) {
        Logger.warn(SCREEN, "live stream failed: " + error.getMessage());
        monitor.onStreamFailed(StreamType.LIVE);
        repository.stopLiveStream();
        // From the third failure in a row, the network error is shown along with the retry
        // message. A successful start resets the count through onStreamStarted. For example, fail,
        // fail, fail shows it on the third try, while fail, start, fail does not.
        if (monitor.getFailuresInRow() >= 3) {
            getView().showNetworkError();
        }
        getView().showStreamErrorWithRetry();
    }

    public void onFirstFrameRendered() {
        // A frame that arrives after the user picked an event instead (lastRequested HLS or
        // MPHOTOS) is ignored, so the live view does not take over.
        if (lastRequested != StreamType.LIVE) {
            return;
        }
        current = StreamType.LIVE;
        // The tracked value is the milliseconds from request to first frame, or -1 if no request
        // was timed.
        analyticsTracker.trackEvent(SCREEN, "LiveStreamStarted", monitor.onStreamStarted(StreamType.LIVE));
        getView().showStream(StreamType.LIVE);
        getView().keepScreenOn(true);
        getView().unlockOrientation();
        getView().updateMenuButtons(true);
    }

    public void onStopClicked() {
        releaseStream();
        showCameraState();
    }

    public void releaseStream() {
        // Only the live session is torn down here; a shown event leaves current and lastRequested
        // as they are. The screen, orientation and portrait changes below apply in every case.
        if (current == StreamType.LIVE || lastRequested == StreamType.LIVE) {
            stopTalking();
            repository.stopLiveStream();
            current = null;
            lastRequested = null;
        }
        getView().keepScreenOn(false);
        getView().lockOrientation();
        getView().rotateToPortrait();
    }

    public void onRetryClicked() {
        // Retry repeats a live request first, otherwise the last event, otherwise it just redraws
        // the camera state.
        if (lastRequested == StreamType.LIVE) {
            goLive();
        } else if (lastEvent != null) {
            HiveCamEvent event = lastEvent;
            lastEvent = null;
            selectEvent(event);
        } else {
            showCameraState();
        }
    }

    public void onToggleMonitoringClicked() {
        // The requested mode is the opposite of the current one. The view changes only after the
        // service confirms it.
        final boolean armed = !repository.isArmed();
        disposables.add(repository.setMonitoring(armed)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(() -> {
                    getView().setMonitoringEnabled(armed);
                    // Disarming while nothing is showing releases the stream and shows the
                    // disarmed screen. Arming with nothing showing shows the idle screen. A
                    // showing stream is left alone either way.
                    if (!armed && current == null) {
                        releaseStream();
                        getView().showMonitoringDisarmed();
                    } else if (current == null) {
                        getView().showIdleState();
                    }
                    getView().refreshEvents();
                }, error -> getView().showNoErrorMessage()));
    }

    public void selectEvent(HiveCamEvent event) {
        // Any live stream is released first. current is set at once because recordings and photos
        // have no first-frame wait.
        releaseStream();
        lastEvent = event;
        if (event.isMoments()) {
            lastRequested = StreamType.MPHOTOS;
            current = StreamType.MPHOTOS;
            getView().onMomentsEventSelected(event);
        } else {
            lastRequested = StreamType.HLS;
            current = StreamType.HLS;
            getView().onEventSelected(event);
        }
        getView().updateMenuButtons(true);
    }

    public void loadMomentsEvent(HiveCamEvent event) {
        disposables.add(repository.loadMomentsPhotoSet(event.getId())
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(photoSet -> {
                    getView().setMomentsPhotoSet(photoSet);
                    // The repository fails a photo set that has no photos, so index 0 exists here.
                    loadMomentsPhoto(photoSet.getPhotoUrls().get(0));
                }, error -> getView().showHlsNotAvailableWithRetry()));
    }

    public void loadMomentsPhoto(URL url) {
        disposables.add(repository.loadPhoto(url)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(photo -> getView().showMomentsPhoto(photo), error -> getView().showStreamErrorWithRetry()));
    }

    public void savePhoto(HiveCamEvent event, Bitmap photo) {
        getView().showSavingSnackbar();
        disposables.add(repository.savePhoto(event, photo)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(() -> {
                    getView().dismissSnackbar();
                    getView().showSaveSuccess();
                }, error -> {
                    // Insufficient storage gets its own message; any other error shows the general
                    // save error.
                    if (error instanceof InsufficientStorageException) {
                        getView().dismissSnackbar();
                        getView().showInsufficientStorage();
                    } else {
                        getView().showSaveError();
                    }
                }));
    }

    public void startTalking() {
        // Talking is possible only during a live stream that has shown its first frame.
        if (current != StreamType.LIVE) {
            return;
        }
        getView().showTwoWayAudioLoading();
        // The result says whether the microphone track was actually enabled. The speakerphone is
        // off while capturing and is turned back on in stopTalking.
        talking = repository.setTalking(true);
        if (talking) {
            getView().setSpeakerphoneEnabled(false);
            getView().showTwoWayAudioCapturing();
        } else {
            getView().showTwoWayAudioIdle();
        }
    }

    public void stopTalking() {
        // Does nothing unless talking started successfully, so goLive and releaseStream can call
        // it unconditionally.
        if (talking) {
            repository.setTalking(false);
            talking = false;
            getView().setSpeakerphoneEnabled(true);
            getView().showTwoWayAudioIdle();
        }
    }

    /** The go live button shows with the recording's controls only while the camera can stream. */
    public boolean shouldShowGoLiveWithControls() {
        return canGoLive();
    }

    /** Changing the monitoring changes the go live button only while a recording or photos are shown. */
    public boolean shouldShowGoLiveOnMonitoringChange() {
        return current == StreamType.HLS || current == StreamType.MPHOTOS;
    }

    public boolean shouldShowGoLiveForMoments() {
        return canGoLive();
    }

    public boolean shouldShowGoLiveForHls() {
        return canGoLive();
    }

    /**
     * The go-live checks above, apart from the monitoring one, all come down to this: the camera
     * must be online and armed.
     */
    private boolean canGoLive() {
        return repository.isOnline() && repository.isArmed();
    }
}
