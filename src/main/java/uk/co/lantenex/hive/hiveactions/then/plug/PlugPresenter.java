/*
 * Presents the plug then-step editor in the same way as the light one, but without brightness.
 * Each selection edits the step held by the ThenStepPresenter base and calls update(). render()
 * wraps the step, the plug options, the fixed-device flag and the remove flag in a PlugState. The
 * overridden attach and detach only forward to the base. Plug mode reuses LightMode.
 */
package uk.co.lantenex.hive.hiveactions.then.plug;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a plug then-step.
 */
public class PlugPresenter extends ThenStepPresenter<PlugPresenter.View, PlugThen> {

    public interface View {
        void render(PlugState state);

        void showRemoveDialog();
    }

    @Inject
    public PlugPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices, PlugThen.class);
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
        view.render(new PlugState(step, deviceOptions(), isDeviceFixed(), canRemove()));
    }

    public void onPlugSelected(ActionLabels plug) {
        onDeviceSelected(plug);
    }

    public void onPlugModeSelected(LightMode mode) {
        step.setMode(mode);
        update();
    }

    public void onDurationSelected(ThenBlock duration) {
        step.setDuration(duration);
        update();
    }

    /**
     * The title bar button saves the step and closes the editor.
     */
    public void onTitleBarButtonClicked() {
        saveAndClose();
    }

    /**
     * Removal needs the view's confirmation first; only onRemoveConfirmed removes the step.
     */
    public void onTrashButtonClicked() {
        view.showRemoveDialog();
    }

    public void onRemoveConfirmed() {
        removeAndClose();
    }
}
