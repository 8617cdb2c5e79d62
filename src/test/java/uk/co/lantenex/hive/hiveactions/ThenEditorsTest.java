/*
 * Drives each then-editor fragment through the action editor under Robolectric. A test opens a
 * template action, opens one of its thens with openThen, changes options with pick, and saves with
 * done, which returns the step text the action editor then shows for that then. openThen waits for
 * the editor to load before returning, so assertions do not race its asynchronous setup. The
 * notification tests also check the snackbar shown when no channel is chosen, and the subscription
 * dialog raised for text messages, including after the activity is recreated.
 */
package uk.co.lantenex.hive.hiveactions;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.then.heating.ThenHeatingFragment;
import uk.co.lantenex.hive.hiveactions.then.hivecam.ThenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.then.hotwater.ThenHotWaterFragment;
import uk.co.lantenex.hive.hiveactions.then.light.ThenLightFragment;
import uk.co.lantenex.hive.hiveactions.then.notification.ThenNotificationFragment;
import uk.co.lantenex.hive.hiveactions.then.picker.ThenPickerFragment;
import uk.co.lantenex.hive.hiveactions.then.plug.ThenPlugFragment;
import uk.co.lantenex.hive.hiveactions.then.tstat.hvac.ThenHvacThermostatFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The then-editors, opened from the action editor's thens or its then picker: each sets the step the action
 * editor shows.
 */
public class ThenEditorsTest extends HiveActionsTestBase {

    @Test
    public void heatingSetToATemperature() {
        HiveActionsActivity actions = openAction("When a door opens, turn the heating off");
        // The heating editor counts as loaded once its set-to option has a value.
        ThenHeatingFragment then = openThen(actions, 0, ThenHeatingFragment.class, R.id.set_to_option);
        // The zone chooser is expected to stay hidden for this action's heating.
        assertEquals(View.GONE, option(then, R.id.zone_option).getVisibility());
        pick(then, option(then, R.id.set_to_option), "Manual");
        // With Manual chosen the duration option is hidden, so the saved step has no bracketed
        // duration, unlike the plug and thermostat steps.
        assertEquals(View.GONE, option(then, R.id.duration_option).getVisibility());
        pick(then, option(then, R.id.target_option), "21.5°");
        // done saves the editor and reads back the then at the same index, 0, that was opened.
        assertEquals("Then, Set the heating in Heating to 21.5°", done(actions, then, 0));
    }

    @Test
    public void hotWaterTurnedOn() {
        // This template comes from the quick-action set, and its hot water is the second then, so
        // index 1 is used both to open it and to read it back.
        HiveActionsActivity actions = openAction(AddDeviceType.QUICK_ACTION, "Boost the heating and the hot water");
        ThenHotWaterFragment then = openThen(actions, 1, ThenHotWaterFragment.class, R.id.turn_hot_water_option);
        pick(then, option(then, R.id.turn_hot_water_option), "On");
        assertEquals(View.GONE, option(then, R.id.duration_option).getVisibility());
        assertEquals("Then, Turn the hot water on", done(actions, then, 1));
    }

    @Test
    public void lightOfTheHomeAtABrightness() {
        HiveActionsActivity actions = openAction("At sunset, turn a light on");
        ThenLightFragment then = openThen(actions, 0, ThenLightFragment.class, R.id.light_option);
        pick(then, option(then, R.id.light_option), "Lounge light");
        pick(then, option(then, R.id.light_brightness_option), "50%");
        // No duration was picked, so the step shows the editor's default, Until changed.
        assertEquals("Then, Turn Lounge light on at 50% (Until changed)", done(actions, then, 0));
    }

    @Test
    public void plugOnForAWhile() {
        HiveActionsActivity actions = openAction("When it gets humid, turn a plug on");
        ThenPlugFragment then = openThen(actions, 0, ThenPlugFragment.class, R.id.plug_option);
        // The plug is already chosen by the template, so only the duration is changed.
        pick(then, option(then, R.id.duration_option), "For 30 minutes");
        assertEquals("Then, Turn Lamp plug on (For 30 minutes)", done(actions, then, 0));
    }

    @Test
    public void notificationNeedsAChannel() {
        HiveActionsActivity actions = openAction("When a door opens, notify me");
        // Passing 0 makes openThen wait only for the step description, because this editor has no
        // option to wait on.
        ThenNotificationFragment then = openThen(actions, 0, ThenNotificationFragment.class, 0);
        // Clicking push deselects the template's channel and leaves none selected, so the save
        // that follows must be refused.
        then.getView().findViewById(R.id.push_option_layout).performClick();
        then.getView().findViewById(R.id.title_bar_right_button).performClick();
        // Idling lets the snackbar appear before its text is read from the activity's decor view.
        idle();
        assertEquals(then.getString(R.string.rule_transmission_media_select_one),
                text(actions.getWindow().getDecorView(), R.id.snackbar_text));
        // With email as the only channel the save succeeds, and the summary names only email.
        then.getView().findViewById(R.id.email_option_layout).performClick();
        assertEquals("Then, Notify me by email", done(actions, then, 0));
    }

