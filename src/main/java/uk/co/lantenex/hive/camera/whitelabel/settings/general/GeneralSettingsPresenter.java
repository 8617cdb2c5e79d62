package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.support.v4.util.Pair;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraInfo;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera's general settings (picture quality, speaker and microphone, night vision, date stamp, encryption,
 * status light), its firmware, and its password: saved on the phone or not, and changed.
 */
public class GeneralSettingsPresenter {

    public interface GeneralSettingsView {

        void showSettings(CameraSettings settings, boolean passwordSaved);

        void showFirmware(String firmware);

        void showLoadError();

        /** The change made with the preference is saved: it takes input again. */
        void unblockPreference(int preferenceId);

        void showSaveError(int preferenceId);

        void showPasswordChanged();

        void showPasswordChangeError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GeneralSettingsView view;

    @Inject
    public GeneralSettingsPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attachView(GeneralSettingsView view) {
        this.view = view;
    }

    public void start() {
        // The settings and the saved password load together. The view gets both, or the load error
        // if either request fails. A password counts as saved only when it is not empty.
        disposables.add(Single.zip(repository.getSettings(), repository.getSavedPassword(), Pair::create)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> view.showSettings(settings.first, !settings.second.isEmpty()),
                        error -> view.showLoadError()));
        // The firmware comes from its own request to the camera's info, so it may show before or
        // after the settings. If it fails, it shows the same load error.
        disposables.add(repository.api().flatMap(CameraApi::info)
                .map((CameraInfo info) -> info.firmware)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::showFirmware, error -> view.showLoadError()));
    }

    public void stop() {
        // Dropping the running requests means no result reaches the view after stop. A save still
        // in flight then neither unblocks its preference nor shows an error.
        disposables.clear();
    }

    /**
     * Saves the change made with the preference of the given id.
     */
    public void save(int preferenceId, CameraSettings change) {
        // The preference stays blocked until the camera answers. Success unblocks it and failure
        // shows the save error. The settings returned are not shown.
        disposables.add(repository.updateSettings(change)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> view.unblockPreference(preferenceId),
                        error -> view.showSaveError(preferenceId)));
    }

    /**
     * Forgets the camera password saved on the phone.
     */
    public void forgetPassword(int preferenceId) {
        // Like a settings save, this unblocks the preference on success and shows the save error
        // on failure.
        disposables.add(repository.savePassword(null)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.unblockPreference(preferenceId), error -> view.showSaveError(preferenceId)));
    }

    /**
     * Gives the camera a new password; it restarts with it.
     */
    public void changePassword(String password, boolean save) {
        // Only the outcome reaches the view: password changed or change error.
        disposables.add(repository.setPassword(password, save)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::showPasswordChanged, error -> view.showPasswordChangeError()));
    }
}
