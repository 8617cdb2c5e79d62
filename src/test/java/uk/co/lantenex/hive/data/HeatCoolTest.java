/*
 * Exercises the heat/cool thermostat end to end against the cloud held by the CloudTest base: each
 * test loads the thermostat, drives it through a controller, then checks both the cloud's feature
 * values and the shared model singletons. loadThermostat signs in, fetches the nodes and passes
 * them to updateModel, so HeatingCoolModel holds the HVAC node before anything is asserted. Each
 * call's Outcome is read with get() before the assertions, so they look at state only after the
 * call has answered.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.FanController;
import uk.co.lantenex.hive.v65sdk.controllers.SimpleSuccessFailureCallback;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import standin.cloud.HiveCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The v6.5 heat/cool thermostat: model, hold temperature, modes, boost, fan, humidity. */
public class HeatCoolTest extends CloudTest {

    /**
     * Returns the controller once its model has been filled from the fetched nodes; the tests
     * assert on the model singletons rather than on the controller itself.
     */
    private HeatingCoolController loadThermostat() {
        signIn();
        HeatingCoolController controller = app().graph.heatingCoolController();
        Outcome<NodeEntity> nodes = new Outcome<>(NodeEntity.class);
        app().controllers.nodeController().get().getNodes(nodes);
        controller.updateModel(nodes.get());
        return controller;
    }

    @Test
    public void holdsATemperatureAndChangesModes() {
        HeatingCoolController controller = loadThermostat();
        // The loaded node is expected as a dual configuration reading 21.5 degrees, so later
        // checks start from known values.
        assertEquals(HeatingCoolController.Config.DUAL, HeatingCoolModel.getInstance().getConfiguration(HiveCloud.HVAC));
        assertEquals(21.5f, HeatingCoolModel.getInstance().getTemperature(HiveCloud.HVAC), 0f);

        Outcome<NodeEntity> hold = new Outcome<>(NodeEntity.class);
        // 22.04 is sent but 22.0 is expected back in both the cloud and the model, so the
        // controller's rounding of the target is part of what this pins.
        controller.setTargetHeatTemperature(HiveCloud.HVAC, 22.04, false, hold);
        hold.get();
        assertEquals(22.0, cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1", "targetHeatTemperature").getAsDouble(), 0);
        assertEquals(22f, HeatingCoolModel.getInstance().getTargetHeatTemp(HiveCloud.HVAC), 0f);

        Outcome<NodeEntity> cool = new Outcome<>(NodeEntity.class);
        // Each mode change is checked twice: as the string the cloud stores and as the enum the
        // model reports after the reply.
        controller.setControlMode(HiveCloud.HVAC, HeatingCoolController.ControlMode.COOL, cool);
        cool.get();
        assertEquals("COOL", cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1", "temperatureControlMode").getAsString());
        assertEquals(HeatingCoolController.ControlMode.COOL, HeatingCoolModel.getInstance().getControlMode(HiveCloud.HVAC));

        Outcome<NodeEntity> schedule = new Outcome<>(NodeEntity.class);
        controller.setOperatingMode(HiveCloud.HVAC, OperatingMode.SCHEDULE, schedule);
        schedule.get();
        assertEquals("SCHEDULE", cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1", "operatingMode").getAsString());
    }

    @Test
    public void boostsTheHeating() {
        HeatingCoolController controller = loadThermostat();
        Outcome<NodeEntity> boost = new Outcome<>(NodeEntity.class);
        // 30 * 60000 is 1,800,000 milliseconds; the cloud is expected to hold 1800, so the
        // controller sends the boost length in seconds.
        controller.startBoost(HiveCloud.HVAC, 30 * 60000L, true, 24f, boost);
        boost.get();

        assertEquals(1800, cloud.feature(HiveCloud.HVAC, "transient_mode_v1", "duration").getAsInt());
        // The boost temperature travels as the value of the first entry in the transient mode's
        // actions array, not as a thermostat field.
        assertEquals(24.0, cloud.feature(HiveCloud.HVAC, "transient_mode_v1", "actions").getAsJsonArray()
                .get(0).getAsJsonObject().get("value").getAsDouble(), 0);
        assertEquals("TRANSIENT", cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1",
                "temporaryOperatingModeOverride").getAsString());
        // The model must remember the boost temperature and hold an end time later than now.
        assertEquals(24f, NaBoostModel.getInstance().getPreviousHeatingBoostTemperature(HiveCloud.HVAC), 0f);
        assertTrue(NaBoostModel.getInstance().getBoostEndDatetime(HiveCloud.HVAC) > System.currentTimeMillis());
    }

    @Test
    public void stoppingEmergencyHeatingAfterARefreshRestoresTheThermostat() {
        HeatingCoolController controller = loadThermostat();
        Outcome<NodeEntity> start = new Outcome<>(NodeEntity.class);
        controller.startEmergencyHeating(HiveCloud.HVAC, 26f, start);
        start.get();
        assertEquals("EMERGENCY_HEAT", cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1",
                "temporaryOperatingModeOverride").getAsString());
        // a normal refresh of the models while it heats
        Outcome<NodeEntity> nodes = new Outcome<>(NodeEntity.class);
        app().controllers.nodeController().get().getNodes(nodes);
        controller.updateModel(nodes.get());

        // Stopping after the refresh is the point of this test: the stop must still turn the
        // device on, clear the override and bring the control mode back to DUAL after the models
        // were rebuilt from the cloud mid-heating.
        Outcome<NodeEntity> stop = new Outcome<>(NodeEntity.class);
        controller.stopEmergencyHeating(HiveCloud.HVAC, stop);
        stop.get();
        assertEquals("ON", cloud.feature(HiveCloud.HVAC, "on_off_device_v1", "mode").getAsString());
        assertEquals("NONE", cloud.feature(HiveCloud.HVAC, "heat_cool_thermostat_v1",
                "temporaryOperatingModeOverride").getAsString());
        assertEquals(HeatingCoolController.ControlMode.DUAL, HeatingCoolModel.getInstance().getControlMode(HiveCloud.HVAC));
    }

    @Test
    public void setsTheFanAndTheHumidity() {
        loadThermostat();
        Outcome<NodeEntity> fan = new Outcome<>(NodeEntity.class);
        // The fan controller is reached through its own singleton rather than the graph, but acts
        // on the same HVAC node.
        FanController.getInstance().setOperatingMode(HiveCloud.HVAC, FanOperatingModeV1.ALWAYS_ON, fan);
        fan.get();
        assertEquals("ALWAYS_ON", cloud.feature(HiveCloud.HVAC, "fan_controller_v1", "operatingMode").getAsString());
        assertEquals(FanOperatingModeV1.ALWAYS_ON, FanModel.getInstance().getOperatingMode(HiveCloud.HVAC));

        // A one-element array serves as a mutable flag the anonymous callback can set, since a
        // captured local must be effectively final.
        boolean[] saved = new boolean[1];
        // This controller reports through a plain success or failure callback instead of an
        // Outcome, so the test polls the flag with await.
        app().graph.humidityController().get().setTargetHumidity(HiveCloud.HVAC, 50, new SimpleSuccessFailureCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                saved[0] = true;
            }
        });
        await(() -> saved[0]);
        // 50 goes in as an int and is expected back as 50.0 in the cloud and 50f in the model.
        assertEquals(50.0, cloud.feature(HiveCloud.HVAC, "humidity_controller_v1", "targetHumidity").getAsDouble(), 0);
        assertEquals(50f, HumidityModel.getInstance().getTargetHumidity(HiveCloud.HVAC), 0f);
    }
}
