/*
 * Covers while conditions: adding the dark-outside condition from the picker, removing it after
 * confirming, and the between-times schedule with its edit, add, copy and reset dialogs.
 * openSchedule opens the template's first while and waits until the schedule list has rows. dialog
 * idles and then finds a dialog by tag in the host's child fragment manager, while confirm finds
 * the confirm dialog in the activity's manager. The copy test also saves the action and compares
 * the schedule sent to the cloud for today and for the day it was copied to.
 */
package uk.co.lantenex.hive.hiveactions;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.WhileBetweenTimesFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.AddScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.CopyScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.EditScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.ResetScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside.WhileDarkOutsideFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.picker.WhilePickerFragment;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

import static org.junit.Assert.assertEquals;

/**
 * The while-conditions: added from the while picker, edited, removed; the schedule condition's list and dialogs.
 */
public class WhileEditorsTest extends HiveActionsTestBase {

    /**
     * These are indexed by the day numbers DayOfWeekUtils returns, so index 0 must stand for the
     * same day (Monday here) in both.
     */
    private static final int[] DAYS = {R.id.csi_monday, R.id.csi_tuesday, R.id.csi_wednesday, R.id.csi_thursday,
            R.id.csi_friday, R.id.csi_saturday, R.id.csi_sunday};

