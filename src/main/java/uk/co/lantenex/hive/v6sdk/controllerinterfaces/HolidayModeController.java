/*
 * Turns holiday mode on or off for every zone that HeatingModel lists, and reads holiday-mode data
 * back from a thermostat node. Starting formats the given millisecond times through DateTimeUtils,
 * while stopping reuses the start, end and temperature already held in HolidayModeModel. Each zone
 * gets a holidayMode update sent to its boiler module node, wrapped in its own callback. A shared
 * counter, reset before the loop, tallies finished zones, and when it reaches the zone count
 * HolidayModeModel is updated and the caller's onSuccess is called. On disabling, each zone's
 * heating node, and its hot water when present, is put back to its previous mode in the models.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import model.HeatingModel;
import model.HolidayModeModel;
import model.HotWaterModel;

import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class HolidayModeController {
    private static String TAG = HolidayModeController.class.getName();

    private static HolidayModeController controller = new HolidayModeController();
    /**
     * Tallies zones whose update ended in success or a 404. All zone callbacks of one run share
     * it, and it is set back to zero when each run starts.
     */
    private final AtomicInteger counter = new AtomicInteger(0);

    private HolidayModeController() { }

    /**
     Get the instance of the HolidayModeController

     @return the single instance of HolidayModeController
     */
    public static HolidayModeController getInstance() {
        return controller;
    }


    // * Node Status calculations ***************************************************

    boolean supportsHolidayMode(NodeEntity.Node node) {
        // A node counts as supporting holiday mode only when its holidayMode attribute has a
        // non-null value.
        return (NodeUtils.getAttributeValue(node, ThermostatParams.holidayMode.name()) != null);
    }

    HolidayMode getHolidayModeData(NodeEntity.Node thermostatNode) {
        if (thermostatNode != null) {
            Object attributeValue = NodeUtils.getAttributeValue(thermostatNode, ThermostatParams.holidayMode.name());
            if (attributeValue != null) {
                // Serialises the untyped attribute value back to JSON and parses that as
                // HolidayMode to get a typed object. A null node or a missing attribute yields
                // null instead.
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(attributeValue), HolidayMode.class);
            }
        }

        return null;
    }


    // * Node actions ***************************************************

    /**
     * Sets the holiday mode for all the zones connected to the hub/boiler_module.
     *
     * @param startMillis Start date and time of the holiday mode
     * @param endMillis End date and time of the holiday mode
     * @param temperature Target temperature during holiday mode
     * @param updateNodeCallback callback object
     */
    public void startHolidayMode(long startMillis, long endMillis, double temperature, ResponseCallback<NodeEntity> updateNodeCallback) {
        String startDateTime = DateTimeUtils.formatDateTime(startMillis);
        String endDateTime = DateTimeUtils.formatDateTime(endMillis);

        setHolidayModeForAllZones(true, startDateTime, endDateTime, temperature, updateNodeCallback);
    }

    /**
     * Stops the holiday mode for all the zones connected to the hub/boiler_module.
     *
     * @param updateNodeCallback callback object
     */
    public void stopHolidayMode(ResponseCallback<NodeEntity> updateNodeCallback) {
        // The disable request carries the stored start, end and temperature. Its getters are
        // called directly, so this needs a holiday mode to be present in the model.
        HolidayMode currHolidayMode = HolidayModeModel.getInstance().getHolidayMode();

        setHolidayModeForAllZones(false, currHolidayMode.getStartDateTime(), currHolidayMode.getEndDateTime(),
                currHolidayMode.getTargetHeatTemperature(), updateNodeCallback);
    }

    // Sets/stops the holiday modes for all the zones of the boiler module
    private void setHolidayModeForAllZones(final boolean enable, final String startDateTime, final String endDateTime,
                                           final double temperature, final ResponseCallback<NodeEntity> updateNodeCallback) {
        // The counter is reset before any request is sent so this run counts from zero. With an
        // empty zone list no request goes out and the caller's callback is never called.
        counter.set(0);

        List<PlumbMultiZone> zones = HeatingModel.getInstance().getPMZs();

        for (PlumbMultiZone zone : zones) {
            setHolidayMode(zone, enable, startDateTime, endDateTime, temperature, updateNodeCallback);
        }
    }

    // Sets/stops the holiday mode for an individual zone
    private void setHolidayMode(final PlumbMultiZone zone, final boolean enable, final String startDateTime, final String endDateTime,
                                final double temperature, final ResponseCallback<NodeEntity> updateNodeCallback) {
        ResponseCallback<NodeEntity> inunUpdateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity data) {
                // When disabling, the heating node's mode and target temperature go back to their
                // previous values. Hot water mode is restored only for zones that have a hot water
                // node.
                if (!enable) {
                    if (zone.getHotWaterNode() != null) {
                        HotWaterModel.getInstance().setMode(HotWaterModel.getInstance().getPreviousMode());
                    }

                    String heatNodeId = zone.getHeatingNodeId();
                    ThermostatMode hmPreviousMode = HeatingModel.getInstance().getPreviousMode(heatNodeId);
                    HeatingModel.getInstance().setMode(heatNodeId, hmPreviousMode);

                    HeatingModel.getInstance().setTargetTemp(heatNodeId, HeatingModel.getInstance().getPreviousTemp(heatNodeId));
                }

                // The zone count is read again when each response arrives. For example, with 3
                // zones the third finished callback raises the counter to 3, and 3 >= 3 triggers
                // the model update and onSuccess with that zone's data.
                if (counter.incrementAndGet() >= HeatingModel.getInstance().getPMZs().size()) {
                    HolidayModeModel.getInstance().updateAllHolidayModes(enable, startDateTime, endDateTime, temperature);
                    updateNodeCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String status) {
                AnalyticsLogger.log(TAG, "Failed with " + errorCode);
                // A 404 is not reported as a failure; the zone is counted towards completion
                if ("404".equals(errorCode)) {
                    if (counter.incrementAndGet() >= HeatingModel.getInstance().getPMZs().size()) {
                        HolidayModeModel.getInstance().updateAllHolidayModes(enable, startDateTime, endDateTime, temperature);
                        // A 404 brings no response entity, so the caller receives null here.
                        updateNodeCallback.onSuccess(null);
                    }
                } else {
                    // Other errors are passed to the caller at once without being counted. That
                    // zone therefore never adds towards completion.
                    updateNodeCallback.onFailure(errorCode, status);
                }
            }
        };

        HolidayMode holidayMode = new HolidayMode(enable, startDateTime, endDateTime, temperature);

        // The holiday setting is written to the zone's boiler module node rather than to its
        // heating node.
        NodeEntity nodeEntity = NodeUtils.createNodeEntity(zone.getBoilerModuleNodeId(), ThermostatParams.holidayMode.name(), holidayMode, false);

        NodeController.getInstance().updateNode(inunUpdateNodeCallback, nodeEntity, zone.getBoilerModuleNodeId());
    }

}
