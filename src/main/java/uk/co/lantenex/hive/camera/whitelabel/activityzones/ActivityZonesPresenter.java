/*
 * Presenter that loads a camera's activity zones and saves them. It refuses a grid with every cell
 * off before sending anything to the camera. Requests run on the io scheduler, and their results
 * reach the view on the ui scheduler. All subscriptions are held in one CompositeDisposable, which
 * stop clears. attachView must come before start or save.
 */
package uk.co.lantenex.hive.camera.whitelabel.activityzones;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.ActivityZones;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera's activity zones: which cells of the picture count for motion detection. At least one cell stays on.
 */
public class ActivityZonesPresenter {

    public interface ActivityZonesView {

        void showZones(ActivityZones zones);

        void showNoZoneError();

        void onZonesSaved();

        void showError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by attachView; start and save call it without a null check.
     */
    private ActivityZonesView view;

    @Inject
    public ActivityZonesPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attachView(ActivityZonesView view) {
        this.view = view;
    }

    public void start() {
        disposables.add(repository.api().flatMap(CameraApi::zones)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::showZones, error -> view.showError()));
    }

    public void stop() {
        // clear() rather than dispose() keeps the container usable, so a later start works.
        disposables.clear();
    }

    public void save(ActivityZones zones) {
        // ORs the cells together; for {false, false} any stays false and no request is made.
        boolean any = false;
        for (boolean cell : zones.cells) {
            any |= cell;
        }
        if (!any) {
            view.showNoZoneError();
            return;
        }
        // onZonesSaved runs only after setZones completes; any failure, including getting the api,
        // shows the generic error.
        disposables.add(repository.api().flatMapCompletable(api -> api.setZones(zones))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::onZonesSaved, error -> view.showError()));
    }
}
