/*
 * Presents the thermostat then-step editor. Zone, mode, target and duration selections edit the
 * step held by the ThenStepPresenter base and call update(). render() wraps the step, the zone
 * options and the flags in a ThermostatState. Unlike the plug and light editors, it saves and
 * removes through saveStep() and removeStep(), then calls back into the view, which handles
 * leaving.
 */
package uk.co.lantenex.hive.hiveactions.then.tstat.hvac;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a thermostat then-step; the view leaves the editor once the step is saved or removed.
 */
public class ThermostatPresenter extends ThenStepPresenter<ThermostatPresenter.View, ThermostatThen> {

    public interface View {
        void render(ThermostatState state);

        void showRemoveDialog();

        void onTrashClicked();

        void onDoneClicked();
    }

    @Inject
    public ThermostatPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, ThermostatThen.class);
    }

    @Override
    public void attachView(View view, int thenIndex) {
        super.attachView(view, thenIndex);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    protected void render() {
        view.render(new ThermostatState(step, deviceOptions(), isDeviceFixed(), canRemove()));
    }

    public void onZoneSelected(ActionLabels zone) {
        onDeviceSelected(zone);
    }

    public void onModeSelected(HvacMode mode) {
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

    public void onTitleBarButtonClicked() {
        // The view is told to finish only when saveStep() returns true; otherwise the editor stays
        // open.
        if (saveStep()) {
            view.onDoneClicked();
        }
    }

    public void onTrashButtonClicked() {
        view.showRemoveDialog();
    }

    public void onRemoveConfirmed() {
        // The view is told to finish straight after the step is removed, with no result checked.
        removeStep();
        view.onTrashClicked();
    }
}
