/*
 * Keeps the selected device of each kind in the HiveAppStatusModel singleton, and every setter
 * calls save() straight after writing. The getters for active plugs, lights, leak sensors and
 * motion and contact sensors fill in a missing selection from ActivePlugModel, the status model's
 * maps or V6Model's node entity, and store that choice through the matching setter. Lights missing
 * from the status model maps are looked up through the injected PhilipsLightBlockingInteractor.
 * getInstance returns the provider held by Injector2 for the application context.
 */
package uk.co.lantenex.hive.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import model.ActivePlugModel;
import model.V6Model;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.thirdparty.philips.interactor.PhilipsLightBlockingInteractor;
import uk.co.lantenex.hive.v6sdk.objects.ActivePlug;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Stores and retrieves the ids of the currently selected devices. Where no
 * device is selected yet, the first known one is selected and returned.
 */
public class SelectedDeviceIdProvider {

    /**
     * Read only by findPhilipsLight.
     */
    private PhilipsLightBlockingInteractor mPhilipsLightBlockingInteractor;

    public static SelectedDeviceIdProvider getInstance() {
        return Injector2.from(HiveApplication.getAppContext()).getSelectedDeviceIdProvider();
    }

    /**
     * @param philipsLightBlockingInteractor used to look up Philips lights
     */
    @Inject
    public SelectedDeviceIdProvider(PhilipsLightBlockingInteractor philipsLightBlockingInteractor) {
        mPhilipsLightBlockingInteractor = philipsLightBlockingInteractor;
    }

    /**
     * Falls back to the id from DeviceFeatures without storing it, so the fallback repeats on each
     * call until a selection is set.
     */
    public String getSelectedHeatingNodeId() {
        String selectedId = HiveAppStatusModel.getInstance().getSelectedHeatingNodeId();
        if (selectedId == null) {
            selectedId = DeviceFeatures.getHeatingFeatures().getId();
        }

        return selectedId;
    }

    /**
     * Never reads a stored selection; the id always comes from DeviceFeatures.
     */
    public String getSelectedHotWaterNodeId() {
        return DeviceFeatures.getHotWaterFeatures().getId();
    }

    /**
     * With nothing stored, the first plug in ActivePlugModel's list becomes the saved selection,
     * and an empty list gives null. A stored id is looked up in ActivePlugModel.
     */
    public ActivePlug getCurrentActivePlug() {
        String selectedId = HiveAppStatusModel.getInstance().getSelectedActivePlugId();
        List<ActivePlug> activePlugs = ActivePlugModel.getInstance().getActivePlugs();
        if (selectedId == null) {
            if (activePlugs.size() > 0) {
                ActivePlug activePlug = activePlugs.get(0);
                setSelectedActivePlugId(activePlug.getId());
                return activePlug;
            } else {
                return null;
            }
        } else {
            return ActivePlugModel.getInstance().getActivePlug(selectedId);
        }

    }

    public LightWhite getCurrentLightWhite() {
        return getLightWhite(HiveAppStatusModel.getInstance().getSelectedLightWhiteId());
    }

    /**
     * A null id, whether passed directly or read as the current selection, picks the first light
     * in the map's insertion order and saves it as selected; an empty map gives null. A non-null
     * id goes through findLightById.
     */
    public LightWhite getLightWhite(String id) {
        LinkedHashMap<String, LightWhite> lightWhites = HiveAppStatusModel.getInstance().getLightWhites();
        if (id == null) {
            if (lightWhites.values().size() > 0) {
                LightWhite lightWhite = lightWhites.values().iterator().next();
                setSelectedLightWhiteId(lightWhite.getId());
                return lightWhite;
            } else {
                return null;
            }
        } else {
            return findLightById(id, lightWhites);
        }
    }

    /**
     * Follows the same steps as getLightWhite, using the tunable light map and selection.
     */
    public LightTunable getLightTunable(String id) {
        LinkedHashMap<String, LightTunable> lightTunables = HiveAppStatusModel.getInstance().getLightTunables();
        if (id == null) {
            if (lightTunables.values().size() > 0) {
                LightTunable lightTunable = lightTunables.values().iterator().next();
                setSelectedLightTunableId(lightTunable.getId());
                return lightTunable;
            } else {
                return null;
            }
        } else {
            return findLightById(id, lightTunables);
        }
    }

    public LightTunable getCurrentLightTunable() {
        return getLightTunable(HiveAppStatusModel.getInstance().getSelectedLightTunableId());
    }

    public LightColour getCurrentLightColour() {
        return getLightColour(HiveAppStatusModel.getInstance().getSelectedLightColourId());
    }

    /**
     * Follows the same steps as getLightWhite, using the colour light map and selection.
     */
    public LightColour getLightColour(String id) {
        LinkedHashMap<String, LightColour> lightColours = HiveAppStatusModel.getInstance().getLightColours();
        if (id == null) {
            if (lightColours.values().size() > 0) {
                LightColour lightColour = lightColours.values().iterator().next();
                setSelectedLightColourId(lightColour.getId());
                return lightColour;
            } else {
                return null;
            }
        } else {
            return findLightById(id, lightColours);
        }
    }

    /**
     * Tries the status model map first, and any null result, including a key mapped to null, falls
     * through to the Philips lookup.
     */
    private <T> T findLightById(String id, LinkedHashMap<String, T> lights) {
        T light = lights.get(id);
        if (light != null) {
            return light;
        } else {
            // if light can't be found here, it's probably a Philips light, which are stored differently
            return findPhilipsLight(id);
        }
    }

