package uk.co.lantenex.hive.mimic.settings.devices;

import java.util.List;

import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * What the Mimic light selection shows: the lights and light groups Mimic can switch, and those it switches now.
 */
public class LightSelectionDisplayModel {

    private final List<ActionLabels> lights;
    private final List<ActionLabels> selectedLights;

    /**
     * As LightSelectionPresenter builds it, selectedLights holds the same objects as lights: a
     * subset in the same order. Neither list is copied.
     */
    public LightSelectionDisplayModel(List<ActionLabels> lights, List<ActionLabels> selectedLights) {
        this.lights = lights;
        this.selectedLights = selectedLights;
    }

    public List<ActionLabels> getLights() {
        return lights;
    }

    public List<ActionLabels> getSelectedLights() {
        return selectedLights;
    }
}
