/*
 * Loads the camera's picture settings once on start, then sends each change as its own update.
 * Every setter fills only the changed fields of a fresh CameraSettings and hands it to save. save
 * either shows the settings the camera returns, through that setter's callback, or reports that
 * setter's own error. All requests share one CompositeDisposable, which stop clears.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The picture settings over the live stream: brightness, wide dynamic range, lens distortion correction and how
 * the picture is flipped. Each change is saved on the camera at once and shown as the camera has it then.
 */
public class LiveStreamSettingsPresenter {

    public interface LiveStreamSettingsView {

        void showBrightness(Integer brightness);

        void showWdr(boolean isWdrOn);

        void showLdc(boolean isLdcOn);

        void showUnflippedImage();

        void showHorizontallyFlipped();

        void showVerticallyFlipped();

        void showBothFlipped();

        void showBrightnessError();

        void showWdrError();

        void showLdcError();

        void showRotateError();

        void showQuickSettingsError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveStreamSettingsView view;

    @Inject
    public LiveStreamSettingsPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void setView(LiveStreamSettingsView view) {
        this.view = view;
    }

    /**
     * Any load error shows a single general error, not one per setting.
     */
    public void start() {
        disposables.add(repository.getSettings()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> {
                    view.showBrightness(settings.brightness);
                    view.showWdr(settings.wdr);
                    view.showLdc(settings.ldc);
                    showFlip(settings);
                }, error -> view.showQuickSettingsError()));
    }

    public void stop() {
        disposables.clear();
    }

    public void setBrightness(int brightness) {
        CameraSettings change = new CameraSettings();
        change.brightness = brightness;
        // The view shows the brightness in the camera's reply, not the value asked for, so the
        // screen follows what the camera reports.
        save(change, settings -> view.showBrightness(settings.brightness), () -> view.showBrightnessError());
    }

    public void setWdr(boolean on) {
        CameraSettings change = new CameraSettings();
        change.wdr = on;
        save(change, settings -> view.showWdr(settings.wdr), () -> view.showWdrError());
    }

    public void setLdc(boolean on) {
        CameraSettings change = new CameraSettings();
        change.ldc = on;
        save(change, settings -> view.showLdc(settings.ldc), () -> view.showLdcError());
    }

    /**
     * Both axes go in one change, so the flip is saved as a pair. The reply then selects one of
     * the four flip states through showFlip.
     */
    public void setFlip(boolean horizontal, boolean vertical) {
        CameraSettings change = new CameraSettings();
        change.flipHorizontal = horizontal;
        change.flipVertical = vertical;
        save(change, this::showFlip, () -> view.showRotateError());
    }

    /**
     * Checks both flags together first, then each alone. Horizontal true and vertical false shows
     * the horizontally flipped picture; both false shows the unflipped one.
     */
    private void showFlip(CameraSettings settings) {
        if (settings.flipHorizontal && settings.flipVertical) {
            view.showBothFlipped();
        } else if (settings.flipHorizontal) {
            view.showHorizontallyFlipped();
        } else if (settings.flipVertical) {
            view.showVerticallyFlipped();
        } else {
            view.showUnflippedImage();
        }
    }

    /**
     * Runs the update on the io scheduler and calls back on the ui scheduler. The failure callback
     * gets no detail of the error, only that the save failed.
     */
    private void save(CameraSettings change, Consumer<CameraSettings> saved, Runnable failed) {
        disposables.add(repository.updateSettings(change)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(saved, error -> failed.run()));
    }
}
