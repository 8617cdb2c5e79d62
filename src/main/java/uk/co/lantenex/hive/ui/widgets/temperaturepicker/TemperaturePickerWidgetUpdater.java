package uk.co.lantenex.hive.ui.widgets.temperaturepicker;

import android.content.Context;

import javax.inject.Inject;

import model.HeatingModel;

import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The temperature picker widget's view of its zone: the target temperature it shows and the room temperature the
 * flame compares it with. Taps open the picker screen, so there is no action of its own.
 */
public class TemperaturePickerWidgetUpdater extends WidgetUpdater {

    /**
     * Marks "no value"; callers compare with this exact number.
     */
    static final float NOT_AVAILABLE = -9000f;

    @Inject
    HeatingFeatures heatingController;

    public TemperaturePickerWidgetUpdater(Context context) {
        super(context, WidgetTemperaturePickerProvider.class, WidgetTemperaturePickerService.class);
        // Must run here, before any getter reads heatingController.
        Injector2.from(context).inject(this);
    }

    /**
     * @return the zone's target temperature, -9000 if the widget has no zone or the zone is offline
     */
    public float getTargetTemperature(int appWidgetId) {
        PlumbMultiZone zone = getZone(appWidgetId);
        // An offline zone reports -9000 rather than a temperature.
        if (zone == null || heatingController.isZoneUnavailable(zone.getHeatingNodeId())) {
            return NOT_AVAILABLE;
        }
        return heatingController.getTemperature(zone.getHeatingNodeId());
    }

    /**
     * @return the room temperature the zone's thermostat measures, -9000 if unknown
     */
    public float getCurrentTemperature(int appWidgetId) {
        PlumbMultiZone zone = getZone(appWidgetId);
        return zone == null ? NOT_AVAILABLE : HeatingModel.getInstance().getCurrentTemp(zone.getHeatingNodeId());
    }
}