    /**
     * Philips lights aren't kept in the status model, so they are looked up through the interactor
     */
    private <T> T findPhilipsLight(String id) {
        // The cast to T is unchecked, so an object of the wrong type only fails with
        // ClassCastException where the caller uses it as a concrete light type.
        return (T) mPhilipsLightBlockingInteractor.forId(id).getLight();
    }

    /**
     * Picks and saves the first node of the leak sensor type only when nothing is stored and a
     * node entity exists. Otherwise it returns the stored id, which may be null.
     */
    public String getCurrentLeakSensorId() {
        String selectedId = HiveAppStatusModel.getInstance().getSelectedLeakSensorId();
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        if (selectedId == null && nodes != null) {
            List<NodeEntity.Node> sensors = NodeUtils.findNodesOfType(nodes, NodeTypes.LEAK_SENSOR.getNodeTypeValue());
            if (!sensors.isEmpty()) {
                selectedId = sensors.get(0).getId();
                setSelectedLeakSensorId(selectedId);
            }
        }
        return selectedId;
    }

    /**
     * These hub, group and boiler getters return the stored id as is, with no fallback.
     */
    public String getCurrentActiveHubId() {
        return HiveAppStatusModel.getInstance().getSelectedActiveHubId();
    }

    public String getCurrentGroupId() {
        return HiveAppStatusModel.getInstance().getSelectedGroupId();
    }

    public String getCurrentBoilerId() {
        return HiveAppStatusModel.getInstance().getSelectedConnectedBoilerId();
    }

    /**
     * Picks and saves the first motion sensor in map order when nothing is stored. A stored id is
     * looked up only in the map, with no Philips fallback, and an unknown id gives null from
     * LinkedHashMap.get.
     */
    public BinarySensor getCurrentMotionSensor() {
        String selectedId = HiveAppStatusModel.getInstance().getSelectedMotionSensorId();
        LinkedHashMap<String, MotionSensor> motionSensors = getMotionSensors();
        if (selectedId == null) {
            if (motionSensors.values().size() > 0) {
                MotionSensor motionSensor = motionSensors.values().iterator().next();
                setSelectedMotionSensorId(motionSensor.getId());
                return motionSensor;
            } else {
                return null;
            }
        } else {
            return motionSensors.get(selectedId);
        }
    }

    public String getCurrentHeatingCoolId() {
        return HiveAppStatusModel.getInstance().getSelectedHeatingCoolId();
    }

    /**
     * Works like getCurrentMotionSensor, over the contact sensor map and selection.
     */
    public BinarySensor getCurrentContactSensor() {
        String selectedId = HiveAppStatusModel.getInstance().getSelectedContactSensorId();
        LinkedHashMap<String, ContactSensor> contactSensors = getContactSensors();
        if (selectedId == null) {
            if (contactSensors.values().size() > 0) {
                ContactSensor contactSensor = contactSensors.values().iterator().next();
                setSelectedContactSensorId(contactSensor.getId());
                return contactSensor;
            } else {
                return null;
            }
        } else {
            return contactSensors.get(selectedId);
        }
    }


    /**
     * Stores the given sensors in a map keyed by id.
     */
    public void setContactSensors(ArrayList<ContactSensor> contactSensors) {
        // Replaces the whole stored map. When two sensors share an id, the later one wins but
        // keeps the first one's place in iteration order, since re-putting a key in a
        // LinkedHashMap does not reorder it.
        LinkedHashMap<String, ContactSensor> contactSensorMap = new LinkedHashMap<String, ContactSensor>(contactSensors.size());
        for (ContactSensor sensor : contactSensors) {
            contactSensorMap.put(sensor.getId(), sensor);
        }
        HiveAppStatusModel.getInstance().setContactSensors(contactSensorMap);
    }

    /**
     * Stores the given sensors in a map keyed by id.
     */
    public void setMotionSensors(ArrayList<MotionSensor> motionSensors) {
        // Replaces the whole stored map. Duplicate ids resolve the same way as in
        // setContactSensors.
        LinkedHashMap<String, MotionSensor> motionSensorMap = new LinkedHashMap<String, MotionSensor>(motionSensors.size());
        for (MotionSensor sensor : motionSensors) {
            motionSensorMap.put(sensor.getId(), sensor);
        }

        HiveAppStatusModel.getInstance().setMotionSensors(motionSensorMap);
    }

    public LinkedHashMap<String, MotionSensor> getMotionSensors() {
        return HiveAppStatusModel.getInstance().getMotionSensors();
    }

    public LinkedHashMap<String, ContactSensor> getContactSensors() {
        return HiveAppStatusModel.getInstance().getContactSensors();
    }

    /**
     * Each setter writes one selection and then calls save(), so every change is stored at once.
     */
    public void setSelectedHeatingId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedHeatingId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedLeakSensorId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedLeakSensorId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedActiveHubId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedActiveHubId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedMotionSensorId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedMotionSensorId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedContactSensorId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedContactSensorId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedActivePlugId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedActivePlugId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedGroupId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedGroupId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedLightWhiteId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedLightWhiteId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedLightTunableId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedLightTunableId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedLightColourId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedLightColourId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedHeatingCoolId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedHeatingCoolId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    public void setSelectedCameraId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedCameraId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }

    /**
     * Writes the connected boiler selection that getCurrentBoilerId reads back.
     */
    public void setSelectedBoilerId(String selectedId) {
        HiveAppStatusModel.getInstance().setSelectedConnectedBoilerId(selectedId);
        HiveAppStatusModel.getInstance().save();
    }
}
