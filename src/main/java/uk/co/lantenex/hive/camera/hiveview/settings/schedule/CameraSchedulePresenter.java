/*
 * Drives the schedule screen through ScheduleView. start() loads the schedule off the main thread
 * and hands it to the view. stop() cancels a pending load and saves the schedule if its enabled
 * flag differs from the loaded one. attachView must come before start, since both callbacks call
 * the view without a null check.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.schedule;

import javax.inject.Inject;
import javax.inject.Named;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.camera.hiveview.settings.NotificationSchedule;
import uk.co.lantenex.hive.camera.hiveview.settings.NotificationScheduleStore;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Loads the camera's notification schedule for the schedule screen and saves a changed one when the screen stops.
 */
public class CameraSchedulePresenter {

    public interface ScheduleView {
        void bindSchedule(NotificationSchedule schedule);

        void showError();
    }

    private final String nodeId;
    private final NotificationScheduleStore store;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ScheduleView view;
    /**
     * Stays null until a load succeeds, so a stop before that saves nothing.
     */
    private NotificationSchedule schedule;

    @Inject
    public CameraSchedulePresenter(@Named("nodeId") String nodeId, NotificationScheduleStore store,
                                   SchedulerProvider schedulers) {
        this.nodeId = nodeId;
        this.store = store;
        this.schedulers = schedulers;
    }

    public void attachView(ScheduleView view) {
        this.view = view;
    }

    public void start() {
        disposables.add(store.load(nodeId)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(loaded -> {
                    schedule = loaded;
                    view.bindSchedule(loaded);
                }, error -> view.showError()));
    }

    public void stop() {
        disposables.clear();
        if (schedule != null && store.isChanged(schedule)) {
            // The save is not added to disposables, so it keeps running after the screen stops; a
            // failure is only logged.
            store.save(nodeId, schedule).subscribeOn(schedulers.background()).subscribe(() -> { },
                    error -> Log.e("CameraSchedulePresenter", "Failed to save notification schedule", error));
        }
    }
}
