/*
 * Drives the live-stream screen through the camera's API, which each call gets anew from the
 * repository's api() source. Requests run on the io scheduler, and their results come back on the
 * ui scheduler to the attached view. All subscriptions go into one CompositeDisposable, so stop()
 * cancels whatever is in flight. The streaming flag records that startLive succeeded and has not
 * been stopped yet, so stop() knows whether the camera still needs a stopLive. attach must be
 * called before the methods that update the view.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraStream;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The live stream: starting and stopping it on the camera, talking through the camera's speaker (muted while the
 * speaker is turned down to nothing) and playing the camera's sounds.
 */
public class LiveStreamPresenter {

    /**
     * These sound names are passed unchanged to the camera's playSound and stopSound calls.
     */
    static final String SOUND_POLICE_SIREN = "police_siren";
    static final String SOUND_DOG_BARKING = "dog_barking";
    static final String SOUND_ALARM_SIREN = "alarm_siren";

    public interface LiveStreamView {

        void bindStream(CameraStream stream);

        void showLoading();

        void showStreaming();

        void onStreamEnded();

        void showIdle();

        void showFailure();

        void setAudioStateIdle();

        void setAudioStatePending();

        void setAudioStateActive();

        void setAudioStateMuted();

        void showPlaybackError();

        void showConnectionError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveStreamView view;
    /**
     * Set only when startLive delivers a stream; cleared by stopStream and by stop.
     */
    private boolean streaming;

    @Inject
    public LiveStreamPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attach(LiveStreamView view) {
        this.view = view;
    }

    /**
     * The stream is on show, not yet playing; talking is possible unless the camera's speaker is off.
     */
    public void start() {
        view.showIdle();
        disposables.add(repository.api().flatMap(CameraApi::settings)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> {
                    // A speaker level of exactly 0 shows talking as muted; a missing level or any
                    // other value leaves it idle.
                    if (settings.speaker != null && settings.speaker == 0) {
                        view.setAudioStateMuted();
                    } else {
                        view.setAudioStateIdle();
                    }
                }, error -> view.showConnectionError()));
    }

    /**
     * The stream went out of sight: a stream still playing is stopped on the camera.
     */
    public void stop() {
        // Clearing disposes every request still running, so none reports to the view after it is
        // hidden.
        disposables.clear();
        if (streaming) {
            streaming = false;
            // This stopLive is not added to disposables, so the clear above cannot cancel it. Its
            // errors are dropped and nothing is reported, because the view is out of sight.
            call(CameraApi::stopLive).onErrorComplete().subscribeOn(schedulers.io()).subscribe();
        }
    }

    public void startStream() {
        view.showLoading();
        disposables.add(repository.api().flatMap(CameraApi::startLive)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(stream -> {
                    streaming = true;
                    view.bindStream(stream);
                    view.showStreaming();
                }, error -> view.showFailure()));
    }

    public void stopStream() {
        view.onStreamEnded();
        // The flag is cleared before the request is sent, so a later stop() sends no second
        // stopLive even if this one fails.
        streaming = false;
        disposables.add(call(CameraApi::stopLive)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.showIdle(), error -> {
                    // On failure the view still goes idle, because the stream has already ended
                    // locally; the connection error is shown afterwards.
                    view.showIdle();
                    view.showConnectionError();
                }));
    }

    public void startTalking() {
        view.setAudioStatePending();
        disposables.add(call(CameraApi::startTalk)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.setAudioStateActive(), error -> {
                    view.setAudioStateIdle();
                    view.showConnectionError();
                }));
    }

    public void stopTalking() {
        // Either outcome returns the talk button to idle, so a failed stop shows no error.
        disposables.add(call(CameraApi::stopTalk)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.setAudioStateIdle(), error -> view.setAudioStateIdle()));
    }

    public void playPoliceSiren(boolean play) {
        playSound(SOUND_POLICE_SIREN, play);
    }

    public void playDogBarking(boolean play) {
        playSound(SOUND_DOG_BARKING, play);
    }

    public void playAlarmSiren(boolean play) {
        playSound(SOUND_ALARM_SIREN, play);
    }

    /**
     * play chooses between playSound and stopSound for the same name; for example,
     * playDogBarking(false) sends stopSound with dog_barking. Only failures reach the view.
     */
    private void playSound(String sound, boolean play) {
        disposables.add(repository.api()
                .flatMapCompletable(api -> play ? api.playSound(sound) : api.stopSound(sound))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> { }, error -> view.showPlaybackError()));
    }

    private Completable call(io.reactivex.functions.Function<CameraApi, Completable> request) {
        return repository.api().flatMapCompletable(request);
    }
}
