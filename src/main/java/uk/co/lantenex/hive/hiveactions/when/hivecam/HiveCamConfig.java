/*
 * Wraps a camera trigger with the camera list and a hidden flag for the view, and labels the
 * chosen camera through the resolver. The presenter builds a new one on each render, so it holds
 * nothing beyond what it was given.
 */
package uk.co.lantenex.hive.hiveactions.when.hivecam;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The camera trigger being edited with the cameras it can listen to.
 */
public class HiveCamConfig extends StepState<HiveCamTrigger> {

    private final List<ActionLabels> cameras;
    /**
     * Receives the presenter's isDeviceFixed() result.
     */
    private final boolean cameraHidden;

    HiveCamConfig(HiveCamTrigger trigger, List<ActionLabels> cameras, boolean cameraHidden) {
        super(trigger);
        this.cameras = cameras;
        this.cameraHidden = cameraHidden;
    }

    /**
     * Falls back to the no-device string while no camera is chosen.
     */
    public String cameraLabel(StringResolver resolver) {
        return step.getDevice() == null ? resolver.resolve(R.string.hive_actions_no_device)
                : step.getDevice().label(resolver);
    }

    public List<ActionLabels> cameraOptions() {
        return cameras;
    }

    public int cameraTitleRes() {
        return R.string.hive_actions_choose_hive_cam;
    }

    public boolean isCameraHidden() {
        return cameraHidden;
    }
}
