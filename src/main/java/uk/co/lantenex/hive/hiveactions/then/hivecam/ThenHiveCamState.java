/*
 * Wraps a camera step's working copy for its editor. Mode and camera are read live from the step,
 * while the camera list, the hidden flag and the trash flag are fixed when the presenter builds
 * the state. The mode choices are the two LightMode values.
 */
package uk.co.lantenex.hive.hiveactions.then.hivecam;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The camera then-step being edited with its cameras and on/off.
 */
public class ThenHiveCamState extends StepState<HiveCamThen> {

    private final List<ActionLabels> cameras;
    private final boolean cameraHidden;
    private final boolean trashShown;

    ThenHiveCamState(HiveCamThen then, List<ActionLabels> cameras, boolean cameraHidden, boolean trashShown) {
        super(then);
        this.cameras = cameras;
        this.cameraHidden = cameraHidden;
        this.trashShown = trashShown;
    }

    public static String formatMode(LightMode mode, StringResolver resolver) {
        return mode.label(resolver);
    }

    public String getCameraName(StringResolver resolver) {
        // Until a camera is chosen, the no-device text stands in for a name.
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> getCameraOptions() {
        return cameras;
    }

    public ActionLabels getCameraSelection() {
        // Null until a camera is chosen.
        return step.getDevice();
    }

    public boolean isCameraHidden() {
        return cameraHidden;
    }

    public LightMode getMode() {
        return step.getMode();
    }

    public List<LightMode> getModeOptions() {
        // ON then OFF, in declaration order.
        return Arrays.asList(LightMode.values());
    }

    public LightMode getModeSelection() {
        return step.getMode();
    }

    public boolean showTrash() {
        // True only for a then already in the action, when the action has more than one.
        return trashShown;
    }
}