    @Test
    public void darkOutsideIsAddedFromThePicker() {
        HiveActionsActivity actions = openAction("At sunset, turn a light on");
        shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.add_while_block).performClick();
        WhilePickerFragment picker = shown(actions, WhilePickerFragment.class);
        // The picker row is found by its title text, not by its position.
        row(picker.getView().findViewById(R.id.whiles_recycler_view), R.id.picker_item_title, "It's dark outside").performClick();
        WhileDarkOutsideFragment dark = shown(actions, WhileDarkOutsideFragment.class);
        await(() -> !option(dark, R.id.from_sunset_option).getValue().isEmpty());
        // A condition being added has no trash button.
        assertEquals(View.GONE, dark.getView().findViewById(R.id.title_bar_trash_button).getVisibility());
        pick(dark, option(dark, R.id.from_sunset_option), "30 minutes before sunset");
        dark.getView().findViewById(R.id.title_bar_right_button).performClick();

        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        // The summary joins the chosen start and the end with a dash.
        assertEquals("While, It's dark: 30 minutes before sunset – At sunrise",
                stepText((ViewGroup) editor.getView().findViewById(R.id.while_blocks), 0));
        // While one while is set, the add button is hidden. The removal test checks that it shows
        // again.
        assertEquals(View.GONE, editor.getView().findViewById(R.id.add_while_block).getVisibility());
    }

    @Test
    public void darkOutsideIsRemovedAfterConfirming() {
        HiveActionsActivity actions = openAction("When there is motion after dark, turn a light on");
        ((ViewGroup) shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.while_blocks))
                .getChildAt(0).performClick();
        WhileDarkOutsideFragment dark = shown(actions, WhileDarkOutsideFragment.class);
        await(() -> !option(dark, R.id.from_sunset_option).getValue().isEmpty());
        // The trash button only opens a confirm dialog; idling commits the dialog so confirm can
        // find it.
        dark.getView().findViewById(R.id.title_bar_trash_button).performClick();
        idle();
        confirm(actions);
        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        assertEquals(0, ((ViewGroup) editor.getView().findViewById(R.id.while_blocks)).getChildCount());
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.add_while_block).getVisibility());
    }

    @Test
    public void editingATimeSlotTurnsItOff() {
        WhileBetweenTimesFragment host = openSchedule();
        ListView list = scheduleList(host);
        // The row is built straight from the adapter, not taken from the list. Clicking a detached
        // view fires only its own listener, so the row itself must open the edit dialog.
        list.getAdapter().getView(0, null, list).performClick();
        DialogFragment edit = dialog(host, EditScheduleFragment.TAG);
        // The toggle switches the slot off before OK applies the change.
        edit.getView().findViewById(R.id.toggle_button).performClick();
        edit.getView().findViewById(R.id.ok).performClick();
        idle();
        // A freshly built row reflects the adapter's data, so it shows the off text once the edit
        // is applied.
        assertEquals(host.getString(R.string.font_hw_tab_off),
                text(list.getAdapter().getView(0, null, list), R.id.schedule_on_off_text));
    }

    @Test
    public void copyingADayGoesToTheCloud() {
        WhileBetweenTimesFragment host = openSchedule();
        HiveActionsActivity actions = (HiveActionsActivity) host.getActivity();
        // Adds one slot to today's schedule, taking it from the 4 default slots to 5, as
        // resettingADay shows.
        host.getView().findViewById(R.id.addTimeSlot).performClick();
        dialog(host, AddScheduleFragment.TAG).getView().findViewById(R.id.ok).performClick();
        idle();
        host.getView().findViewById(R.id.copyScheduleLayout).performClick();
        DialogFragment copy = dialog(host, CopyScheduleFragment.TAG);
        // The next day is used so that the copy target always differs from today.
        int other = DayOfWeekUtils.getNextDay(DayOfWeekUtils.getToday());
        // The chosen day's checkbox is ticked in the copy dialog.
        copy.getView().findViewById(DAYS[other]).performClick();
        copy.getView().findViewById(R.id.save).performClick();
        idle();
        host.getView().findViewById(R.id.title_bar_right_button).performClick();
        assertEquals("While, At the times of the schedule", stepText((ViewGroup) shown(actions,
                EditHiveActionFragment.class).getView().findViewById(R.id.while_blocks), 0));

        // Saves the action under this name and type and returns the schedule object the cloud
        // received.
        JsonObject schedule = save(actions, "Hall at times", "SCHEDULE");
        String today = schedule.get(Weekday.getKey(DayOfWeekUtils.getToday())).getAsString();
        // The 4 default slots plus the added one give 5 comma-separated entries.
        assertEquals(5, today.split(",").length);
        // The copied day must carry exactly today's entries.
        assertEquals(today, schedule.get(Weekday.getKey(other)).getAsString());
    }

    @Test
    public void resettingADay() {
        WhileBetweenTimesFragment host = openSchedule();
        assertEquals(4, scheduleList(host).getAdapter().getCount());
        host.getView().findViewById(R.id.addTimeSlot).performClick();
        dialog(host, AddScheduleFragment.TAG).getView().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(5, scheduleList(host).getAdapter().getCount());
        host.getView().findViewById(R.id.resetSchedule).performClick();
        dialog(host, ResetScheduleFragment.TAG).getView().findViewById(R.id.ok).performClick();
        idle();
        // Reset returns the day to its 4 default slots, dropping the added one.
        assertEquals(4, scheduleList(host).getAdapter().getCount());
    }

    private WhileBetweenTimesFragment openSchedule() {
        HiveActionsActivity actions = openAction("When there is motion at set times, notify me");
        ((ViewGroup) shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.while_blocks))
                .getChildAt(0).performClick();
        WhileBetweenTimesFragment host = shown(actions, WhileBetweenTimesFragment.class);
        // The checks run in order, so the adapter is only read once the view and list exist.
        await(() -> scheduleList(host) != null && scheduleList(host).getAdapter() != null
                && scheduleList(host).getAdapter().getCount() > 0);
        return host;
    }

    private static ListView scheduleList(Fragment host) {
        // Returns null instead of throwing before the view exists, so await can keep polling.
        return host.getView() == null ? null : host.getView().findViewById(R.id.listViewSchedule);
    }

    /**
     * Dialogs are shown by an asynchronous commit, so idling first lets the tag lookup find them.
     */
    private static DialogFragment dialog(Fragment host, String tag) {
        idle();
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void confirm(HiveActionsActivity actions) {
        DialogFragment confirm = (DialogFragment) actions.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.TAG);
        // Confirming removes the condition; idling lets the action editor come back before the
        // test reads it.
        confirm.getView().findViewById(R.id.button_confirm).performClick();
        idle();
    }

    private static String stepText(ViewGroup steps, int index) {
        return steps.getChildAt(index).getContentDescription().toString();
    }
}
