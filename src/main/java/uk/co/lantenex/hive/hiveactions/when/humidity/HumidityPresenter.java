/*
 * Edits a copy of the editor's humidity trigger. loadStep copies the trigger or starts a new one,
 * and each selection sets one field on the copy and then calls update. onDoneClicked hands the
 * copy back to the editor and navigates on. A direction change also changes the threshold picker's
 * title that the config reports.
 */
package uk.co.lantenex.hive.hiveactions.when.humidity;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * Edits the action's humidity trigger: the zone, whether it rises above or falls below, and the threshold.
 */
public class HumidityPresenter extends StepPresenter<HumidityPresenter.HumidityView, HumidityTrigger> {

    public interface HumidityView {
        void showConfig(HumidityConfig config);
    }

    @Inject
    public HumidityPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices);
    }

    public void attach(HumidityView view) {
        attachView(view, 0);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected HumidityTrigger loadStep() {
        // A trigger of any other kind is replaced by a new one that starts at RISES_ABOVE with a
        // threshold of 70.
        return editor.getWhen() instanceof HumidityTrigger
                ? (HumidityTrigger) editor.getWhen().copy() : new HumidityTrigger();
    }

    @Override
    protected void render() {
        view.showConfig(new HumidityConfig(step, deviceOptions(), isDeviceFixed()));
    }

    public void onZoneSelected(ActionLabels zone) {
        onDeviceSelected(zone);
    }

    public void onStateSelected(HumidityStates.HumidityDirection direction) {
        // Changing the direction also changes the condition the trigger reports, GT or LT.
        step.setDirection(direction);
        update();
    }

    public void onThresholdSelected(Integer threshold) {
        // The Integer is unboxed for the int setter, so a null threshold throws
        // NullPointerException.
        step.setThreshold(threshold);
        update();
    }

    public void onDoneClicked() {
        // Returns early when no step has been loaded, leaving the editor as it was.
        if (step == null) {
            return;
        }
        editor.setWhen(step);
        navigator.handleDone();
    }
}
