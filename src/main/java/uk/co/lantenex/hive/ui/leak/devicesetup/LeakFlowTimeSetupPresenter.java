/*
 * Loads the leak sensor's current flow time into the view when attached, and saves a new time
 * through LeakRepository. Both calls use the selected sensor, or else the first one, run on the io
 * scheduler and answer on the main thread. Their subscriptions share one CompositeDisposable that
 * detachView clears, and the view is nulled there so late answers are dropped. A successful save
 * posts a NodeUpdateEvent so that screens following node updates re-read the sensor.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.leaksensor.FlowTime;
import uk.co.lantenex.hive.ui.leak.LeakRepository;

/**
 * Picks how long water must flow before the leak sensor raises a large-flow alert, and saves it on the sensor.
 */
public class LeakFlowTimeSetupPresenter {

    public interface FlowTimeSetupView {
        void setTime(FlowTime time);

        void onCancelRequested();

        void onTimeSaved();

        void onSaveFailed();
    }

    private final LeakRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FlowTimeSetupView view;

    @Inject
    public LeakFlowTimeSetupPresenter(LeakRepository repository) {
        this.repository = repository;
    }

    public void attachView(FlowTimeSetupView view) {
        this.view = view;
        // A null id makes the repository use the selected sensor, else the first one it finds.
        disposables.add(repository.getLeakSensor(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sensor -> {
                    if (this.view != null) {
                        this.view.setTime(sensor.getFlowTime());
                    }
                }, error -> {
                    // If the sensor cannot be read there is no time to edit, so the view is asked
                    // to cancel.
                    if (this.view != null) {
                        this.view.onCancelRequested();
                    }
                }));
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void saveFlowTime(FlowTime flowTime) {
        disposables.add(repository.setFlowTime(null, flowTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Posted before the view is told, and even when no view is attached, so the
                    // flow alerts step, which listens for this event, still re-reads the sensor.
                    EventBus.post(new NodeUpdateEvent());
                    if (view != null) {
                        view.onTimeSaved();
                    }
                }, error -> {
                    if (view != null) {
                        view.onSaveFailed();
                    }
                }));
    }
}
