/*
 * Gson mapping of a temporary-mode feature: parsed fields describe its state, and the setters
 * build a change request. Each setter replaces its field with a new wrapper holding only a target
 * value. Only the actions, end time and previous configuration can be read back.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The transient_mode_v1 feature: a temporary mode (a boost) with its actions, its end and the configuration it
 * restores.
 */
public class TransientModeV1 {

    /**
     * Parsed as a list, but setActions only ever writes a list of one.
     */
    @Expose
    @SerializedName(value = "actions")
    private ReportedObject<List<Actions>> actions;

    @Expose
    @SerializedName(value = "duration")
    private ReportedObject<Integer> duration;

    @Expose
    @SerializedName(value = "isEnabled")
    private ReportedObject<Boolean> isEnabled;

    @Expose
    @SerializedName(value = "endDatetime")
    private ReportedObject<String> endDatetime;

    @Expose
    @SerializedName(value = "previousConfiguration")
    private ReportedObject<List<PreviousConfig>> previousConfiguration;

    /**
     * Builds a fresh wrapper holding only a target value; every setter here uses it, so setting an
     * attribute discards its parsed wrapper.
     */
    private static <T> ReportedObject<T> target(T value) {
        ReportedObject<T> ro = new ReportedObject<>();
        ro.setTargetValue(value);
        return ro;
    }

    public ReportedObject<List<Actions>> getActions() {
        return actions;
    }

    public void setActions(Actions actions) {
        // Collections.singletonList gives an immutable one-element list, so callers cannot add
        // actions to the list held here.
        this.actions = target(Collections.singletonList(actions));
    }

    /** @param seconds how long the transient mode lasts */
    public void setDuration(int seconds) {
        // Seconds are boxed to Integer and sent as given; zero or negative values are not
        // rejected.
        duration = target(seconds);
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled = target(enabled);
    }

    /**
     * Kept as the raw string; nothing here parses it into a date.
     */
    public ReportedObject<String> getEndDatetime() {
        return endDatetime;
    }

    public ReportedObject<List<PreviousConfig>> getPreviousConfiguration() {
        return previousConfiguration;
    }

    /**
     * True only when the wrapper exists and its display value is a non-empty list. An empty list
     * counts the same as none, so callers can skip the PreviousConfig readers.
     */
    public boolean hasPreviousConfiguration() {
        return previousConfiguration != null && previousConfiguration.getDisplayValue() != null
                && !previousConfiguration.getDisplayValue().isEmpty();
    }
}
