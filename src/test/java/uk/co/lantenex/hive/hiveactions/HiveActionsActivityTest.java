/*
 * Drives the actions screen that a template row starts, using the HiveActionsTestBase helpers to
 * open it and to find the fragment it shows. Each test opens the screen for a template description
 * and works in the editor fragment. It then either saves through the name dialog and checks the
 * cloud's rule and the result code, or leaves through the back button. The tests cover the save
 * dialog's name checks and typed text surviving the activity being stopped and restarted. They
 * also cover a second action with an already used trigger being refused, and a confirmed discard.
 */
package uk.co.lantenex.hive.hiveactions;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.dialog.SaveActionDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.when.contact.WhenContactSensorFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions screen: an action made from a template is personalised, named and saved to the cloud.
 */
public class HiveActionsActivityTest extends HiveActionsTestBase {

    @Test
    public void savesTheActionToTheCloud() {
        HiveActionsActivity actions = openAction("When a door opens, notify me");
        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        // The template's trigger comes already bound to a contact sensor, whose name the when
        // block shows; the saved rule's nodeId below is that same sensor.
        assertEquals("When, Front door opens",
                ((HiveActionsStepView) editor.getView().findViewById(R.id.when_block)).getContentDescription().toString());

        DialogFragment save = saveDialog(actions);
        EditText name = save.getView().findViewById(R.id.edit_name);
        // Until the user types, the dialog offers the template's description as the action's name.
        assertEquals("When a door opens, notify me", name.getText().toString());
        name.setText("Front door alert");
        save.getView().findViewById(R.id.button_save).performClick();

        JsonObject rule = savedRule(actions);
        // RESULT_OK together with the rule id in the result intent is what the screen hands back
        // to the activity that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(actions).getResultCode());
        assertEquals("Front door alert", rule.get("name").getAsString());
        assertEquals(HiveCloud.CONTACT_SENSOR, rule.get("nodeId").getAsString());
        // The notify template's first action is stored with type PushNotification.
        assertEquals("PushNotification",
                rule.getAsJsonArray("actions").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void aNameIsNeededToSave() {
        HiveActionsActivity actions = openAction("When there is motion after dark, turn a light on");
        DialogFragment save = saveDialog(actions);
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("  ");
        assertFalse(save.getView().findViewById(R.id.button_save).isEnabled());
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("The light of the hall when it is dark and someone moves");
        // A name this long is refused twice over: save is disabled and the layout shows an error
        // text.
        assertFalse(save.getView().findViewById(R.id.button_save).isEnabled());
        assertEquals("The name is too long", ((android.support.design.widget.TextInputLayout)
                save.getView().findViewById(R.id.edit_name_layout)).getError().toString());
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("Hall light");
        // A short, non-blank name enables save again; the checks follow the text as it changes,
        // with no click in between.
        assertTrue(save.getView().findViewById(R.id.button_save).isEnabled());
    }

    @Test
    public void theTypedNameStaysWhenTheAppComesBack() {
        // The list and the activity are built here by hand instead of through openAction, because
        // the ActivityController is needed to step the lifecycle.
        DiscoverTemplateListActivity list = openTemplates(AddDeviceType.ALL_TEMPLATES);
        row(list.findViewById(R.id.templates_recycler_view), R.id.discover_template_description,
                "When a door opens, notify me").performClick();
        ActivityController<HiveActionsActivity> controller = Robolectric.buildActivity(HiveActionsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        idle();
        DialogFragment save = saveDialog(controller.get());
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("Front door alert");
        // Pause, stop, restart, start and resume take the activity to the background and back
        // without recreating it, so the same dialog object is read again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("Front door alert", text(save.getView(), R.id.edit_name));
    }

    @Test
    public void anotherActionWithTheSameTriggerIsNotSaved() {
        HiveActionsActivity first = openAction("When a door opens, turn the camera on");
        EditHiveActionFragment editor = shown(first, EditHiveActionFragment.class);
        editor.getView().findViewById(R.id.when_block).performClick();
        WhenContactSensorFragment when = shown(first, WhenContactSensorFragment.class);
        // An empty value means the sensor's states are not loaded yet; waiting avoids picking from
        // an empty picker.
        await(() -> !"".equals(option(when, R.id.state_option).getValue()));
        // Closes is picked so the trigger differs from the template's, and the right title button
        // confirms the step and returns to the editor.
        pick(when, option(when, R.id.state_option), "Closes");
        when.getView().findViewById(R.id.title_bar_right_button).performClick();
        DialogFragment save = saveDialog(first);
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("Door shut");
        save.getView().findViewById(R.id.button_save).performClick();
        // The first action counts as saved once its screen is finishing.
        await(first::isFinishing);

        HiveActionsActivity second = openAction("When a door opens, turn the camera on");
        EditHiveActionFragment secondEditor = shown(second, EditHiveActionFragment.class);
        secondEditor.getView().findViewById(R.id.when_block).performClick();
        WhenContactSensorFragment secondWhen = shown(second, WhenContactSensorFragment.class);
        await(() -> !"".equals(option(secondWhen, R.id.state_option).getValue()));
        pick(secondWhen, option(secondWhen, R.id.state_option), "Closes");
        secondWhen.getView().findViewById(R.id.title_bar_right_button).performClick();
        // The second action gets the same trigger, and save is pressed in the editor, where the
        // used-trigger check runs before any name is asked for.
        shown(second, EditHiveActionFragment.class).getView().findViewById(R.id.title_bar_right_button).performClick();
        await(() -> second.findViewById(R.id.snackbar_text) != null);
        // The message names the trigger and the saved action that already uses it.
        assertEquals("Front door closes is already used in Door shut",
                text(second.getWindow().getDecorView(), R.id.snackbar_text));
        // No save dialog was added, so the duplicate trigger stopped the save before naming.
        assertNull(second.getSupportFragmentManager().findFragmentByTag(SaveActionDialogFragment.TAG));
    }

    @Test
    public void changesAreDiscardedAfterConfirming() {
        HiveActionsActivity actions = openAction("When a door opens, turn the heating off");
        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        editor.getView().findViewById(R.id.when_block).performClick();
        WhenContactSensorFragment when = shown(actions, WhenContactSensorFragment.class);
        await(() -> !"".equals(option(when, R.id.state_option).getValue()));
        pick(when, option(when, R.id.state_option), "Closes");
        when.getView().findViewById(R.id.title_bar_right_button).performClick();

        // The left title button leaves the editor; with the trigger edited, it asks for
        // confirmation first.
        shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.title_bar_left_button).performClick();
        // Running the looper lets the dialog fragment be added, so it can be found by its tag.
        idle();
        DialogFragment discard = (DialogFragment) actions.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.TAG);
        assertEquals("Discard changes?", text(discard.getView(), R.id.text_title));
        assertEquals("Discard", text(discard.getView(), R.id.button_confirm));
        discard.getView().findViewById(R.id.button_confirm).performClick();
        assertTrue(actions.isFinishing());
        // Discarding hands back RESULT_CANCELED, unlike a save, which hands back RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(actions).getResultCode());
    }
}
