/*
 * Connects a camera editor view to a working copy of the then at one position. Camera picks go to
 * the base onDeviceSelected, mode picks set the copy and call update, and render wraps the copy
 * with the camera list and flags in a ThenHiveCamState. save puts the copy into the action and
 * closes; delete removes the then at that index and closes.
 */
package uk.co.lantenex.hive.hiveactions.then.hivecam;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a camera then-step.
 */
public class ThenHiveCamPresenter extends ThenStepPresenter<ThenHiveCamPresenter.ThenHiveCamView, HiveCamThen> {

    public interface ThenHiveCamView {
        void bindState(ThenHiveCamState state);

        void showRemoveDialog();
    }

    @Inject
    public ThenHiveCamPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, HiveCamThen.class);
    }

    public void attach(ThenHiveCamView view, int thenIndex) {
        attachView(view, thenIndex);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected void render() {
        // The third argument becomes the camera-hidden flag. The fourth shows trash only for a
        // then already in the action that is not its only one.
        view.bindState(new ThenHiveCamState(step, deviceOptions(), isDeviceFixed(), canRemove()));
    }

    public void onCameraSelected(ActionLabels camera) {
        onDeviceSelected(camera);
    }

    public void onModeSelected(LightMode mode) {
        step.setMode(mode);
        update();
    }

    public void save() {
        saveAndClose();
    }

    public void onTrashClicked() {
        view.showRemoveDialog();
    }

    public void delete() {
        removeAndClose();
    }
}
