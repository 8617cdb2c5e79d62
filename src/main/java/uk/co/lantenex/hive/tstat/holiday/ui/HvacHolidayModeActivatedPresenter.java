/*
 * Links the holiday-mode repository and deactivator to an ActivatedView. attach stores the view
 * and subscribes to the repository's holiday-mode stream, which is subscribed on the io scheduler
 * and delivered on the ui scheduler, and handleHolidayStatus routes each state to the view.
 * deactivate subscribes to the deactivator and calls showHolidayInactive when it completes. Both
 * subscriptions go into one CompositeDisposable, which detach clears.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeDeactivator;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeRepository;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeState;

class HvacHolidayModeActivatedPresenter {
    private ActivatedView view;

    public interface ActivatedView {
        void showHolidayStatus(HolidayModeState holidayStatus);

        void showHolidayInactive();
    }

    private final HolidayModeRepository repository;
    private final HolidayModeDeactivator deactivator;
    private final SchedulerProvider scheduler;
    private final io.reactivex.disposables.CompositeDisposable disposables;

    @javax.inject.Inject
    HvacHolidayModeActivatedPresenter(
            HolidayModeRepository repository,
            HolidayModeDeactivator deactivator,
            SchedulerProvider scheduler) {

        this.repository = repository;
        this.deactivator = deactivator;
        this.scheduler = scheduler;
        // One container holds all subscriptions, so detach can cancel them together.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * The view must be set here before deactivate is used, because the method reference there is
     * bound to the current view.
     */
    void attach(ActivatedView view) {
        this.view = view;
        io.reactivex.disposables.Disposable disposable =
                repository.observeHolidayMode()
                        .subscribeOn(scheduler.io())
                        .observeOn(scheduler.ui())
                        .subscribe(this::handleHolidayStatus);

        disposables.add(disposable);
    }

    void detach() {
        // clear, unlike dispose, leaves the container reusable, so a later attach can add new
        // subscriptions.
        disposables.clear();
    }

    @OnClick(R.id.cancelHolidayMode)
    void deactivate() {
        // Binding view::showHolidayInactive reads the view immediately, so a null view throws
        // NullPointerException before subscribing.
        io.reactivex.disposables.Disposable disposable =
                deactivator.deactivate()
                        .subscribe(view::showHolidayInactive);
        disposables.add(disposable);
    }

    private void handleHolidayStatus(HolidayModeState status) {
        // An inactive state sends the view to the inactive path; any other state is shown as
        // status.
        if (status.isInactive()) {
            view.showHolidayInactive();
        } else {
            view.showHolidayStatus(status);
        }
    }
}
