package uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedListObject;
import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1.Schedule;

/**
 * Fan controller feature. Gson fills the available lists and current values, and each setter
 * replaces its field with an object that holds only a target value.
 */
public class FanControllerV1 {

    @Expose
    @SerializedName(value = "availableOperatingModes")
    private ReportedListObject<String> availableOperatingModes;

    @Expose
    @SerializedName(value = "operatingMode")
    private ReportedObject<String> operatingMode;

    @Expose
    @SerializedName(value = "availableSpeeds")
    private ReportedListObject<String> availableSpeeds;

    @Expose
    @SerializedName(value = "speed")
    private ReportedObject<String> speed;

    @Expose
    @SerializedName(value = "schedule")
    private ReportedObject<Schedule> schedule;

    /** Returns list of available operating modes */
    public ReportedListObject<String> getAvailableOperatingModes() {
        return availableOperatingModes;
    }

    /** Returns list of available speeds */
    public ReportedListObject<String> getAvailableSpeeds() {
        return availableSpeeds;
    }

    /** Returns operating mode */
    public ReportedObject<String> getOperatingMode() {
        return operatingMode;
    }

    /** Returns schedule */
    public ReportedObject<Schedule> getSchedule() {
        return schedule;
    }

    /** Returns speed */
    public ReportedObject<String> getSpeed() {
        return speed;
    }

    /**
     * Sets operating mode
     *
     * @param s String to set operating mode to
     */
    public void setOperatingMode(String s) {
        // Not checked against availableOperatingModes. FanOperatingModeV1.getValue() gives values
        // such as "AUTO". The previous object, reported value included, is replaced.
        ReportedObject<String> ro = new ReportedObject<>();
        ro.setTargetValue(s);
        this.operatingMode = ro;
    }

    /**
     * Sets speed
     *
     * @param s String to set speed to
     */
    public void setSpeed(String s) {
        // Not checked against availableSpeeds either; FanSpeedV1 values such as "LOW" fit.
        ReportedObject<String> ro = new ReportedObject<>();
        ro.setTargetValue(s);
        this.speed = ro;
    }


    /**
     * Sets the schedule
     *
     * @param schedule schedule to set
     */
    public void setSchedule(Schedule schedule) {
        // The schedule becomes the target value, and the current schedule object is replaced
        // whole.
        ReportedObject<Schedule> sc = new ReportedObject<>();
        sc.setTargetValue(schedule);
        this.schedule = sc;
    }

    /**
     * Returns a string representation of this {@link FanControllerV1} instance
     *
     * @return a string representation of this {@link FanControllerV1} instance
     */
    @Override
    public String toString() {
        // Reflection prints every field, schedule included, through each field's own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Generates a hash code for this {@link FanControllerV1} instance
     *
     * @return hash code for this {@link FanControllerV1} instance
     */
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike; schedule is in
        // neither. Add a field to both methods or to neither.
        return new HashCodeBuilder()
                .append(operatingMode)
                .append(availableOperatingModes)
                .append(speed)
                .append(availableSpeeds)
                .toHashCode();
    }

    /**
     * Returns true only if the object is {@link FanControllerV1} instance, or a sub-class, with the same values as this
     * {@link FanControllerV1} instance
     *
     * @return true only if the object is {@link FanControllerV1} instance, or a sub-class, with the same values as this
     * {@link FanControllerV1} instance
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null and lets subclasses compare equal.
        if (!(o instanceof FanControllerV1)) {
            return false;
        }
        FanControllerV1 other = (FanControllerV1) o;
        return new EqualsBuilder()
                .append(operatingMode, other.operatingMode)
                .append(availableOperatingModes, other.availableOperatingModes)
                .append(speed, other.speed)
                .append(availableSpeeds, other.availableSpeeds)
                .isEquals();
    }
}
