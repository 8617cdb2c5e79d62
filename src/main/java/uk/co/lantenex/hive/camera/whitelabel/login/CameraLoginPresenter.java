/*
 * Decides how the user logs in to the camera. start reads the camera's info and the saved
 * password, pairs whether a password has been set with the saved one, and onCameraReached picks
 * the next prompt or silently tries the saved password. login and createPassword act on what the
 * user typed. Every request runs on the io scheduler, reports on the ui scheduler and is held in
 * one CompositeDisposable that stop clears.
 */
package uk.co.lantenex.hive.camera.whitelabel.login;

import android.support.v4.util.Pair;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Logging in to the camera: a new camera asks for a password to be created; otherwise the saved password is tried
 * first and the user is asked for it when there is none or it no longer works.
 */
public class CameraLoginPresenter {

    /**
     * HTTP status meaning the camera refused the password; any other error counts as a connection
     * failure.
     */
    private static final int UNAUTHORISED = 401;

    public interface CameraLoginView {

        void showPasswordPrompt();

        void showConnectError();

        void showCreatePasswordPrompt();

        void showConnecting();

        void showLoginError();

        void onLoginSucceeded();

        void onPasswordUpdateSucceeded();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CameraLoginView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public CameraLoginPresenter(CameraRepository repository, SchedulerProvider schedulers, CameraLoginView view) {
        this.repository = repository;
        this.schedulers = schedulers;
        this.view = view;
    }

    public void start() {
        view.showConnecting();
        // Both sources must succeed: a failure of either the info call or the saved-password read
        // ends in showConnectError.
        disposables.add(repository.api().flatMap(CameraApi::info)
                .flatMap(info -> repository.getSavedPassword().map(saved -> Pair.create(info.passwordSet, saved)))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(camera -> onCameraReached(camera.first, camera.second), error -> view.showConnectError()));
    }

    private void onCameraReached(boolean passwordSet, String savedPassword) {
        // A camera with no password yet goes to the create prompt whatever is saved; an empty
        // saved password means the user must type one.
        if (!passwordSet) {
            view.showCreatePasswordPrompt();
        } else if (savedPassword.isEmpty()) {
            view.showPasswordPrompt();
        } else {
            // A 401 means the saved password no longer works, so the user is asked for it; other
            // errors are shown as connection errors.
            disposables.add(repository.login(savedPassword, true)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(view::onLoginSucceeded, error -> {
                        if (isRefused(error)) {
                            view.showPasswordPrompt();
                        } else {
                            view.showConnectError();
                        }
                    }));
        }
    }

    public void stop() {
        disposables.clear();
    }

    public void login(String password, boolean save) {
        view.showConnecting();
        disposables.add(repository.login(password, save)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::onLoginSucceeded, error -> {
                    // Unlike the silent attempt with the saved password, a refused typed password
                    // shows the login error before prompting again.
                    if (isRefused(error)) {
                        view.showLoginError();
                        view.showPasswordPrompt();
                    } else {
                        view.showConnectError();
                    }
                }));
    }

    /**
     * Gives the new camera its password; the camera restarts with it.
     */
    public void createPassword(String password, boolean save) {
        view.showConnecting();
        disposables.add(repository.setPassword(password, save)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::onPasswordUpdateSucceeded, error -> view.showConnectError()));
    }

    private static boolean isRefused(Throwable error) {
        return error instanceof HttpException && ((HttpException) error).code() == UNAUTHORISED;
    }
}
