/*
 * Built by DarkOutsidePresenter.render, the state gives the view the current from and until
 * offsets, every offset as a choice, the next sun times and the removable flag. formatFromOption
 * describes an offset against sunset and formatUntilOption against sunrise, the same way
 * DarkOutsideCondition.getDescription does, so the list entries read like the summary.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.hiveactions.model.StepState;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.SunriseSunsetTypes;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The dark-outside condition being edited, its choices and the next sunset and sunrise when they are known.
 */
public class DarkOutsideState extends StepState<DarkOutsideCondition> {

    private final boolean removable;
    private final String nextSunrise;
    private final String nextSunset;

    DarkOutsideState(DarkOutsideCondition condition, boolean removable, String nextSunrise, String nextSunset) {
        super(condition);
        this.removable = removable;
        this.nextSunrise = nextSunrise;
        this.nextSunset = nextSunset;
    }

    public static String formatFromOption(SunriseSunsetTypes.Offset offset, StringResolver resolver) {
        return offset.describe(SunriseSunsetTypes.SunEvent.SUNSET, resolver);
    }

    public static String formatUntilOption(SunriseSunsetTypes.Offset offset, StringResolver resolver) {
        return offset.describe(SunriseSunsetTypes.SunEvent.SUNRISE, resolver);
    }

    /**
     * The option and the selection both return the step's current from offset.
     */
    public SunriseSunsetTypes.Offset getFromOption() {
        return step.getFrom();
    }

    public SunriseSunsetTypes.Offset getFromSelection() {
        return step.getFrom();
    }

    /**
     * A new fixed-size list on each call, in the enum's declaration order.
     */
    public List<SunriseSunsetTypes.Offset> getFromChoices() {
        return Arrays.asList(SunriseSunsetTypes.Offset.values());
    }

    /**
     * The option and the selection both return the step's current until offset.
     */
    public SunriseSunsetTypes.Offset getUntilOption() {
        return step.getUntil();
    }

    public SunriseSunsetTypes.Offset getUntilSelection() {
        return step.getUntil();
    }

    public List<SunriseSunsetTypes.Offset> getUntilChoices() {
        return Arrays.asList(SunriseSunsetTypes.Offset.values());
    }

    /**
     * Both times must be known; a sunrise without a sunset counts as unknown.
     */
    public boolean hasNextTimes() {
        return nextSunrise != null && nextSunset != null;
    }

    public String getNextSunrise() {
        return nextSunrise;
    }

    public String getNextSunset() {
        return nextSunset;
    }

    /**
     * True when the action already held a while-condition at the edited index when the state was
     * built.
     */
    public boolean isRemovable() {
        return removable;
    }
}
