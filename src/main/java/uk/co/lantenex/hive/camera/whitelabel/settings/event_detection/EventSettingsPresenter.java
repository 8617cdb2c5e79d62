/*
 * Loads the camera's event settings on start and saves each change as a request of its own. Each
 * setter builds a new CameraSettings that holds only the field it changes. It hands save the view
 * callbacks that unblock that control or report its error. save runs the update on the io
 * scheduler and calls back on the ui scheduler. The load and the saves share one composite, so
 * stop drops the load and any save still pending.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.event_detection;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * What the camera detects and tells about: event alerts, motion and sound detection and their sensitivity. Each
 * change is saved on the camera at once; its control is blocked until the camera answers.
 */
public class EventSettingsPresenter {

    /**
     * Each control has its own unblock and error callback, so a failure on one control leaves the
     * others alone.
     */
    public interface EventSettingsView {

        void showEventAlertState(boolean isEventAlertEnabled);

        void unblockEventAlert();

        void showEventAlertError();

        void showMotionEnabled(boolean isMotionEnabled);

        void showMotionSensitivity(int motionSensitivity);

        void unblockMotionSwitch();

        void showMotionEnabledError();

        void unblockMotionSensitivity();

        void showMotionSensitivityError();

        void showAudioEnabled(boolean isAudioEnabled);

        void showAudioSensitivity(int audioSensitivity);

        void unblockAudioSwitch();

        void showAudioEnabledError();

        void unblockAudioSensitivity();

        void showAudioSensitivityError();

        void showGenericError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by attachView; the setters take method references on it when they run, so it must be
     * attached before any setter is called.
     */
    private EventSettingsView view;

    @Inject
    public EventSettingsPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attachView(EventSettingsView view) {
        this.view = view;
    }

    /**
     * A load failure shows only the generic error, and no control is filled in.
     */
    public void start() {
        disposables.add(repository.getSettings()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> {
                    view.showEventAlertState(settings.eventAlert);
                    view.showMotionEnabled(settings.motion);
                    view.showMotionSensitivity(settings.motionSensitivity);
                    view.showAudioEnabled(settings.audio);
                    view.showAudioSensitivity(settings.audioSensitivity);
                }, error -> view.showGenericError()));
    }

    public void stop() {
        // After clear, a pending save's callbacks never run, so neither unblock nor error is
        // called for it.
        disposables.clear();
    }

    public void setEventAlertEnabled(boolean enabled) {
        // Each change gets a new CameraSettings carrying only the field being changed; the other
        // fields stay at the class's default values.
        CameraSettings change = new CameraSettings();
        change.eventAlert = enabled;
        save(change, view::unblockEventAlert, view::showEventAlertError);
    }

    public void setMotionEnabled(boolean enabled) {
        CameraSettings change = new CameraSettings();
        change.motion = enabled;
        save(change, view::unblockMotionSwitch, view::showMotionEnabledError);
    }

    public void setMotionSensitivity(int sensitivity) {
        CameraSettings change = new CameraSettings();
        change.motionSensitivity = sensitivity;
        save(change, view::unblockMotionSensitivity, view::showMotionSensitivityError);
    }

    public void setAudioEnabled(boolean enabled) {
        CameraSettings change = new CameraSettings();
        change.audio = enabled;
        save(change, view::unblockAudioSwitch, view::showAudioEnabledError);
    }

    public void setAudioSensitivity(int sensitivity) {
        CameraSettings change = new CameraSettings();
        change.audioSensitivity = sensitivity;
        save(change, view::unblockAudioSensitivity, view::showAudioSensitivityError);
    }

    /**
     * The settings the repository returns are ignored; success only unblocks the control, which
     * keeps the state the user set.
     */
    private void save(CameraSettings change, Action saved, Action failed) {
        disposables.add(repository.updateSettings(change)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> saved.run(), error -> failed.run()));
    }
}
