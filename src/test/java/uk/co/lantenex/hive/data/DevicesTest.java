/*
 * Exercises the device controllers against `cloud`: light groups, hub pairing, active plug state
 * and schedule, sensor lookup, and white, tunable and colour lights. Most tests call loadHome
 * first so the node models hold the user's devices, which lookups such as HubModel.getHubID and
 * findContactSensors read. Each request goes through an Outcome whose get waits for the answer.
 * The test then checks the attributes `cloud` stored and, in some tests, the local model.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.ActivePlugModel;
import model.HubModel;
import model.V6Model;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ActivePlugController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ContactSensorController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.MotionSensorController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightTunableController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightWhiteController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteConfiguration;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.model.light.white.GenericLightWhiteSchedule;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hub, active plugs, sensors, leak sensor and lights. */
public class DevicesTest extends CloudTest {

    @Test
    public void createsRenamesAndDeletesALightGroup() {
        // the node calls the light group screens make (devicesgrouping.DeviceGroupRepository)
        NodeEntity.Node group = new NodeEntity.Node().withName("Downstairs")
                .withNodeType(NodeTypes.DEVICE_GROUPS.getNodeTypeValue())
                .withAttribute("devices", new NodeEntity.NodeAttribute()
                        .withTargetValue(new ArrayList<>(Arrays.asList(HiveCloud.LIGHT, HiveCloud.COLOUR_LIGHT))));
        // The group node lists both lights in its devices attribute, and the cloud's stored copy
        // must keep both entries.
        Outcome<NodeEntity> created = new Outcome<>(NodeEntity.class);
        NodeController.getInstance().createNode(created, new NodeEntity().withNode(group));
        // The new node's id comes from the response and is used for the rename and delete that
        // follow.
        String id = created.get().getNodes().get(0).getId();
        assertEquals(2, cloud.attribute(id, "devices").getAsJsonArray().size());

        Outcome<NodeEntity> renamed = new Outcome<>(NodeEntity.class);
        // The update carries only the new name under the existing id.
        NodeController.getInstance().updateNode(renamed, new NodeEntity().withNode(new NodeEntity.Node(id)
                .withName("Ground floor")), id);
        renamed.get();
        assertEquals("Ground floor", cloud.node(id).get("name").getAsString());

        Outcome<ApiResponse> deleted = new Outcome<>(ApiResponse.class);
        NodeController.getInstance().deleteNode(id, deleted);
        deleted.get();
        // Once deleted, the node is gone from the cloud, which returns null for it.
        assertNull(cloud.node(id));
    }

    @Test
    public void putsTheHubIntoPairingMode() {
        loadHome();
        // The hub model is read from the nodes loadHome loaded and must be NANO2.
        assertEquals("NANO2", HubController.getInstance().getHubModel());
        Outcome<ApiResponse> pairing = new Outcome<>(ApiResponse.class);
        HubController.getInstance().enterHubIntoPairingMode(HubModel.getInstance().getHubID(), pairing);
        pairing.get();
        // Pairing mode reaches the cloud as a PUT on the hub's node, which is all that is checked.
        assertTrue(cloud.requests().contains("PUT /omnia/nodes/" + HiveCloud.HUB));
    }

    @Test
    public void switchesThePlugAndSchedulesIt() {
        loadHome();
        Outcome<NodeEntity> on = new Outcome<>(NodeEntity.class);
        // Passing true switches the plug on; the cloud stores state ON and the local model reports
        // it on too.
        ActivePlugController.getInstance().setActivePlugState(HiveCloud.PLUG, true, on);
        on.get();
        assertEquals("ON", cloud.attribute(HiveCloud.PLUG, "state").getAsString());
        assertTrue(ActivePlugModel.getInstance().getActivePlug(HiveCloud.PLUG).isOn());

        WeekSchedule schedule = new WeekSchedule();
        // The schedule's contents are not checked, only the scheduler node the request creates.
        schedule.resetDays();
        Outcome<NodeEntity> scheduled = new Outcome<>(NodeEntity.class);
        ActivePlugController.getInstance().setActivePlugSchedule(HiveCloud.PLUG, schedule, true, scheduled);
        // The schedule is stored as a separate scheduler node whose consumers list starts with the
        // plug, and the model then reports the plug's schedule as on.
        String schedulerId = scheduled.get().getNodes().get(0).getId();
        assertEquals(HiveCloud.PLUG, cloud.attribute(schedulerId, "consumers").getAsJsonArray().get(0).getAsString());
        assertTrue(ActivePlugModel.getInstance().getActivePlug(HiveCloud.PLUG).isScheduleOn());
    }

