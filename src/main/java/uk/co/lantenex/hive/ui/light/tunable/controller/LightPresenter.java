/*
 * Backs the page of a tunable white light, in the same way as the colour page but with a tone in
 * kelvin and no colour. Each change goes to the Hue bridge for a Philips light, or otherwise to
 * the platform's tunable controller, whose model is updated when the request completes.
 * LightContract.save then applies the change to the cached light on the main thread and posts the
 * tunable-light event. The light is cached lazily by getLight and read again on each attach and
 * after a schedule switch.
 */
package uk.co.lantenex.hive.ui.light.tunable.controller;

import javax.inject.Inject;

import io.reactivex.Completable;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.tunable.LightTunableSchedule;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightTunableController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A tunable white light: on/off, brightness, tone (colour temperature in kelvin), and its schedule or manual mode.
 */
public class LightPresenter extends LightContract {

    private final SelectedDeviceIdProvider lights;
    private final PhilipsRepository philips;
    /**
     * Null until it is read; members reach it through getLight, so the first use fills it.
     */
    private LightTunable light;

    @Inject
    public LightPresenter(SelectedDeviceIdProvider lights, MimicRepository mimic, EntitlementNavigator hubUpgrade,
                          PhilipsRepository philips) {
        super(mimic, hubUpgrade);
        this.lights = lights;
        this.philips = philips;
    }

    @Override
    public LightTunable getLight() {
        if (light == null) {
            light = lights.getCurrentLightTunable();
        }
        return light;
    }

    @Override
    public void attachView(LightView view) {
        // Always reads afresh so a reload binds to the provider's current light; unlike the colour
        // page, no extra controls are set here.
        light = lights.getCurrentLightTunable();
        bindView(view);
    }

    public void detachView() {
        unbindView();
    }

    public boolean isOn() {
        return getLight() != null && light.isOn();
    }

    public double getBrightness() {
        // Brightness text such as "60.0" parses to 60.0; with no light the result is 0.
        return getLight() == null ? 0 : Double.parseDouble(light.getBrightness());
    }

    /** @return the tone in kelvin */
    public Integer getTone() {
        // With no light or no tone the page shows BaseLight's default temperature truncated to an
        // int; otherwise "4000.0" gives 4000.
        return getLight() == null || light.getTone() == null
                ? (int) BaseLight.DEFAULT_COLOUR_TEMPERATURE : (int) Double.parseDouble(light.getTone());
    }

    public boolean isScheduleMode() {
        return getLight() != null && light.isScheduleOn();
    }

    public String[] getScheduleDetails() {
        // Gives {on, start, end} of the next schedule item, or {"false", "00:00", "00:00"} with no
        // light or no schedule data.
        return nextScheduleEvent(getLight() == null ? null : light.getSchedule(), entry -> entry.isOn());
    }

    public void toggleLight() {
        // Inverted once, so the request, the model and the cached light all get the same value.
        boolean on = !isOn();
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(on, null, null, null, null))
                : request(callback -> LightTunableController.getInstance().setState(light.getId(), on, callback))
                        .doOnComplete(() -> LightTunableController.getInstance().setStateInModel(light.getId(), on));
        // The cached light changes only after success; a failure reaches the page through
        // showErrorMessage.
        save(change, () -> light.setOn(on), new DeviceFeatureInterface.EventLightTunableStateUpdated());
    }

    public void setBrightness(int brightness) {
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, brightness, null, null, null))
                : request(callback -> LightTunableController.getInstance().setBrightness(light.getId(), brightness, callback))
                        .doOnComplete(() -> LightTunableController.getInstance().setBrightnessInModel(light.getId(), brightness));
        save(change, () -> light.setBrightness(String.valueOf((double) brightness)),
                new DeviceFeatureInterface.EventLightTunableStateUpdated());
    }

    public void setTone(int kelvin) {
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, null, kelvin, null, null))
                : request(callback -> LightTunableController.getInstance().setLightTunableTone(light.getId(), kelvin, callback))
                        .doOnComplete(() -> LightTunableController.getInstance().setLightTunableToneInModel(light.getId(), kelvin));
        // Only the tone changes; unlike the colour page, no mode is set.
        save(change, () -> light.setTone(String.valueOf((double) kelvin)),
                new DeviceFeatureInterface.EventLightTunableStateUpdated());
    }

    /** Switches between following the schedule and manual control. */
    public void toggleMode() {
        // Philips lights are not scheduled through the platform, so nothing is sent.
        if (getLight() == null || isPhilips()) {
            return;
        }
        boolean scheduleOn = !light.isScheduleOn();
        // Built from the current schedule with the schedule flag flipped.
        LightTunableConfiguration configuration = light.getSchedule().convertToLightTunableConfiguration(scheduleOn);
        LightTunableController controller = LightTunableController.getInstance();
        // The model update in doOnComplete happens before save's success handler reads the light
        // again with readFromModel.
        save(request(callback -> controller.addOrUpdateSchedule(light.getId(), configuration, light.getScheduleId(), callback))
                        .doOnComplete(() -> controller.updateScheduleInModel(light.getId(), light.getScheduleId(), configuration)),
                () -> light = readFromModel(light),
                new DeviceFeatureInterface.EventGenericLightTunableScheduleChanged());
    }

    public void startMimic() {
        onMimicSelected();
    }

    private static LightTunable readFromModel(LightTunable shown) {
        NodeEntity.Node node = NodeUtils.findNode(shown.getId());
        NodeEntity.Node scheduler = shown.getScheduleId() == null ? null : NodeUtils.findNode(shown.getScheduleId());
        // Falls back to the shown object when either node is gone.
        return node == null || scheduler == null ? shown : new LightTunable(node, new LightTunableSchedule(scheduler));
    }

    private boolean isPhilips() {
        // No light counts as not Philips.
        return getLight() != null && light.getVendor() == Vendor.PHILIPS;
    }
}
