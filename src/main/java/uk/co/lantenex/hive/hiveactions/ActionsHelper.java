/*
 * Keeps every actions screen in R.id.hive_actions_container. The action editor is placed without a
 * back stack entry, so it stays at the bottom. Each step editor or picker replaces the screen on
 * top and is pushed on the back stack under its class name, so goBack pops one screen and
 * backToEditor pops them all. The action being built lives in HiveActionEditor, which is cleared
 * on each way out: finishWithResult, cancel, and a back press that is not used.
 */
package uk.co.lantenex.hive.hiveactions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsScope;
import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.hiveactions.model.WhileConditionType;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.then.heating.ThenHeatingFragment;
import uk.co.lantenex.hive.hiveactions.then.hivecam.ThenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.then.hotwater.ThenHotWaterFragment;
import uk.co.lantenex.hive.hiveactions.then.light.ThenLightFragment;
import uk.co.lantenex.hive.hiveactions.then.notification.ThenNotificationFragment;
import uk.co.lantenex.hive.hiveactions.then.picker.ThenPickerFragment;
import uk.co.lantenex.hive.hiveactions.then.plug.ThenPlugFragment;
import uk.co.lantenex.hive.hiveactions.then.tstat.hvac.ThenHvacThermostatFragment;
import uk.co.lantenex.hive.hiveactions.when.contact.WhenContactSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.hivecam.WhenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.when.humidity.WhenHumidityFragment;
import uk.co.lantenex.hive.hiveactions.when.motion.WhenMotionSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.WhenSunriseSunsetFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.WhileBetweenTimesFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside.WhileDarkOutsideFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.picker.WhilePickerFragment;

/**
 * Runs the actions screen: opens the action editor, the step editors and pickers over it, goes back, and ends
 * the screen handing the saved (or removed) action's id to whoever opened it.
 */
@HiveActionsScope
public class ActionsHelper {

    /**
     * Intent extra under which finishWithResult returns the action id.
     */
    public static final String EXTRA_HIVE_ACTION_ID = "arg.hiveactions.hive.action.id";

    private final HiveActionsActivity activity;
    private final HiveActionEditor editor;
    private final DevicesRepository devices;
    /**
     * Null until setBackHandler is called; it runs only while the editor has unsaved changes.
     */
    private Runnable backHandler;

    @Inject
    public ActionsHelper(HiveActionsActivity activity, HiveActionEditor editor, DevicesRepository devices) {
        this.activity = activity;
        this.editor = editor;
        this.devices = devices;
    }

    /** Opens the editor of the action handed over; with none there is nothing to do. */
    public void start() {
        // With no action being edited the screen closes at once, and no editor is shown.
        if (!editor.isEditing()) {
            activity.finish();
            return;
        }
        // The devices are refreshed before the editor is shown.
        devices.refresh();
        // Added without a back stack entry, so no pop ever removes the editor.
        fragments().beginTransaction()
                .replace(R.id.hive_actions_container, EditHiveActionFragment.newInstance(), EditHiveActionFragment.TAG)
                .commit();
    }

    /** @return true when the back press was used: a step closed, or the user asked about unsaved changes */
    public boolean handleBackPressed() {
        // Step screens close first. Only on the editor itself does the unsaved-changes handler get
        // a turn, for example to ask the user.
        if (fragments().getBackStackEntryCount() > 0) {
            fragments().popBackStack();
            return true;
        }
        if (backHandler != null && editor.hasChanges()) {
            backHandler.run();
            return true;
        }
        // Returning false hands the press back to the caller, so the editor state is cleared
        // first.
        editor.clear();
        return false;
    }

    /** Sets what a back press on the action editor does while it has unsaved changes. */
    public void setBackHandler(Runnable handler) {
        backHandler = handler;
    }

    public void navigateToWhen() {
        // With no when-step set, nothing opens.
        if (editor.getWhen() == null) {
            return;
        }
        switch (editor.getWhen().getType()) {
            case CONTACT_SENSOR:
                show(WhenContactSensorFragment.newInstance());
                break;
            case MOTION_SENSOR:
                show(WhenMotionSensorFragment.newInstance());
                break;
            case HUMIDITY:
                show(WhenHumidityFragment.newInstance());
                break;
            case HIVE_CAM:
                show(WhenHiveCamFragment.newInstance());
                break;
            // Every other when type, sunrise/sunset included, opens the sunrise/sunset editor.
            default:
                show(WhenSunriseSunsetFragment.newInstance());
                break;
        }
    }

    public void navigateToWhile(WhileConditionType type, int index) {
        // Any type other than DARK_OUTSIDE opens the between-times editor; index says which
        // while-condition is being edited.
        show(type == WhileConditionType.DARK_OUTSIDE
                ? WhileDarkOutsideFragment.newInstance(index) : WhileBetweenTimesFragment.newInstance(index));
    }

    public void navigateToThen(TemplateType type, int index) {
        // index is the position of the then-step being edited. A type with no editor here throws
        // IllegalArgumentException.
        switch (type) {
            case HEATING:
                show(ThenHeatingFragment.newInstance(index));
                break;
            case HOT_WATER:
                show(ThenHotWaterFragment.newInstance(index));
                break;
            case LIGHT:
                show(ThenLightFragment.newInstance(index));
                break;
            case PLUG:
                show(ThenPlugFragment.newInstance(index));
                break;
            case NOTIFICATION:
                show(ThenNotificationFragment.newInstance(index));
                break;
            case HIVE_CAM_MODE:
                show(ThenHiveCamFragment.newInstance(index));
                break;
            case THERMOSTAT:
                show(ThenHvacThermostatFragment.newInstance(index));
                break;
            default:
                throw new IllegalArgumentException("No then-step editor for " + type);
        }
    }

    public void showThenPicker() {
        show(ThenPickerFragment.newInstance());
    }

    public void showWhilePicker() {
        show(WhilePickerFragment.newInstance());
    }

    /** Closes the screen on top (a picker, a step editor). */
    public void goBack() {
        // Pops one entry; with only the editor showing the back stack is empty, so nothing
        // happens.
        fragments().popBackStack();
    }

    /** Back to the action editor after a step was saved. */
    public void handleDone() {
        backToEditor();
    }

    /** Back to the action editor after a step was removed. */
    public void handleTrash() {
        backToEditor();
    }

    public void showNoSubscription(NoSubscriptionDialogFragment.SubscriptionListener listener) {
        // The SMS subscription dialog is shown through the activity's fragment manager, and its
        // outcome goes to listener.
        NoSubscriptionDialogFragment.newInstance(NoSubscriptionDialogFragment.REQUEST_SMS, listener)
                .show(fragments(), NoSubscriptionDialogFragment.TAG);
    }

    /** Ends the screen with the id of the action saved or removed. */
    public void finishWithResult(String actionId) {
        // Cleared before finishing, so no edit state is left behind when the screen ends.
        editor.clear();
        Intent result = new Intent();
        result.putExtra(EXTRA_HIVE_ACTION_ID, actionId);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /** Ends the screen leaving the action as it was. */
    public void cancel() {
        editor.clear();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    private void backToEditor() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the editor,
        // which never had one.
        fragments().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void show(Fragment fragment) {
        // The class name tags both the fragment and its back stack entry.
        String tag = fragment.getClass().getName();
        fragments().beginTransaction()
                .replace(R.id.hive_actions_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }
}
