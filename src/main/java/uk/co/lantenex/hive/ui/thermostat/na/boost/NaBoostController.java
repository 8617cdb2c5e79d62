/*
 * Supplies a heat/cool thermostat's boost screen with readings from the shared HeatingCoolModel
 * and HumidityModel. It also supplies a temperature wheel whose list depends on whether the boost
 * heats or cools. A wheel position is turned into a temperature from that same list. The change is
 * sent only after SAVE_DELAY_MS pass without another turn, using one pending Runnable on a
 * main-thread Handler. isHeatingMode chooses the list, the target shown and the target the save
 * sets, so all three agree.
 */
package uk.co.lantenex.hive.ui.thermostat.na.boost;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.utils.screens.Screen;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingState;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Drives the boost screen of a heat/cool thermostat: the boost's kind (quick heat or quick cool), its
 * temperature (which the user turns, sent once the wheel rests) and the thermostat's readings.
 */
public class NaBoostController {

    /**
     * The wait in milliseconds after the last wheel turn before the new temperature is sent.
     */
    static final long SAVE_DELAY_MS = 1000;

    private final String nodeId;
    private final HeatingCoolController controller;
    private final HeatingCoolModel model;
    private final HumidityModel humidity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSave;

    @Inject
    public NaBoostController(Fragment screen, HeatingCoolController controller) {
        this(ThermostatNodes.of(screen),
                controller, HeatingCoolModel.getInstance(), HumidityModel.getInstance());
    }

    NaBoostController(String nodeId, HeatingCoolController controller, HeatingCoolModel model, HumidityModel humidity) {
        this.nodeId = nodeId;
        this.controller = controller;
        this.model = model;
        this.humidity = humidity;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean isBoostActive() {
        return model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.TRANSIENT;
    }

    /**
     * @return true for a quick heat, false for a quick cool
     */
    public boolean isHeatingMode() {
        // A heating boost type or HEAT control mode means quick heat. Any other case means quick
        // cool, including DUAL and OFF without a heating boost type.
        return model.isHeatingBoostType(nodeId)
                || model.getControlMode(nodeId) == HeatingCoolController.ControlMode.HEAT;
    }

    public boolean isHeatingNow() {
        return model.getOperatingState(nodeId) == OperatingState.HEATING;
    }

    public boolean isCoolingNow() {
        return model.getOperatingState(nodeId) == OperatingState.COOLING;
    }

    public float getTargetTemperature() {
        Float target = isHeatingMode() ? model.getTargetHeatTemp(nodeId) : model.getTargetCoolTemp(nodeId);
        // When the target is unknown, the model's minimum heat target or maximum cool target is
        // used, depending on the mode.
        return target != null ? target : isHeatingMode() ? model.getMinHeatTargetTemp() : model.getMaxCoolTargetTemp();
    }

    private List<Float> range() {
        // The argument is negated because ThermostatNodes.range takes true for the cooling list.
        return ThermostatNodes.range(!isHeatingMode());
    }

    public TempPickerAdapter getTempPickerAdapter() {
        // The adapter is built from the same range() list that onTemperatureChanged indexes, so
        // wheel positions line up with temperatures.
        return new TempPickerAdapter(range());
    }

    /**
     * @param index the position the user turned the wheel to
     */
    public void onTemperatureChanged(int index) {
        List<Float> temperatures = range();
        // Positions outside the list are ignored; for example, index 30 on a 30-item list sends
        // nothing.
        if (index < 0 || index >= temperatures.size()) {
            return;
        }
        final float temperature = temperatures.get(index);
        // The temperature and mode are captured now, so the save sends what was picked even if the
        // model changes during the delay.
        final boolean heating = isHeatingMode();
        // Cancels the earlier pending save, so only the last position reached within a second is
        // sent.
        if (pendingSave != null) {
            handler.removeCallbacks(pendingSave);
        }
        pendingSave = () -> {
            // Both callbacks are empty, so nothing in this class reacts to the result.
            ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
                @Override
                public void onSuccess(NodeEntity response) {
                }

                @Override
                public void onFailure(String errorCode, String responseBody) {
                }
            };
            if (heating) {
                controller.setTargetHeatTemperature(nodeId, temperature, true, callback);
            } else {
                controller.setTargetCoolTemperature(nodeId, temperature, true, callback);
            }
        };
        handler.postDelayed(pendingSave, SAVE_DELAY_MS);
    }

    public CharSequence getInsideTemperature() {
        Float temperature = model.getTemperature(nodeId);
        // A null reading shows "--"; otherwise the reading is converted to the display unit and
        // formatted.
        return temperature == null ? "--" : TemperatureConverter.format(TemperatureConverter.convert(temperature));
    }

    public boolean hasHumidity() {
        return humidity.hasHumidityValue(nodeId);
    }

    public CharSequence getHumidity() {
        // Rounded to a whole percent, so 45.5 becomes "46".
        return String.valueOf(Math.round(humidity.getRelativeHumidity(nodeId)));
    }

    /**
     * @return the screen shown once the boost is over
     */
    public Screen getReturnScreen() {
        // A fixed screen is returned whatever the thermostat's state.
        return Screen.HEATING_COOLING;
    }
}
