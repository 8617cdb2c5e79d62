package uk.co.lantenex.hive.tstat.holiday.ui;

import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeDeactivator;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeRepository;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeState;

class HvacHolidayModeActivatedPresenter {
    private View2 view;

    public interface View2 {
        void showHolidayStatus(HolidayModeState holidayStatus);

        void showHolidayInactive();
    }

    private final HolidayModeRepository holidayGateway;
    private final HolidayModeDeactivator holidayDataSource;
    private final SchedulerProvider scheduler;
    private final d.b.b.a_2 disposables;

    HvacHolidayModeActivatedPresenter(
            HolidayModeRepository holidayGateway,
            HolidayModeDeactivator holidayDataSource,
            SchedulerProvider scheduler) {

        this.holidayGateway = holidayGateway;
        this.holidayDataSource = holidayDataSource;
        this.scheduler = scheduler;
        this.disposables = new d.b.b.a_2();
    }

    void attach(View2 view) {
        this.view = view;
        d.b.b.b_2 disposable =
                holidayGateway.observeHolidayMode()
                        .b(scheduler.io())
                        .a(scheduler.ui())
                        .d(this::handleHolidayStatus);

        disposables.a(disposable);
    }

    void detach() {
        disposables.c();
    }

    @OnClick(R.id.cancelHolidayMode)
    void deactivate() {
        d.b.b.b_2 disposable =
                holidayDataSource.deactivate()
                        .c(view::showHolidayInactive);
        disposables.a(disposable);
    }

    private void handleHolidayStatus(HolidayModeState status) {
        if (status.isInactive()) {
            view.showHolidayInactive();
        } else {
            view.showHolidayStatus(status);
        }
    }
}
