/*
 * Lets the user remove a camera that cannot be reached. removeCamera shows progress, runs the
 * repository's forget call on the io scheduler and reports the outcome on the ui scheduler, either
 * finishing the screen or showing the error. attach must come before removeCamera, since the view
 * is used at once.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail.offline;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera cannot be reached: the user can remove it from the app.
 */
public class CameraOfflinePresenter {

    public interface CameraOfflineView {

        void showRemoveProgress();

        void showRemoveError(Throwable cause);

        void finishAfterRemove();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private CameraOfflineView view;
    private Disposable removal;

    @Inject
    public CameraOfflinePresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attach(CameraOfflineView view) {
        this.view = view;
    }

    public void detach() {
        // Disposing the pending removal keeps its result from reaching a view that is going away;
        // when no removal was started there is nothing to dispose.
        if (removal != null) {
            removal.dispose();
        }
    }

    public void removeCamera() {
        view.showRemoveProgress();
        removal = repository.forgetCamera()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.finishAfterRemove(), error -> view.showRemoveError(error));
    }
}
