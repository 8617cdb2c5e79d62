/*
 * Shows the leak sensor's state on its page. On each start it loads the sensor from the
 * repository, asks the event API for at most one event from the last 24 hours, and paints the
 * status view from that event's type. It shows offline instead when the sensor is offline or any
 * step fails. The loaded sensor and event stay in fields that the two click handlers read later:
 * the detail area opens a low-flow detail only for a small-flow event, and the settings link needs
 * a loaded sensor. Loading runs on the IO scheduler and is cancelled in onStop, so each start
 * reloads.
 */
package uk.co.lantenex.hive.ui.leak.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.leaksensor.LeakEventApiService;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.leak.LeakRepository;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.settings.LeakSensorSettingsFragment;

/**
 * The leak sensor's page: whether water flows as it should, the last large or small flow the sensor noticed in the
 * past day, and the way to its settings. A small flow opens its detail and troubleshooting.
 */
public class LeakSensorFragment extends Fragment {

    public static final String TAG = LeakSensorFragment.class.getName();

    /**
     * Matched with equals against the newest event's type; any other type, including the null type
     * of an empty LeakEvent, counts as normal flow.
     */
    static final String EVENT_LARGE_FLOW = "LARGE_FLOW";
    static final String EVENT_SMALL_FLOW = "LOW_FLOW";

    /**
     * Null until onAttach runs the injector, so nothing may read these before then.
     */
    @Inject
    LeakRepository repository;

    @Inject
    LeakEventApiService eventApi;

    /**
     * Holds the load started in onStart; clear (not dispose) keeps the container usable for the
     * next start's load.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LeakSensorStatusView statusView;
    /**
     * Set inside the load chain before events are fetched, since showStatus reads its online flag;
     * null until a load finds the sensor, which openSettings checks.
     */
    private LeakSensor sensor;
    /**
     * An empty LeakEvent when the response had no events; null before the first successful load.
     */
    private LeakEventApiService.LeakEvent lastEvent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here, before onCreateView and onStart use the repository and the
        // event API.
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).injectProductPage(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leak_sensor, container, false);
        statusView = view.findViewById(R.id.leak_sensor_status);
        view.findViewById(R.id.leak_sensor_status_detail_container).setOnClickListener(v -> openEventDetail());
        view.findViewById(R.id.leak_sensor_settings).setOnClickListener(v -> openSettings());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The overlay covers the status until showStatus or showOffline hides it.
        statusView.setOverlay(View.VISIBLE);
        // Passing null lets the repository choose the sensor; the result is saved before events
        // are requested.
        disposables.add(repository.getLeakSensor(null)
                .flatMap(found -> {
                    sensor = found;
                    long now = System.currentTimeMillis();
                    // The window is the 24 hours up to now with a limit of one, e.g. at now =
                    // 90,000,000 ms the range starts at 3,600,000 ms; element 0 of the list is the
                    // event shown.
                    return eventApi.getEvents(found.getId(), now - TimeUnit.DAYS.toMillis(1), now, 1)
                            .map(response -> {
                                // A null body becomes an IOException so the error path shows
                                // offline, while an absent or empty event list yields an empty
                                // LeakEvent, which shows as normal flow.
                                if (response.body() == null) {
                                    throw new IOException("No leak events in response");
                                }
                                return response.body().events != null
                                        && !response.body().events.isEmpty()
                                        ? response.body().events.get(0) : new LeakEventApiService.LeakEvent();
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStatus, error -> showOffline()));
    }

    @Override
    public void onStop() {
        // Clearing stops a load still running, so its callbacks do not touch the view after stop.
        disposables.clear();
        super.onStop();
    }

    private void showStatus(LeakEventApiService.LeakEvent event) {
        statusView.setOverlay(View.GONE);
        lastEvent = event;
        // Offline takes priority over any event: even a large flow shows as offline when the
        // sensor is not online.
        if (!sensor.isOnline()) {
            showOffline();
        } else if (EVENT_LARGE_FLOW.equals(event.type)) {
            statusView.setStatusTextAttributes(getString(R.string.leak_status_large_flow), colour(R.color.leak_alert), true);
            statusView.setStatusIcon(colour(R.color.leak_alert), R.drawable.ic_leak_sensor);
            statusView.setDetailContainerAttributes(getString(R.string.leak_status_large_flow_body), View.VISIBLE, true);
        } else if (EVENT_SMALL_FLOW.equals(event.type)) {
            statusView.setStatusTextAttributes(getString(R.string.leak_status_small_flow), colour(R.color.leak_warning), true);
            statusView.setStatusIcon(colour(R.color.leak_warning), R.drawable.ic_leak_sensor);
            statusView.setDetailContainerAttributes(getString(R.string.leak_status_small_flow_body), View.VISIBLE, true);
        } else {
            // Everything else, including the empty event, is normal flow with the detail area
            // hidden.
            statusView.setStatusTextAttributes(getString(R.string.leak_status_ok), colour(R.color.leak_ok), false);
            statusView.setStatusIcon(colour(R.color.leak_ok), R.drawable.ic_leak_sensor);
            statusView.setDetailContainerAttributes("", View.GONE, false);
        }
    }

    /**
     * Also the load's error handler, so it hides the loading overlay itself.
     */
    private void showOffline() {
        statusView.setOverlay(View.GONE);
        statusView.setStatusTextAttributes(getString(R.string.leak_status_offline), colour(R.color.light_white_grey), false);
        statusView.setStatusIcon(colour(R.color.light_white_grey), R.drawable.ic_leak_sensor);
        statusView.setDetailContainerAttributes("", View.GONE, false);
    }

    private int colour(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private void openEventDetail() {
        // Acts only on a small-flow event in a BaseActivity host; before the first load lastEvent
        // is null and the click does nothing.
        if (lastEvent == null || !EVENT_SMALL_FLOW.equals(lastEvent.type) || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        Bundle args = new Bundle();
        // Arguments for the low-flow detail: the event's timestamp, a viewable flag and the
        // sensor's id.
        args.putLong("ARG_TIME", lastEvent.timestamp);
        args.putBoolean("ARG_VIEWABLE", true);
        args.putString("ARG_NODE_ID", sensor.getId());
        ((BaseActivity) getActivity()).openFragment(LeakSensorLowFlowEventDetailFragment.TAG,
                getString(R.string.leak_status_small_flow), false, true, true, false, args);
    }

    private void openSettings() {
        // Does nothing until a load has found the sensor, because the settings need its id under
        // NODE_ID.
        if (sensor == null || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("NODE_ID", sensor.getId());
        ((BaseActivity) getActivity()).openFragment(LeakSensorSettingsFragment.TAG,
                getString(R.string.leak_settings_title), false, true, true, false, args);
    }
}
