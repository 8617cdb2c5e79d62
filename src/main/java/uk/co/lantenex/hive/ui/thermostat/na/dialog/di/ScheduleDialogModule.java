/*
 * Builds the objects a schedule slot dialog depends on, reading them from the fragment's argument
 * bundle. The schedule and the triggering event are provided first. The view configurator is then
 * built from those two together with the fragment itself.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog.di;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.ui.base.BaseDialogFragment;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.EditScheduleViewConfigurator;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;

/**
 * What a schedule slot dialog is handed in its arguments (the schedule, the slot picked) and the configurator of
 * its time pickers.
 */
@Module
public class ScheduleDialogModule {

    @Provides
    HeatingSchedule provideSchedule(Fragment dialog) {
        // If the arguments are missing or hold no "schedule" entry, the dialog gets a new empty
        // HeatingSchedule instead of null, so the code that receives it never has to check for
        // null.
        HeatingSchedule schedule = dialog.getArguments() != null
                ? (HeatingSchedule) dialog.getArguments().getSerializable("schedule") : null;
        return schedule != null ? schedule : new HeatingSchedule();
    }

    @Provides
    TriggeringEvent provideTriggeringEvent(Fragment dialog) {
        return dialog.getArguments().getParcelable("triggeringEvent");
    }

    @Provides
    EditScheduleViewConfigurator provideViewConfigurator(Fragment dialog, AccessibilityHelper accessibilityHelper,
                                                         TriggeringEvent triggeringEvent, HeatingSchedule schedule) {
        // The fragment must be a BaseDialogFragment, or the cast throws ClassCastException. The
        // dialog becomes the time-slot listener only when it implements TimeSlotListener;
        // otherwise the configurator receives null.
        return new EditScheduleViewConfigurator((BaseDialogFragment) dialog, accessibilityHelper, triggeringEvent,
                dialog instanceof EditScheduleViewConfigurator.TimeSlotListener
                        ? (EditScheduleViewConfigurator.TimeSlotListener) dialog : null,
                schedule);
    }
}
