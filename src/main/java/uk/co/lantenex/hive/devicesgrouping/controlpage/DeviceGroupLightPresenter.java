/*
 * Drives the light group control page. attach picks a group and loads it. Each user action writes
 * one or more light attributes through DeviceGroupRepository, then reloads the group and shows it.
 * Mimic taps are routed by MimicRepository's state to a dialog, a screen or a change. All
 * subscriptions share one CompositeDisposable that detach clears before dropping the view. Numeric
 * values are sent as doubles.
 */
package uk.co.lantenex.hive.devicesgrouping.controlpage;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;

/**
 * The control page of a light group: switches it, dims it, and sets its tone or colour; picking a ring that needs
 * another mode puts the group in that mode first. Groups can be added to Mimic like single lights.
 */
public class DeviceGroupLightPresenter {

    /**
     * Callbacks the page implements. Load and save results reach them on the main thread.
     */
    public interface DeviceGroupLightView {
        void showDeviceGroup(DeviceGroup deviceGroup);

        void showMode(DeviceGroup.LightMode lightMode);

        void setMimicButtonVisible(boolean visible);

        void onGenericError(Throwable throwable);

        void onSaveFailed(Throwable throwable);

        void onApiFailed(Throwable throwable);

        void showActivateMimicDialog();

        void showAddToMimicDialog();

        void showMimicAddDialog();

        void showUpgradeHubDialog();

        void showPhilipsActivateDialog();

        void openMimicOnboarding();

        void openUpsellMimic();
    }

    /**
     * Attribute keys are the enum constant names of LightColourController.Params.
     */
    private static final String STATE = LightColourController.Params.state.name();
    private static final String BRIGHTNESS = LightColourController.Params.brightness.name();
    private static final String TONE = LightColourController.Params.colourTemperature.name();
    private static final String HUE = LightColourController.Params.hsvHue.name();
    private static final String SATURATION = LightColourController.Params.hsvSaturation.name();
    private static final String MODE = LightColourController.Params.colourMode.name();

    private final DeviceGroupRepository repository;
    private final MimicRepository mimic;
    private final SelectedDeviceIdProvider selection;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DeviceGroupLightView view;
    /**
     * Group chosen in attach. The Mimic add actions use it, while the attribute setters take the
     * id as an argument.
     */
    private String groupId;

    @Inject
    public DeviceGroupLightPresenter(DeviceGroupRepository repository, MimicRepository mimic,
                                     SelectedDeviceIdProvider selection) {
        this.repository = repository;
        this.mimic = mimic;
        this.selection = selection;
    }