    @Test
    public void textMessagesNeedTheSubscription() {
        loadUser();
        HiveActionsActivity actions = openAction("When the camera sees motion, text me");
        ThenNotificationFragment then = openThen(actions, 0, ThenNotificationFragment.class, 0);
        then.getView().findViewById(R.id.text_option_layout).performClick();
        idle();
        // The dialog is looked up by tag in the activity's fragment manager. The idle before it
        // lets the dialog's commit run first.
        DialogFragment noSubscription = (DialogFragment) actions.getSupportFragmentManager()
                .findFragmentByTag(NoSubscriptionDialogFragment.TAG);
        // The dialog's right button must start a view intent that leads to the subscription offer.
        noSubscription.getView().findViewById(R.id.button_right).performClick();
        Intent subscribe = shadowOf(actions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, subscribe.getAction());
        // Text was not added, so saving keeps the push channel the template started with.
        assertEquals("Then, Notify me by push notification", done(actions, then, 0));
    }

    @Test
    public void theSubscriptionOfferOpensAfterTheScreenTurns() {
        loadUser();
        DiscoverTemplateListActivity list = openTemplates(AddDeviceType.ALL_TEMPLATES);
        row(list.findViewById(R.id.templates_recycler_view), R.id.discover_template_description,
                "When the camera sees motion, text me").performClick();
        // The action editor is built from the intent the template list started for result. A
        // controller is kept because the test must recreate this activity.
        ActivityController<HiveActionsActivity> controller = Robolectric.buildActivity(HiveActionsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        idle();
        ThenNotificationFragment then = openThen(controller.get(), 0, ThenNotificationFragment.class, 0);
        then.getView().findViewById(R.id.text_option_layout).performClick();
        idle();
        // recreate destroys and rebuilds the activity, as on a configuration change. The dialog
        // can then only be found if the fragment manager restored it.
        controller.recreate();
        idle();
        // After recreate, controller.get() returns the new instance. The old reference would point
        // at the destroyed activity.
        HiveActionsActivity actions = controller.get();
        DialogFragment noSubscription = (DialogFragment) actions.getSupportFragmentManager()
                .findFragmentByTag(NoSubscriptionDialogFragment.TAG);
        noSubscription.getView().findViewById(R.id.button_right).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(actions).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraTurnedOff() {
        HiveActionsActivity actions = openAction("When a door opens, turn the camera on");
        ThenHiveCamFragment then = openThen(actions, 0, ThenHiveCamFragment.class, R.id.mode_option);
        pick(then, option(then, R.id.mode_option), "Off");
        assertEquals("Then, Turn Hive View off", done(actions, then, 0));
    }

    @Test
    public void thermostatCooling() {
        HiveActionsActivity actions = openAction("At sunrise, set the thermostat");
        ThenHvacThermostatFragment then = openThen(actions, 0, ThenHvacThermostatFragment.class, R.id.set_to_option);
        pick(then, option(then, R.id.set_to_option), "Cool");
        pick(then, option(then, R.id.target_option), "24°");
        // No duration was picked, so the step shows the thermostat editor's default of one hour.
        assertEquals("Then, Cool Thermostat (NA) to 24° (For 1 hour)", done(actions, then, 0));
    }

    @Test
    public void thenAddedFromThePicker() {
        HiveActionsActivity actions = openAction("When a door opens, notify me");
        // The add-then block opens the then picker rather than an editor.
        shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.add_then_block).performClick();
        ThenPickerFragment picker = shown(actions, ThenPickerFragment.class);
        RecyclerView rows = picker.getView().findViewById(R.id.thens_recycler_view);
        await(() -> rows.getChildCount() > 0);
        List<String> kinds = new ArrayList<>();
        // Only rows already laid out are read, which can be fewer than the adapter's 7 items. For
        // that reason only the first four titles are compared.
        for (int i = 0; i < rows.getChildCount(); i++) {
            kinds.add(text(rows.getChildAt(i), R.id.picker_item_title));
        }
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Heating", "Hot water", "Light", "Plug"), kinds.subList(0, 4));
        // The child index serves as the row position because the list has not scrolled.
        rows.getChildAt(kinds.indexOf("Plug")).performClick();
        ThenPlugFragment plug = shown(actions, ThenPlugFragment.class);
        // The new plug editor is ready once its plug option holds a value.
        await(() -> !option(plug, R.id.plug_option).getValue().isEmpty());
        // A then that is being added shows no trash button, whereas an existing then opened for
        // editing does.
        assertEquals(View.GONE, plug.getView().findViewById(R.id.title_bar_trash_button).getVisibility());
        // The new then goes after the template's single then, so it reads back at index 1.
        assertEquals("Then, Turn Lamp plug on (Until changed)", done(actions, plug, 1));
    }

    /**
     * Clicks the then block at the index in the action editor and waits until the chosen editor's
     * step description has a content description. When loadedOption is not 0, it also waits until
     * that option has a non-empty value. 0 works as "none" because Android resource ids are never
     * 0.
     */
    private static <F extends Fragment> F openThen(HiveActionsActivity actions, int index, Class<F> type,
                                                   int loadedOption) {
        ((ViewGroup) shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.then_blocks))
                .getChildAt(index).performClick();
        F then = shown(actions, type);
        await(() -> ((HiveActionsStepView) then.getView().findViewById(R.id.step_description)).getContentDescription() != null
                && (loadedOption == 0 || !option(then, loadedOption).getValue().isEmpty()));
        return then;
    }

    /** Saves the step and returns what the action editor shows as the then at the index. */
    private static String done(HiveActionsActivity actions, Fragment then, int index) {
        // The title bar's right button saves the step and returns to the action editor, which
        // shown then finds.
        then.getView().findViewById(R.id.title_bar_right_button).performClick();
        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        return ((HiveActionsStepView) ((ViewGroup) editor.getView().findViewById(R.id.then_blocks)).getChildAt(index))
                .getContentDescription().toString();
    }
}
