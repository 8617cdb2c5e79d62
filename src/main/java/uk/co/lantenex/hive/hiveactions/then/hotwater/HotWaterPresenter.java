/*
 * Connects a hot water editor view to a working copy of the then at one position. There is no
 * device choice, so render passes only the copy and canRemove() into a HotWaterState. Mode and
 * duration clicks set one field on the copy and call update. save puts the copy into the action
 * and closes, and onRemoveConfirmed deletes the then at that index and closes.
 */
package uk.co.lantenex.hive.hiveactions.then.hotwater;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a hot water then-step. The home's hot water is the device.
 */
public class HotWaterPresenter extends ThenStepPresenter<HotWaterPresenter.HotWaterView, HotWaterThen> {

    public interface HotWaterView {
        void bindState(HotWaterState state);

        void showRemoveConfirmation();
    }

    @Inject
    public HotWaterPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, HotWaterThen.class);
    }

    public void attach(HotWaterView view, int thenIndex) {
        attachView(view, thenIndex);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected void render() {
        // canRemove() is false for a new then and for an action's only then, so those get no
        // trash.
        view.bindState(new HotWaterState(step, canRemove()));
    }

    public void onModeOptionClicked(HotWaterModes.HotWaterMode mode) {
        step.setMode(mode);
        update();
    }

    public void onDurationOptionClicked(ThenBlock duration) {
        step.setDuration(duration);
        update();
    }

    public void onSaveClicked() {
        saveAndClose();
    }

    public void onTrashClicked() {
        view.showRemoveConfirmation();
    }

    public void onRemoveConfirmed() {
        removeAndClose();
    }
}
