/*
 * Gson model of an emergency heating period. The start and end times arrive as reported strings
 * from startDatetime and endDatetime and are only read through getters.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.emergencyHeatingV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * Emergency heating
 */
public class EmergencyHeatingV1 {

    /**
     * The time is kept as a raw string, with no date parsing here.
     */
    @Expose
    @SerializedName(value = "startDatetime")
    private ReportedObject<String> startDatetime;

    @Expose
    @SerializedName(value = "endDatetime")
    private ReportedObject<String> endDatetime;

    /** Returns the start datetime */
    public ReportedObject<String> getStartDatetime() {
        return startDatetime;
    }

    /** Returns the end datetime */
    public ReportedObject<String> getEndDatetime() {
        return endDatetime;
    }
}
