/*
 * Connects a heating editor view to a working copy of the then at one position. attach hands the
 * view and index to the base presenter, each choice sets one field on the copy and calls update,
 * and render wraps the copy with the zone list and flags in a HeatingState. save puts the copy
 * into the action at its index and closes; delete removes the then there and closes.
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a heating then-step.
 */
public class ThenHeatingPresenter extends ThenStepPresenter<ThenHeatingPresenter.ThenHeatingView, HeatingThen> {

    public interface ThenHeatingView {
        void bindState(HeatingState state);

        void showRemoveDialog();
    }

    @Inject
    public ThenHeatingPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, HeatingThen.class);
    }

    public void attach(ThenHeatingView view, int thenIndex) {
        attachView(view, thenIndex);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected void render() {
        // The trash flag is canRemove(), so trash is hidden for a new then and for an action's
        // only then.
        view.bindState(new HeatingState(step, deviceOptions(), isDeviceFixed(), canRemove()));
    }

    public void onZoneSelected(ActionLabels zone) {
        onDeviceSelected(zone);
    }

    public void onModeSelected(ThenHeatingOptions.ThenHeatingMode mode) {
        step.setMode(mode);
        update();
    }

    public void onTargetSelected(Float target) {
        step.setTarget(target);
        update();
    }

    public void onDurationSelected(ThenBlock duration) {
        step.setDuration(duration);
        update();
    }

    public void save() {
        saveAndClose();
    }

    public void onTrashClicked() {
        // This only asks the view for a dialog; the removal itself is in delete.
        view.showRemoveDialog();
    }

    public void delete() {
        removeAndClose();
    }
}