    @Test
    public void findsTheSensorsAndTheLeakSensor() {
        loadHome();
        assertEquals(HiveCloud.CONTACT_SENSOR, ContactSensorController.getInstance().findContactSensors().get(0).getId());
        assertEquals(HiveCloud.MOTION_SENSOR, MotionSensorController.getInstance().findMotionSensors().get(0).getId());

        Outcome<NodeEntity> nodes = new Outcome<>(NodeEntity.class);
        // A second load through RefreshControllerFor65 runs before the leak sensor is looked up
        // with NodeUtils.findNode.
        RefreshControllerFor65.getInstance().getAndSaveAllNodes(nodes);
        nodes.get();
        assertNotNull(NodeUtils.findNode(HiveCloud.LEAK_SENSOR));
    }

    @Test
    public void switchesDimsAndTintsTheLights() {
        loadHome();
        Outcome<NodeEntity> on = new Outcome<>(NodeEntity.class);
        LightWhiteController.getInstance().setState(HiveCloud.LIGHT, true, on);
        on.get();
        Outcome<NodeEntity> dimmed = new Outcome<>(NodeEntity.class);
        // Brightness 30 is stored as 30.0, and the state set by the first request is still ON
        // after the second.
        LightWhiteController.getInstance().setBrightness(HiveCloud.LIGHT, 30, dimmed);
        dimmed.get();
        assertEquals("ON", cloud.attribute(HiveCloud.LIGHT, "state").getAsString());
        assertEquals(30.0, cloud.attribute(HiveCloud.LIGHT, "brightness").getAsDouble(), 0);

        Outcome<NodeEntity> tone = new Outcome<>(NodeEntity.class);
        // A tone of 5000 is stored unchanged as colourTemperature.
        LightTunableController.getInstance().setLightTunableTone(HiveCloud.TUNABLE_LIGHT, 5000, tone);
        tone.get();
        assertEquals(5000.0, cloud.attribute(HiveCloud.TUNABLE_LIGHT, "colourTemperature").getAsDouble(), 0);

        Outcome<NodeEntity> colour = new Outcome<>(NodeEntity.class);
        // Sends hue 120 with the values 90 and 80; only the hue and the switch of colourMode to
        // the controller's COLOURMODE constant are checked.
        LightColourController.getInstance().setLightColourHSV(HiveCloud.COLOUR_LIGHT, 120, 90, 80, colour);
        colour.get();
        assertEquals(120.0, cloud.attribute(HiveCloud.COLOUR_LIGHT, "hsvHue").getAsDouble(), 0);
        assertEquals(LightColourController.COLOURMODE, cloud.attribute(HiveCloud.COLOUR_LIGHT, "colourMode").getAsString());
    }

    @Test
    public void schedulesALight() {
        loadHome();
        GenericLightWhiteSchedule schedule = new GenericLightWhiteSchedule();
        // The default schedule, converted with true, becomes the configuration sent to the cloud.
        schedule.loadDefaultSchedule();
        LightWhiteConfiguration configuration = schedule.convertToLightWhiteConfiguration(true);

        Outcome<NodeEntity> saved = new Outcome<>(NodeEntity.class);
        LightWhiteController.getInstance().addOrUpdateSchedule(HiveCloud.LIGHT, configuration, null, saved);
        String schedulerId = saved.get().getNodes().get(0).getId();
        // The model is updated here with the returned scheduler id, which is what lets the lookups
        // below find the scheduler node.
        LightWhiteController.getInstance().updateScheduleInModel(HiveCloud.LIGHT, schedulerId, configuration);

        List<NodeEntity.Node> schedulers = LightWhiteController.getInstance().getLightControlSchedulerNodes();
        NodeEntity.Node scheduler = NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), schedulerId);
        assertTrue(schedulers.contains(scheduler));
        assertEquals(HiveCloud.LIGHT, LightWhiteController.getInstance().getLightScheduleConsumer(scheduler));
        // The stored configuration read back from the scheduler holds seven schedule entries, and
        // its consumer is the light.
        assertEquals(7, LightWhiteController.getInstance().getLightWhiteConfiguration(scheduler).getSchedule().size());
    }
}
