/*
 * Loads a copy of the editor's motion trigger, or a new one, and renders it as a
 * MotionSensorModel. On confirm it writes the copy back to the editor and calls handleDone. The
 * sensor is the only setting, and it is changed through the shared onDeviceSelected.
 */
package uk.co.lantenex.hive.hiveactions.when.motion;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * Edits the action's motion sensor trigger.
 */
public class MotionSensorPresenter extends StepPresenter<MotionSensorPresenter.MotionSensorView, MotionSensorTrigger> {

    public interface MotionSensorView {
        void render(MotionSensorModel model);
    }

    @Inject
    public MotionSensorPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices);
    }

    /**
     * An overload that passes 0 as the second argument to the inherited attachView.
     */
    public void attachView(MotionSensorView view) {
        attachView(view, 0);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    protected MotionSensorTrigger loadStep() {
        // Copying keeps edits off the editor's own trigger until confirm.
        return editor.getWhen() instanceof MotionSensorTrigger
                ? (MotionSensorTrigger) editor.getWhen().copy() : new MotionSensorTrigger();
    }

    @Override
    protected void render() {
        view.render(new MotionSensorModel(step, deviceOptions(), isDeviceFixed()));
    }

    public void onSensorSelected(ActionLabels sensor) {
        onDeviceSelected(sensor);
    }

    public void onConfirmClicked() {
        // Returns early when no step has been loaded.
        if (step == null) {
            return;
        }
        editor.setWhen(step);
        navigator.handleDone();
    }
}
