/*
 * Presents the light then-step editor. Each option click changes the step held by the
 * ThenStepPresenter base and then calls update(). render() packs the step, the device options,
 * whether the device is fixed and whether the step can be removed into a LightState for the view.
 * attach and detach only forward to the base attachView and detachView. Removal takes two calls:
 * the trash click only asks the view to confirm, and onRemoveConfirmed removes the step and
 * closes.
 */
package uk.co.lantenex.hive.hiveactions.then.light;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a light then-step.
 */
public class LightPresenter extends ThenStepPresenter<LightPresenter.LightView, LightThen> {

    public interface LightView {
        void bindState(LightState state);

        void showRemoveConfirmation();
    }

    @Inject
    public LightPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, LightThen.class);
    }

    public void attach(LightView view, int thenIndex) {
        attachView(view, thenIndex);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected void render() {
        view.bindState(new LightState(step, deviceOptions(), isDeviceFixed(), canRemove()));
    }

    public void onLightOptionClicked(ActionLabels light) {
        onDeviceSelected(light);
    }

    public void onModeOptionClicked(LightMode mode) {
        step.setMode(mode);
        update();
    }

    /**
     * The boxed value is unboxed for setBrightness, so it must not be null.
     */
    public void onBrightnessOptionClicked(Integer brightness) {
        step.setBrightness(brightness);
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
