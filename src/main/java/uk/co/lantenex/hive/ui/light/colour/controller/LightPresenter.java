/*
 * Backs the page of a colour light: it reads the selected light from the provider, gives its state
 * to the page, and sends each change either to the Hue bridge through the Philips repository or to
 * the platform through the colour controller. On the platform path the controller's model is
 * updated once the request completes. LightContract.save then applies the same change to the
 * cached light on the main thread and posts the colour-light event so the page redraws. The cached
 * light is read lazily by getLight and replaced on every attach and after a schedule switch.
 */
package uk.co.lantenex.hive.ui.light.colour.controller;

import javax.inject.Inject;

import io.reactivex.Completable;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Percentage;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.colour.LightColourSchedule;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A colour light: on/off, brightness, and either a white tone (tunable mode) or a colour (colour mode, hue and
 * saturation), and its schedule or manual mode.
 */
public class LightPresenter extends LightContract {

    private final SelectedDeviceIdProvider lights;
    private final PhilipsRepository philips;
    /**
     * Null until getLight or attachView reads it; the members below reach it through getLight, so
     * the first use fills it.
     */
    private LightColour light;

    @Inject
    public LightPresenter(SelectedDeviceIdProvider lights, MimicRepository mimic, EntitlementNavigator hubUpgrade,
                          PhilipsRepository philips) {
        super(mimic, hubUpgrade);
        this.lights = lights;
        this.philips = philips;
    }

    @Override
    public LightColour getLight() {
        // Reads the light only once; while the provider returns null, each call asks again.
        if (light == null) {
            light = lights.getCurrentLightColour();
        }
        return light;
    }

    @Override
    public void attachView(LightView view) {
        // Always read afresh here rather than through getLight, so a reload after a refresh binds
        // the page to the provider's current light and not the cached one.
        light = lights.getCurrentLightColour();
        bindView(view);
        // bindView has already stored the view; with no light the page keeps its default controls.
        if (light == null) {
            return;
        }
        if (!light.supportsTone()) {
            view.disableEnabled();
        }
        // Busy is shown only in colour mode with a saturation of exactly 0; a null saturation or
        // tunable mode takes the else branch and clears it.
        if (LightColourController.COLOURMODE.equals(light.getColourMode())
                && light.getHsvSaturation() != null && light.getHsvSaturation().getValue() == 0) {
            view.enableBusy();
        } else {
            view.disableBusy();
        }
    }

    public void detachView() {
        unbindView();
    }

    public String getDeviceName() {
        // getLight fills the field, so reading light directly afterwards sees the same object.
        return getLight() == null ? "" : light.getName();
    }

    public boolean isOn() {
        return getLight() != null && light.isOn();
    }

    public double getBrightness() {
        // Brightness is held as text, e.g. "40.0" after setBrightness(40), and is parsed back to
        // 40.0.
        return getLight() == null ? 0 : Double.parseDouble(light.getBrightness());
    }

    public double getHue() {
        return getLight() == null || light.getHue() == null ? BaseLight.DEFAULT_COLOUR_HUE : Double.parseDouble(light.getHue());
    }

    /** @return the white tone in kelvin, 0 when the light has none */
    public Integer getColourTemperature() {
        // The tone text is parsed and truncated, so "2700.0" gives 2700; unlike the tunable page
        // there is no default tone and 0 is returned.
        return getLight() == null || light.getTone() == null ? 0 : (int) Double.parseDouble(light.getTone());
    }

    public String getColourMode() {
        return getLight() == null ? BaseLight.DEFAULT_COLOUR_MODE : light.getColourMode();
    }

    public boolean isScheduleMode() {
        return getLight() != null && light.isScheduleOn();
    }

    public String[] getNextScheduleEvent() {
        // Gives {on, start, end} of the next schedule item; with no light the helper gets null and
        // returns {"false", "00:00", "00:00"}.
        return nextScheduleEvent(getLight() == null ? null : light.getSchedule(), entry -> entry.isOn());
    }

    /** The schedule changed elsewhere: the light is read again. */
    public void refreshSchedule() {
        if (getLight() != null) {
            // Keeps the current object when its node or scheduler node can no longer be found.
            light = readFromModel(light);
        }
    }

