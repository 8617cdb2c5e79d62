package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.support.v4.util.Pair;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineSelection;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera screen and the camera settings: the camera's name as title, logging in first (straight on while the
 * app holds a session), and, on the camera screen, playing the recordings chosen on the timeline.
 */
public class CameraDetailPresenter {

    /** The camera settings. */
    public interface CameraDetailView {

        void showLoginDialog();

        void onLoggedIn();

        void showError();

        void setTitle(String title);
    }

    /** The camera screen. */
    public interface View extends CameraDetailView {

        void showGenericError();

        void setActionBarTitle(String title);

        /**
         * A recording was chosen: it plays, with the previous and next buttons for the ones around it.
         */
        void setPlaybackState(boolean hasPrevious, boolean hasNext);

        @Override
        default void showError() {
            showGenericError();
        }
    }

    private final CameraRepository repository;
    private final TimelineSelection selection;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Whichever screen is attached: the camera screen or the settings.
     */
    private CameraDetailView view;
    /**
     * Set only by the camera-screen overload; stays null for the settings.
     */
    private View detailView;

    @Inject
    public CameraDetailPresenter(CameraRepository repository, TimelineSelection selection,
                                 SchedulerProvider schedulers) {
        this.repository = repository;
        this.selection = selection;
        this.schedulers = schedulers;
    }

    /**
     * Java picks the overload by the static type: a View passed as a CameraDetailView goes to the
     * other method, and detailView stays unset.
     */
    public void attachView(View view) {
        this.detailView = view;
        this.view = view;
    }

    public void attachView(CameraDetailView view) {
        this.view = view;
    }

    public void start() {
        // Waits for both the selected camera and the session check. A failure of either shows the
        // error instead.
        disposables.add(Single.zip(repository.getSelectedCamera(), repository.isLoggedIn(), Pair::create)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(cameraAndSession -> {
                    // Shows the saved name at once; onLoggedIn later replaces it with the name the
                    // camera reports.
                    showTitle(cameraAndSession.first.name);
                    if (cameraAndSession.second) {
                        view.onLoggedIn();
                    } else {
                        view.showLoginDialog();
                    }
                }, error -> view.showError()));
    }

    private void showTitle(String name) {
        // The camera screen puts the name in its action bar; the settings use setTitle.
        if (detailView != null) {
            detailView.setActionBarTitle(name);
        } else {
            view.setTitle(name);
        }
    }

    /**
     * Logged in on the camera screen: the camera's name is brought up to date and chosen recordings play.
     */
    public void loggedIn() {
        onLoggedIn();
        // Only for the camera screen, because detailView is used without a null check. Chosen
        // recordings reach the view only after login.
        disposables.add(selection.selections()
                .observeOn(schedulers.ui())
                .subscribe(entry -> detailView.setPlaybackState(entry.hasPrevious, entry.hasNext)));
    }

    /**
     * Logged in: the camera's name is brought up to date from the camera.
     */
    public void onLoggedIn() {
        // The name reported by the camera may differ from the saved one; it wins.
        disposables.add(repository.api().flatMap(CameraApi::info)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> showTitle(info.name), error -> view.showError()));
    }

    public void stop() {
        // Also ends the timeline subscription, so after the next start() loggedIn() must run again
        // for recordings to play.
        disposables.clear();
    }
}
