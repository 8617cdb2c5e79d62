package uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

/**
 * A setpoint of a heat/cool schedule: on a day of the week (Monday being 1), from a time of day, the actions apply.
 */
public class Setpoint {

    @Expose
    @SerializedName(value = "dayIndex")
    private int dayIndex;

    @Expose
    @SerializedName(value = "time")
    private String time;

    @Expose
    @SerializedName(value = "actions")
    private List<Action> actions = new ArrayList<>();

    /**
     * The actions list is stored as given, not copied; copy() makes an independent list.
     */
    public Setpoint(int dayIndex, String time, List<Action> actions) {
        this.dayIndex = dayIndex;
        this.time = time;
        this.actions = actions;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    /** @return the start as "HH:mm" */
    public String getTime() {
        return time;
    }

    public int getTimeInMinutes() {
        // Parsed again from the time string on every call.
        return DateTimeUtils.parseTimeToMinutes(time);
    }

    public List<Action> getActions() {
        return actions;
    }

    /** @return a setpoint with the same day, time and actions */
    public Setpoint copy() {
        // Copies the list but shares the Action objects, so their setters still affect both
        // setpoints.
        return new Setpoint(dayIndex, time, new ArrayList<>(actions));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Setpoint)) {
            return false;
        }
        Setpoint that = (Setpoint) o;
        // List equality is ordered: the same actions in a different order are not equal.
        return dayIndex == that.dayIndex && Objects.equals(time, that.time) && Objects.equals(actions, that.actions);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        return Objects.hash(dayIndex, time, actions);
    }
}
