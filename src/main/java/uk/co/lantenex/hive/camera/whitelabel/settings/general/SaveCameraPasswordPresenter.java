/*
 * Logs in to the camera with a password before keeping it on the phone, and tells the view how
 * that went. The checking flag tracks a running login, so a view shown again can bring its
 * progress back. stop cancels the login and clears the flag, so the result of a cancelled check
 * never reaches the view.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.text.TextUtils;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Saves the camera password on the phone: it is checked by logging in to the camera with it first. A wrong one
 * asks again; an empty one cancels.
 */
public class SaveCameraPasswordPresenter {

    /**
     * HTTP status for a wrong password. Only this code asks for the password again; any other
     * error ends the save.
     */
    private static final int UNAUTHORISED = 401;

    public interface SaveCameraPasswordView {

        void showLoginSwitcher();

        void onPasswordSaveCancelled();

        void onPasswordSaveFailed();

        void onPasswordSaveRetry();

        void dismiss();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SaveCameraPasswordView view;
    /**
     * True from the start of a login until it succeeds, fails or is disposed.
     */
    private boolean checking;

    @Inject
    public SaveCameraPasswordPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void setView(SaveCameraPasswordView view) {
        this.view = view;
    }

    /**
     * The dialog is on show: a check still running shows as such.
     */
    public void start() {
        if (checking) {
            view.showLoginSwitcher();
        }
    }

    public void stop() {
        disposables.clear();
        checking = false;
    }

    /**
     * A null or empty password cancels without a request. doFinally clears checking on success,
     * error and disposal alike. A 401 HttpException leads to a retry; any other error leads to a
     * failure.
     */
    public void savePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.onPasswordSaveCancelled();
            return;
        }
        checking = true;
        view.showLoginSwitcher();
        disposables.add(repository.login(password, true)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doFinally(() -> checking = false)
                .subscribe(view::dismiss, error -> {
                    if (error instanceof HttpException && ((HttpException) error).code() == UNAUTHORISED) {
                        view.onPasswordSaveRetry();
                    } else {
                        view.onPasswordSaveFailed();
                    }
                }));
    }
}
