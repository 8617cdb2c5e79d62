/*
 * Backs the page of a dimmable white light: on/off, brightness and schedule mode. Each change goes
 * to the Hue bridge for a Philips light, or otherwise to the platform's white controller. On the
 * platform path the controller's model is updated when the request completes, then
 * LightContract.save sets the cached light on the main thread and posts the white-light event. The
 * light is cached lazily and read again on attach and after a schedule switch.
 */
package uk.co.lantenex.hive.ui.light.white.controller;

import javax.inject.Inject;

import io.reactivex.Completable;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.model.light.white.LightWhiteSchedule;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightWhiteController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A dimmable white light: on/off, brightness, and its schedule or manual mode.
 */
public class LightWhitePresenter extends LightContract {

    private final SelectedDeviceIdProvider lights;
    private final PhilipsRepository philips;
    private LightWhite light;

    @Inject
    public LightWhitePresenter(SelectedDeviceIdProvider lights, MimicRepository mimic, EntitlementNavigator hubUpgrade,
                               PhilipsRepository philips) {
        super(mimic, hubUpgrade);
        this.lights = lights;
        this.philips = philips;
    }

    @Override
    public LightWhite getLight() {
        if (light == null) {
            light = lights.getCurrentLightWhite();
        }
        return light;
    }

    /**
     * Public entry for the page; it always reads the light afresh before bindView.
     */
    public void attach(LightView view) {
        light = lights.getCurrentLightWhite();
        bindView(view);
    }

    @Override
    protected void attachView(LightView view) {
        // Lets LightContract.reload, which calls attachView, take the same path as the page.
        attach(view);
    }

    public void detach() {
        // Disposes pending saves and drops the view, so later results reach no page.
        unbindView();
    }

    public boolean isLightOn() {
        return getLight() != null && getLight().isOn();
    }

    public double getBrightness() {
        // Text such as "30.0" gives 30.0; with no light the result is 0.
        return getLight() == null ? 0 : Double.parseDouble(getLight().getBrightness());
    }

    public boolean isScheduleMode() {
        return getLight() != null && getLight().isScheduleOn();
    }

    public String[] getNextScheduleEvent() {
        // Gives {on, start, end}, or {"false", "00:00", "00:00"} without a light or schedule data.
        return nextScheduleEvent(getLight() == null ? null : getLight().getSchedule(), entry -> entry.isOn());
    }

    public void toggleLight() {
        // Captured once, so the request, the model and the cached light agree.
        boolean on = !isLightOn();
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(on, null, null, null, null))
                : request(callback -> LightWhiteController.getInstance().setState(light.getId(), on, callback))
                        .doOnComplete(() -> LightWhiteController.getInstance().setStateInModel(light.getId(), on));
        // Applied to the cached light and posted only on success.
        save(change, () -> light.setOn(on), new DeviceFeatureInterface.EventLightWhiteStateUpdated());
    }

    public void setBrightness(int brightness) {
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, brightness, null, null, null))
                : request(callback -> LightWhiteController.getInstance().setBrightness(light.getId(), brightness, callback))
                        .doOnComplete(() -> LightWhiteController.getInstance().setBrightnessInModel(light.getId(), brightness));
        // Stored as "50.0" for 50, the form getBrightness parses.
        save(change, () -> light.setBrightness(String.valueOf((double) brightness)),
                new DeviceFeatureInterface.EventLightWhiteStateUpdated());
    }

    /** Switches between following the schedule and manual control. */
    public void toggleMode() {
        // Philips lights have no platform schedule, so nothing is sent for them.
        if (getLight() == null || isPhilips()) {
            return;
        }
        boolean scheduleOn = !light.isScheduleOn();
        LightWhiteConfiguration configuration = light.getSchedule().convertToLightWhiteConfiguration(scheduleOn);
        LightWhiteController controller = LightWhiteController.getInstance();
        // The model is updated in doOnComplete, before the success handler reads the light again.
        save(request(callback -> controller.addOrUpdateSchedule(light.getId(), configuration, light.getScheduleId(), callback))
                        .doOnComplete(() -> controller.updateScheduleInModel(light.getId(), light.getScheduleId(), configuration)),
                () -> light = readFromModel(light),
                new DeviceFeatureInterface.EventGenericLightWhiteScheduleChanged());
    }

    public void toggleMimic() {
        onMimicSelected();
    }

    /** The light as the platform's model now holds it, with its schedule. */
    private static LightWhite readFromModel(LightWhite shown) {
        NodeEntity.Node node = NodeUtils.findNode(shown.getId());
        NodeEntity.Node scheduler = shown.getScheduleId() == null ? null : NodeUtils.findNode(shown.getScheduleId());
        // Keeps the shown object when its node or scheduler cannot be found.
        return node == null || scheduler == null ? shown : new LightWhite(node, new LightWhiteSchedule(scheduler));
    }

    private boolean isPhilips() {
        return getLight() != null && light.getVendor() == Vendor.PHILIPS;
    }
}
