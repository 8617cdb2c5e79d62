/*
 * Wraps a sunrise/sunset trigger with the next sunrise and sunset strings, and lists every event
 * and offset the pickers offer. Event and offset are read from the trigger on each call, so the
 * model reflects any change made to the trigger after it was built.
 */
package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The sunrise/sunset trigger being edited, its choices and, when the home's location is known, when the sun
 * next rises and sets.
 */
public class SunriseSunsetModel extends StepState<SunriseSunsetTrigger> {

    /**
     * Either string may be null, and both are needed before the next times count as available.
     */
    private final String nextSunrise;
    private final String nextSunset;

    SunriseSunsetModel(SunriseSunsetTrigger trigger, String nextSunrise, String nextSunset) {
        super(trigger);
        this.nextSunrise = nextSunrise;
        this.nextSunset = nextSunset;
    }

    /**
     * Static so the pickers can label every option, not only the current one.
     */
    public static String getStateLabel(SunriseSunsetTypes.SunEvent event, StringResolver resolver) {
        return event.label(resolver);
    }

    public static String getPreferenceLabel(SunriseSunsetTypes.Offset offset, StringResolver resolver) {
        return offset.label(resolver);
    }

    /**
     * getState and getSelectedState return the same value, and so do getPreference and
     * getSelectedPreference.
     */
    public SunriseSunsetTypes.SunEvent getState() {
        return step.getEvent();
    }

    public SunriseSunsetTypes.SunEvent getSelectedState() {
        return step.getEvent();
    }

    public List<SunriseSunsetTypes.SunEvent> getStateOptions() {
        return Arrays.asList(SunriseSunsetTypes.SunEvent.values());
    }

    public SunriseSunsetTypes.Offset getPreference() {
        return step.getOffset();
    }

    public SunriseSunsetTypes.Offset getSelectedPreference() {
        return step.getOffset();
    }

    public List<SunriseSunsetTypes.Offset> getPreferenceOptions() {
        return Arrays.asList(SunriseSunsetTypes.Offset.values());
    }

    /**
     * Returns false when either time is null, even if the other one is known.
     */
    public boolean isNextTimeAvailable() {
        return nextSunrise != null && nextSunset != null;
    }

    public String getNextSunriseTime() {
        return nextSunrise;
    }

    public String getNextSunsetTime() {
        return nextSunset;
    }
}
