/*
 * Backs the flow alert settings screen. It holds the shared alert state and formats the sensor's
 * large-flow duration for display. While resumed, it listens on the event bus for a flow timer
 * event and then opens the flow time picker dialog. Registering in onResume and unregistering in
 * onPause tie the listener to the visible screen.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.model.FlowAlertsState;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.leak.LeakRepository;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakFlowTimeSetupFragment;

/**
 * The leak sensor's flow alert settings: how long water may flow before a large-flow alert; picking another time
 * opens the flow time picker.
 */
public class FlowAlertsPresenter extends BasePresenter<FlowAlertsPresenter.FlowAlertsView> {

    public interface FlowAlertsView {
        void refreshState();
    }

    private final LeakSettingsFlowAlertsFragment fragment;
    private final FlowAlertsState state;
    /**
     * Built directly here, not injected.
     */
    private final LeakRepository repository = new LeakRepository();

    public FlowAlertsPresenter(LeakSettingsFlowAlertsFragment view, FlowAlertsState state) {
        this.fragment = view;
        this.state = state;
        attachView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
        super.onPause();
    }

    /** @return the large-flow time in minutes, as shown ("20 min") */
    public String getLeakDuration() {
        try {
            // Blocks the calling thread until the sensor is read; seconds use integer division,
            // e.g. 1230 s gives "20 min", and any runtime failure, such as no sensor, gives an
            // empty string.
            LeakSensor sensor = repository.getLeakSensor(null).blockingGet();
            return sensor.getLargeLeakDurationSeconds() / 60 + " min";
        } catch (RuntimeException noSensor) {
            return "";
        }
    }

    public FlowAlertsState getState() {
        return state;
    }

    public void onEvent(LeakEvents.FlowTimerEvent event) {
        // Skips the dialog when the fragment is not added, since it would then have no fragment
        // manager to show it in.
        if (fragment.isAdded()) {
            LeakFlowTimeSetupFragment.newInstance().show(fragment.getFragmentManager(), LeakFlowTimeSetupFragment.TAG);
        }
    }
}
