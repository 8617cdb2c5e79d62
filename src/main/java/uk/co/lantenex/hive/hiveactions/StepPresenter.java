package uk.co.lantenex.hive.hiveactions;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.hiveactions.data.Devices;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The part every step editor shares: it loads the home's devices, takes a working copy of the step (or a new
 * one), lets the choices change the copy and shows it again after each change. Nothing reaches the action until
 * the step is saved.
 *
 * @param <V> the editor's view
 * @param <S> the kind of step
 */
public abstract class StepPresenter<V, S extends ActionStep> {

    private static final String TAG = StepPresenter.class.getSimpleName();

    protected final HiveActionEditor editor;
    protected final ActionsHelper navigator;
    private final DevicesRepository devicesRepository;

    protected V view;
    protected S step;
    protected Devices devices = Devices.none();
    protected int index;

    private Disposable loading = Disposables.disposed();

    protected StepPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devicesRepository) {
        this.editor = editor;
        this.navigator = navigator;
        this.devicesRepository = devicesRepository;
    }

    /** @return a copy of the step being edited, or a new step when there is none yet */
    protected abstract S loadStep();

    /** Shows the working copy in the view. */
    protected abstract void render();

    protected void attachView(V view, int index) {
        this.view = view;
        this.index = index;
        // A step already loaded (the view attached again) keeps its working copy. Reloading would
        // lose choices not yet saved.
        if (step != null) {
            render();
            return;
        }
        // A failed device read still opens the editor, with no devices to choose from.
        loading = devicesRepository.getDevices().subscribe(this::start, error -> {
            Logger.log(TAG, "Devices unavailable: " + error);
            start(Devices.none());
        });
    }

    private void start(Devices loaded) {
        devices = loaded;
        step = loadStep();
        List<ActionLabels> options = deviceOptions();
        // Picks the first usable device only when the step has none. With no usable device, the
        // device stays null.
        if (step.getDevice() == null && !options.isEmpty()) {
            step.setDevice(options.get(0));
        }
        if (view != null) {
            render();
        }
    }

    protected void detachView() {
        // Stops a pending device read from starting the step later. The working copy is kept for
        // the next attach.
        loading.dispose();
        view = null;
    }

    /** @return the devices the step can use */
    protected List<ActionLabels> deviceOptions() {
        return devices.of(step.getType());
    }

    /** @return true when there is no other device to choose, so the device choice is not offered */
    protected boolean isDeviceFixed() {
        // True for zero devices as well as one.
        return deviceOptions().size() <= 1;
    }

    protected void onDeviceSelected(ActionLabels device) {
        step.setDevice(device);
        update();
    }

    /** Shows the working copy again after a change. */
    protected void update() {
        // Changes made before the step has loaded, or while no view is attached, are not shown.
        if (view != null && step != null) {
            render();
        }
    }
}
