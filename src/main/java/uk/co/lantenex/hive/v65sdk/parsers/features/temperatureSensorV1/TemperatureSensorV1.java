/*
 * Read-only Gson mapping of the measured temperature; the getter returns the parsed wrapper, or
 * null when the JSON has none.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.temperatureSensorV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The temperature_sensor_v1 feature: the measured temperature.
 */
public class TemperatureSensorV1 {

    @Expose
    @SerializedName(value = "temperature")
    private ReportedObject<Double> temperature;

    public ReportedObject<Double> getTemperature() {
        return temperature;
    }

}
