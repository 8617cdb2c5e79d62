/*
 * Loads the stored daily start and end times into the view when it attaches. If nothing is stored,
 * or the stored times cannot be read, it uses 18:00 to 23:00 instead. Saving writes both times as
 * "HH:mm" strings. If the view says it is not editing an existing setup, the save is followed by
 * turning the feature on, and the activity finishes once everything completes. attachView must
 * come before saveTimes, which reads the view. detachView disposes any pending save, so a late
 * error reaches no view.
 */
package uk.co.lantenex.hive.mimic.settings.times;

import android.support.v4.app.FragmentActivity;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.mimic.MimicSchedule;

/**
 * Mimic's daily times. Setting Mimic up ends here and turns Mimic on; editing only saves the times.
 */
public class MimicTimeSettingPresenter {

    static final LocalTime DEFAULT_START = LocalTime.of(18, 0);
    static final LocalTime DEFAULT_END = LocalTime.of(23, 0);
    /**
     * The stored form is 24-hour with zero-padded fields, so 7:05 pm is saved as "19:05", and
     * LocalTime.parse in attachView reads that form back.
     */
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("HH:mm");

    public interface MimicTimeSettingView {
        void displayTimes(MimicTimes times);

        void showLoadingError(Throwable throwable);

        void showSavingError(Throwable throwable);

        void showInvalidTimesDialog();

        boolean isEditingExistingMimic();
    }

    private final MimicRepository mimic;
    private final FragmentActivity activity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MimicTimeSettingView view;

    @Inject
    public MimicTimeSettingPresenter(MimicRepository mimic, FragmentActivity activity) {
        this.mimic = mimic;
        this.activity = activity;
    }

    public void attachView(MimicTimeSettingView view) {
        this.view = view;
        try {
            MimicSchedule schedule = mimic.getSchedule();
            view.displayTimes(schedule == null ? new MimicTimes(DEFAULT_START, DEFAULT_END)
                    : new MimicTimes(LocalTime.parse(schedule.getStartTime()), LocalTime.parse(schedule.getEndTime())));
        } catch (RuntimeException unreadable) {
            // A stored time that LocalTime.parse rejects throws a DateTimeParseException, which is
            // a RuntimeException. The user sees the error but still gets the defaults to edit.
            view.showLoadingError(unreadable);
            view.displayTimes(new MimicTimes(DEFAULT_START, DEFAULT_END));
        }
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void saveTimes(LocalTime start, LocalTime end) {
        // Equal start and end are refused before anything is saved. An end earlier than the start,
        // such as 22:00 to 06:00, passes.
        if (start.equals(end)) {
            view.showInvalidTimesDialog();
            return;
        }
        boolean settingUp = !view.isEditingExistingMimic();
        Completable save = mimic.setSchedule(new MimicSchedule(STORED.format(start), STORED.format(end)));
        if (settingUp) {
            // defer builds the activation only once the schedule save completes, so a failed save
            // never calls setActive.
            save = save.andThen(Completable.defer(() -> mimic.setActive(true)));
        }
        disposables.add(save.observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity::finish, error -> {
                    if (view != null) {
                        view.showSavingError(error);
                    }
                }));
    }

    public void goBack() {
        activity.onBackPressed();
    }
}
