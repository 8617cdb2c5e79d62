/*
 * Single-value counterpart of ReportedListObject, read from the same JSON keys but holding one T
 * each. All fields are boxed or generic, so every absent value stays null, including readOnly.
 * setTargetValue simply overwrites the target.
 */
package uk.co.lantenex.hive.v65sdk.parsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportedObject<T> {

    @Expose
    @SerializedName("reportedValue")
    private T reportedValue;

    @Expose
    @SerializedName("displayValue")
    private T displayValue;

    @Expose
    @SerializedName("targetValue")
    private T targetValue;

    @Expose
    @SerializedName("reportReceivedTime")
    private Double reportReceivedTime;

    @Expose
    @SerializedName("reportChangedTime")
    private Double reportChangedTime;

    /**
     * Without SerializedName the key is taken from the field name, targetSetTime.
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

    @Expose
    @SerializedName("readOnly")
    private Boolean readOnly;

    public T getReportedValue() {
        return reportedValue;
    }

    public T getDisplayValue() {
        return displayValue;
    }

    public T getTargetValue() {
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

    /**
     * May return null when the key is absent, so unboxing it directly in a condition throws
     * NullPointerException.
     */
    public Boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Plain replacement; passing null clears the target.
     */
    public void setTargetValue(T value) {
        targetValue = value;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the rest use their own toString, and null
        // values print as null.
        return "ReportedObject{" +
                "reportedValue=" + reportedValue +
                ", displayValue=" + displayValue +
                ", targetValue=" + targetValue +
                ", reportReceivedTime=" + reportReceivedTime +
                ", reportChangedTime=" + reportChangedTime +
                ", targetSetTime=" + targetSetTime +
                ", targetExpiryTime=" + targetExpiryTime +
                ", targetSetTXId='" + targetSetTXId + '\'' +
                ", propertyStatus='" + propertyStatus + '\'' +
                ", readOnly=" + readOnly +
                '}';
    }
}