    public void onLightClicked() {
        // The new state is the inverse of the cached one and is captured once, so the request, the
        // model update and the cached light all get the same value.
        boolean on = !isOn();
        // The methods that change the light expect getLight to have found one, as both paths read
        // its id.
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(on, null, null, null, null))
                : request(callback -> LightColourController.getInstance().setState(light.getId(), on, callback))
                        .doOnComplete(() -> LightColourController.getInstance().setStateInModel(light.getId(), on));
        // The cached light and the event change only on success; on failure the page gets
        // showErrorMessage and the cached state stays as it was.
        save(change, () -> light.setOn(on), new DeviceFeatureInterface.EventLightColourStateUpdated());
    }

    public void setBrightness(int brightness) {
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, brightness, null, null, null))
                : request(callback -> LightColourController.getInstance().setBrightness(light.getId(), brightness, callback))
                        .doOnComplete(() -> LightColourController.getInstance().setBrightnessInModel(light.getId(), brightness));
        // Stored as the text of a double, so 75 becomes "75.0", the form getBrightness parses.
        save(change, () -> light.setBrightness(String.valueOf((double) brightness)),
                new DeviceFeatureInterface.EventLightColourStateUpdated());
    }

    /** Colour mode: hue in degrees, saturation and value (brightness) in percent. */
    public void setColour(int hue, int saturation, int value) {
        // The Hue state takes value as the brightness together with hue and saturation, leaving on
        // and tone null.
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, value, null, hue, saturation))
                : request(callback -> LightColourController.getInstance().setLightColourHSV(light.getId(), hue, saturation, value, callback))
                        .doOnComplete(() -> LightColourController.getInstance().setLightColourHSVInModel(light.getId(), hue, saturation, value));
        save(change, () -> {
            light.setHsvHue(String.valueOf((double) hue));
            light.setHsvSaturation(new Percentage((double) saturation));
            light.setHsvValue(String.valueOf((double) value));
            // In colour mode the value is also the light's brightness, so the brightness shown
            // follows the colour picked.
            light.setBrightness(String.valueOf((double) value));
            // Marks colour mode so that getColourMode and the busy check in attachView see it.
            light.setColourMode(LightColourController.COLOURMODE);
        }, new DeviceFeatureInterface.EventLightColourStateUpdated());
    }

    /** Tunable mode: the white tone in kelvin. */
    public void setColourTemperature(int kelvin) {
        Completable change = isPhilips()
                ? philips.setState(light.getId(), PhilipsDevice.stateOf(null, null, kelvin, null, null))
                : request(callback -> LightColourController.getInstance().setLightColourTone(light.getId(), kelvin, callback))
                        .doOnComplete(() -> LightColourController.getInstance().setLightColourToneInModel(light.getId(), kelvin));
        save(change, () -> {
            light.setTone(String.valueOf((double) kelvin));
            // Setting a tone puts the light in tunable mode.
            light.setColourMode(LightColourController.TUNABLEMODE);
        }, new DeviceFeatureInterface.EventLightColourStateUpdated());
    }

    /** Switches between following the schedule and manual control. */
    public void switchMode() {
        // Philips lights have no platform schedule, so the mode switch does nothing for them.
        if (getLight() == null || isPhilips()) {
            return;
        }
        boolean scheduleOn = !light.isScheduleOn();
        // The configuration is built from the current schedule with the flag flipped, e.g. manual
        // becomes schedule on.
        LightColourConfiguration configuration = light.getSchedule().convertToLightColourConfiguration(scheduleOn);
        LightColourController controller = LightColourController.getInstance();
        // updateScheduleInModel runs in doOnComplete, before save's success handler replaces the
        // cached light through readFromModel.
        save(request(callback -> controller.addOrUpdateSchedule(light.getId(), configuration, light.getScheduleId(), callback))
                        .doOnComplete(() -> controller.updateScheduleInModel(light.getId(), light.getScheduleId(), configuration)),
                () -> light = readFromModel(light),
                new DeviceFeatureInterface.EventGenericLightColourScheduleChanged());
    }

    public void mimicLight() {
        onMimicSelected();
    }

    private static LightColour readFromModel(LightColour shown) {
        NodeEntity.Node node = NodeUtils.findNode(shown.getId());
        // A light without a schedule id never looks a scheduler up.
        NodeEntity.Node scheduler = shown.getScheduleId() == null ? null : NodeUtils.findNode(shown.getScheduleId());
        return node == null || scheduler == null ? shown : new LightColour(node, new LightColourSchedule(scheduler));
    }

    private boolean isPhilips() {
        // Goes through getLight so a light not yet read is read first; no light counts as not
        // Philips.
        return getLight() != null && light.getVendor() == Vendor.PHILIPS;
    }
}
