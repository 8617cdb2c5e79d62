package uk.co.lantenex.hive.ui.leak.devicesetup;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.ui.leak.LeakRepository;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;

/**
 * The sensor's flow alerts step of installing it: shows how long water may flow before a large-flow alert and follows
 * a change of that time.
 */
public class LeakDeviceFlowAlertsPresenter {

    public interface FlowAlertsView {
        /** The sensor's flow time changed. */
        void showLeakSensor(LeakSensor leakSensor);

        /** The sensor was read: the step can move on. */
        void onLeakSensorLoaded(LeakSensor leakSensor);
    }

    private final LeakRepository repository;
    private final LeakOnboardingPresenter journey;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FlowAlertsView view;

    @Inject
    public LeakDeviceFlowAlertsPresenter(LeakRepository repository, LeakOnboardingPresenter journey) {
        this.repository = repository;
        this.journey = journey;
    }

    public void attach(FlowAlertsView view) {
        this.view = view;
        // Registered on attach and unregistered on detach, so node updates reach onEvent only
        // while a view is attached.
        EventBus.register(this);
        // Reads the selected (or first) sensor off the main thread. A failed read is ignored, and
        // the step stays as shown.
        disposables.add(repository.getLeakSensor(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sensor -> {
                    // Checked because the view may be cleared between subscribing and the result.
                    if (this.view != null) {
                        this.view.onLeakSensorLoaded(sensor);
                    }
                }, error -> { }));
    }

    public void detach() {
        EventBus.unregister(this);
        // Clearing disposes any pending reads, so no result reaches a later view. The composite
        // stays usable for the next attach.
        disposables.clear();
        view = null;
    }

    public void onNextClicked() {
        journey.onFlowAlertsDone();
    }

    public void onEvent(NodeUpdateEvent event) {
        // Any node update, including the one posted after a flow time is saved, re-reads the
        // sensor so the shown time follows the change.
        disposables.add(repository.getLeakSensor(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sensor -> {
                    if (view != null) {
                        view.showLeakSensor(sensor);
                        view.onLeakSensorLoaded(sensor); // the set-up's step shows the time too
                    }
                }, error -> { }));
    }
}
