package uk.co.lantenex.hive.ui.widgets.advance;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;

/**
 * The advance widget's view of its zone's heating: the target temperature and mode it shows, and the advance a
 * tap asks for: the target jumps to the temperature of the schedule's next slot.
 */
public class AdvanceDataProvider extends WidgetUpdater {

    public static final String ACTION_ADVANCE = "update_app_from_widget";
    /**
     * -9000 lies far outside any real target, so callers can test for it.
     */
    static final float NOT_AVAILABLE = -9000f;

    @Inject
    HeatingFeatures heatingController;

    public AdvanceDataProvider(Context context) {
        super(context, WidgetAdvanceProvider.class, WidgetAdvanceService.class);
        // Injection follows super so heatingController is set before any method uses it.
        Injector2.from(context).inject(this);
    }

    /**
     * @return the zone's target temperature, -9000 if the widget has no zone or the zone is offline
     */
    public float getTargetTemperature(int appWidgetId) {
        PlumbMultiZone zone = getZone(appWidgetId);
        if (zone == null || heatingController.isZoneUnavailable(zone.getHeatingNodeId())) {
            return NOT_AVAILABLE;
        }
        return heatingController.getTemperature(zone.getHeatingNodeId());
    }

    /**
     * @return the zone's mode, null if the widget has no zone
     */
    public ThermostatMode getThermostatMode(int appWidgetId) {
        PlumbMultiZone zone = getZone(appWidgetId);
        return zone == null ? null : heatingController.getThermostatMode(zone.getHeatingNodeId());
    }

    @Override
    public boolean perform(String action, int appWidgetId) {
        // Other actions go to super. The advance action always counts as handled, even when there
        // is nothing to advance to.
        if (!ACTION_ADVANCE.equals(action)) {
            return super.perform(action, appWidgetId);
        }
        PlumbMultiZone zone = getZone(appWidgetId);
        if (zone == null) {
            return true;
        }
        String heatingNodeId = zone.getHeatingNodeId();
        ScheduleItem next = findNextSlot(heatingController.getSchedule(heatingNodeId), Calendar.getInstance());
        if (next == null) {
            return true;
        }
        // The array gives the callback a final reference. The widget is redrawn on success and on
        // failure alike, so it shows the zone's actual state.
        final int[] ids = {appWidgetId};
        HeatingController.getInstance().setTargetTemperature(heatingNodeId, (double) next.getTemperature(),
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        update(ids);
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        update(ids);
                    }
                });
        return true;
    }

    /**
     * @return the first slot after now: later today, else the first slot of the next day that has one
     */
    static ScheduleItem findNextSlot(GenericSchedule schedule, Calendar now) {
        if (schedule == null || !schedule.hasData()) {
            return null;
        }
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7. (d + 5) % 7 makes Monday 0 and Sunday 6, e.g.
        // Monday (2) gives 7 % 7 = 0.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Minutes since midnight, e.g. 14:30 gives 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Offset 7 comes back to today, so today's earlier slots are still found when the other
        // six days have none.
        for (int offset = 0; offset <= 7; offset++) {
            List<ScheduleItem> slots = schedule.get((today + offset) % 7);
            if (slots == null) {
                continue;
            }
            for (ScheduleItem slot : slots) {
                // A slot starting at the current minute is skipped. On later days the first slot
                // in list order is taken.
                if (offset > 0 || slot.getTime() > minutes) {
                    return slot;
                }
            }
        }
        // The result is null when no day has any slot.
        return null;
    }
}
