/*
 * Generic holder for a list-valued property as the service reports it. It holds reported, display
 * and target lists plus timing, transaction and status metadata. Only the target list starts
 * initialised and has a setter, and setTargetValue replaces its contents with one element. Boxed
 * fields stay null when the JSON omits them.
 */
package uk.co.lantenex.hive.v65sdk.parsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportedListObject<T> {

    @Expose
    @SerializedName("reportedValue")
    private List<T> reportedValue;

    @Expose
    @SerializedName("displayValue")
    private List<T> displayValue;

    /**
     * Starts as an empty list so setTargetValue can be used on an instance that never received a
     * target from JSON.
     */
    @Expose
    @SerializedName("targetValue")
    private List<T> targetValue = new ArrayList<>();

    @Expose
    @SerializedName("reportReceivedTime")
    private Double reportReceivedTime;

    @Expose
    @SerializedName("reportChangedTime")
    private Double reportChangedTime;

    /**
     * Has no SerializedName, so the JSON key is the field name itself, which matches the naming of
     * the other keys.
     */
    @Expose
    private Double targetSetTime;


    @Expose
    @SerializedName("targetExpiryTime")
    private Double targetExpiryTime;

    @Expose
    @SerializedName("targetSetTXId")
    private String targetSetTXId;

    @Expose
    @SerializedName("propertyStatus")
    private String propertyStatus;

    /**
     * Primitive, so a missing readOnly reads as false, whereas ReportedObject keeps it as a
     * nullable Boolean.
     */
    @Expose
    @SerializedName("readOnly")
    private boolean readOnly;

    public List<T> getReportedValue() {
        return reportedValue;
    }

    public List<T> getDisplayValue() {
        return displayValue;
    }

    public List<T> getTargetValue() {
        return targetValue;
    }

    public Double getReportReceivedTime() {
        return reportReceivedTime;
    }

    public Double getReportChangedTime() {
        return reportChangedTime;
    }

    public Double getTargetSetTime() {
        return targetSetTime;
    }

    public Double getTargetExpiryTime() {
        return targetExpiryTime;
    }

    public String getTargetSetTXId() {
        return targetSetTXId;
    }

    public String getPropertyStatus() {
        return propertyStatus;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Clearing first means the list holds exactly one element afterwards; for example [a, b]
     * becomes [value], and a null argument gives [null].
     */
    public void setTargetValue(T value) {
        targetValue.clear();
        targetValue.add(value);
    }
    /**
     * False both for a missing list and for an empty one.
     */
    public boolean hasDisplayValue() {
        return displayValue != null && !displayValue.isEmpty();
    }

}