    public void attach(DeviceGroupLightView view) {
        this.view = view;
        groupId = selection.getCurrentGroupId();
        // With no selected group, the first group in the model is used. With no groups at all,
        // groupId stays null and is passed to getGroup as is.
        if (groupId == null && !repository.getGroups().isEmpty()) {
            groupId = repository.getGroups().get(0).getId();
        }
        // The Mimic button is shown only when Mimic is available, and this is decided once per
        // attach.
        view.setMimicButtonVisible(mimic.isAvailable());
        disposables.add(repository.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    // The view may have been detached by the time the result lands on the main
                    // thread.
                    if (this.view != null) {
                        this.view.showDeviceGroup(group);
                    }
                }, error -> {
                    if (this.view != null) {
                        this.view.onGenericError(error);
                    }
                }));
    }

    public void detach() {
        // clear disposes pending loads and saves but keeps the container usable for a later
        // attach, unlike dispose.
        disposables.clear();
        view = null;
    }

    public void setPower(String groupId, boolean on) {
        // The state attribute takes the strings ON and OFF, not a boolean.
        save(groupId, new String[]{STATE}, new Object[]{on ? "ON" : "OFF"});
    }

    public void setBrightness(String groupId, int brightness) {
        // Brightness goes out as a double, e.g. 60 becomes 60.0.
        save(groupId, new String[]{BRIGHTNESS}, new Object[]{(double) brightness});
    }

    public void setScheduleEnabled(String groupId, boolean enabled) {
        save(groupId, new String[]{DeviceGroup.ATTRIBUTE_SCHEDULE_ENABLED}, new Object[]{enabled});
    }

    /** A tone picked while the group shows colours: the group goes back to white tones. */
    public void setTone(String groupId, Integer kelvin) {
        // Tone and mode go in one update, e.g. 2700 sends colourTemperature 2700.0 with
        // TUNABLEMODE. kelvin is unboxed here, so it must not be null.
        save(groupId, new String[]{TONE, MODE}, new Object[]{(double) kelvin, LightColourController.TUNABLEMODE});
    }

    public void setTemperature(String groupId, int kelvin) {
        // Changes only the temperature and leaves the mode as stored.
        save(groupId, new String[]{TONE}, new Object[]{(double) kelvin});
    }

    /** A colour picked while the group shows white tones: the group goes to colours. */
    public void setToneColour(String groupId, int hue, int saturation) {
        // Hue, saturation and colour mode go in one update, e.g. hue 120 and saturation 99 send
        // 120.0, 99.0 and COLOURMODE.
        save(groupId, new String[]{HUE, SATURATION, MODE},
                new Object[]{(double) hue, (double) saturation, LightColourController.COLOURMODE});
    }

    public void setColour(String groupId, int hue, int saturation) {
        // Leaves the mode as stored.
        save(groupId, new String[]{HUE, SATURATION}, new Object[]{(double) hue, (double) saturation});
    }

    public void onDimmerRingSelected(DeviceGroup.LightMode lightMode) {
        // Only switches the shown ring; nothing is saved.
        if (view != null) {
            view.showMode(lightMode);
        }
    }

    public void onToneRingSelected(String groupId, int kelvin, DeviceGroup.LightMode lightMode) {
        // In tone mode the ring is only shown. From any other mode, picking it saves the kelvin
        // with tunable mode, and the page updates from the reloaded group.
        if (lightMode == DeviceGroup.LightMode.TONE) {
            view.showMode(lightMode);
        } else {
            setTone(groupId, kelvin);
        }
    }

    public void onColourRingSelected(String groupId, int hue, DeviceGroup.LightMode lightMode) {
        // From any other mode the group goes to colour mode with the picked hue and
        // DeviceGroupDefaults' saturation, e.g. hue 200 saves 200.0 with saturation 99.0.
        if (lightMode == DeviceGroup.LightMode.COLOUR) {
            view.showMode(lightMode);
        } else {
            setToneColour(groupId, hue, uk.co.lantenex.hive.devicesgrouping.DeviceGroupDefaults.defaultSaturation);
        }
    }

    /** Plain white on the colour lights: colour mode without saturation. */
    public void onWhiteRingSelected(String groupId) {
        // Saturation 0 in colour mode; the hue is left as stored.
        save(groupId, new String[]{SATURATION, MODE}, new Object[]{0d, LightColourController.COLOURMODE});
    }

    /**
     * Mimic needs a hub that runs it and a plan that includes it; then it is set up, the group is added to it, and it
     * is turned on. Tapping a group Mimic already switches turns Mimic off.
     */
    public void onMimicClicked(String groupId) {
        // The checks run in order, and the first unmet one decides: hub support, then
        // availability, then setup, then whether the group is in Mimic, then whether Mimic is on.
        // Only the last case changes anything here; the others open a dialog or a screen.
        if (!mimic.isHubSupported()) {
            view.showUpgradeHubDialog();
        } else if (!mimic.isAvailable()) {
            view.openUpsellMimic();
        } else if (!mimic.isSetUp()) {
            view.openMimicOnboarding();
        } else if (!mimic.contains(groupId)) {
            // The group is not in Mimic yet, and the dialog shown depends on whether Mimic is
            // already on.
            if (mimic.isActive()) {
                view.showAddToMimicDialog();
            } else {
                view.showMimicAddDialog();
            }
        } else if (!mimic.isActive()) {
            view.showActivateMimicDialog();
        } else {
            saveMimic(mimic.setActive(false));
        }
    }

    public void activateMimic() {
        saveMimic(mimic.setActive(true));
    }

    public void addToMimic() {
        saveMimic(mimic.addLight(groupId));
    }

    public void addMimicAndActivate() {
        // defer builds the activation only once the add has completed, so setActive(true) is not
        // even called if adding fails.
        saveMimic(mimic.addLight(groupId).andThen(Completable.defer(() -> mimic.setActive(true))));
    }

    private void saveMimic(Completable change) {
        // Success needs no view update; only failures are reported.
        disposables.add(change.observeOn(AndroidSchedulers.mainThread()).subscribe(() -> { }, error -> {
            if (view != null) {
                view.onSaveFailed(error);
            }
        }));
    }

    /**
     * Saves the group's attributes, then shows the group as it now stands.
     */
    private void save(String groupId, String[] names, Object[] values) {
        // andThen starts the reload only after the update completed and NodeCalls merged it into
        // the model. A failed update skips the reload and is reported through onApiFailed.
        disposables.add(repository.setAttributes(groupId, names, values)
                .andThen(repository.getGroup(groupId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    if (view != null) {
                        view.showDeviceGroup(group);
                    }
                }, error -> {
                    if (view != null) {
                        view.onApiFailed(error);
                    }
                }));
    }
}
