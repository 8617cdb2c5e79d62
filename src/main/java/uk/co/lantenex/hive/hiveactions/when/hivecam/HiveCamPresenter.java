/*
 * Loads a copy of the editor's camera trigger, or a new one, and renders it with the device
 * options. On done it writes the copy back to the editor and calls handleDone. The camera is
 * changed through the shared onDeviceSelected, since this trigger has no other setting.
 */
package uk.co.lantenex.hive.hiveactions.when.hivecam;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * Edits the action's camera trigger.
 */
public class HiveCamPresenter extends StepPresenter<HiveCamPresenter.HiveCamView, HiveCamTrigger> {

    public interface HiveCamView {
        void showConfig(HiveCamConfig config);
    }

    @Inject
    public HiveCamPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices);
    }

    public void attach(HiveCamView view) {
        attachView(view, 0);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected HiveCamTrigger loadStep() {
        // Copying keeps edits off the editor's own trigger until onDoneClicked.
        return editor.getWhen() instanceof HiveCamTrigger
                ? (HiveCamTrigger) editor.getWhen().copy() : new HiveCamTrigger();
    }

    @Override
    protected void render() {
        view.showConfig(new HiveCamConfig(step, deviceOptions(), isDeviceFixed()));
    }

    public void onCameraSelected(ActionLabels camera) {
        onDeviceSelected(camera);
    }

    public void onDoneClicked() {
        // Does nothing if no step has been loaded yet.
        if (step == null) {
            return;
        }
        // The editor is updated before handleDone, so it holds the new trigger when navigation
        // happens.
        editor.setWhen(step);
        navigator.handleDone();
    }
}
