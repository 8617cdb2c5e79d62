/*
 * Gson mapping of one schedule action, made of four strings. Value equality across all four fields
 * lets Setpoint compare and hash its action lists by content.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * What a schedule setpoint does: set an attribute of a feature to a value.
 */
public class Action {

    /**
     * actionType and featureType have setters but no getters, yet they still take part in equals
     * and hashCode.
     */
    @Expose
    @SerializedName(value = "actionType")
    private String actionType;

    @Expose
    @SerializedName(value = "featureType")
    private String featureType;

    @Expose
    @SerializedName(value = "attribute")
    private String attribute;

    @Expose
    @SerializedName(value = "value")
    private String value;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Action)) {
            return false;
        }
        Action that = (Action) o;
        // Objects.equals treats two null fields as equal, so partly filled actions can still
        // match.
        return Objects.equals(actionType, that.actionType) && Objects.equals(featureType, that.featureType)
                && Objects.equals(attribute, that.attribute) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping equal actions in the same hash
        // bucket.
        return Objects.hash(actionType, featureType, attribute, value);
    }
}
