/*
 * Edits a copy of the editor's trigger, so changes stay local until done is clicked. loadStep
 * copies the trigger if it is a contact sensor trigger and otherwise starts a new one. Each
 * selection changes the copy and calls update. onDoneClicked hands the copy back to the editor and
 * then navigates on.
 */
package uk.co.lantenex.hive.hiveactions.when.contact;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * Edits the action's door sensor trigger: which sensor, and whether it opens or closes.
 */
public class ContactSensorPresenter extends StepPresenter<ContactSensorPresenter.ContactSensorView, ContactSensorTrigger> {

    public interface ContactSensorView {
        void showConfig(ContactSensorConfig config);
    }

    @Inject
    public ContactSensorPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices) {
        super(editor, navigator, devices);
    }

    public void attach(ContactSensorView view) {
        attachView(view, 0);
    }

    public void detach() {
        detachView();
    }

    @Override
    protected ContactSensorTrigger loadStep() {
        // A trigger of any other kind is dropped in favour of a new trigger whose state starts as
        // OPENS.
        return editor.getWhen() instanceof ContactSensorTrigger
                ? (ContactSensorTrigger) editor.getWhen().copy() : new ContactSensorTrigger();
    }

    @Override
    protected void render() {
        view.showConfig(new ContactSensorConfig(step, deviceOptions(), isDeviceFixed()));
    }

    public void onSensorSelected(ActionLabels sensor) {
        onDeviceSelected(sensor);
    }

    public void onStateSelected(ContactSensorTrigger.ContactState state) {
        step.setState(state);
        update();
    }

    public void onDoneClicked() {
        // Returns early when no step has been loaded, leaving the editor unchanged.
        if (step == null) {
            return;
        }
        // The editor is given the trigger before handleDone runs, so it already holds the edited
        // trigger when navigation happens.
        editor.setWhen(step);
        navigator.handleDone();
    }
}
