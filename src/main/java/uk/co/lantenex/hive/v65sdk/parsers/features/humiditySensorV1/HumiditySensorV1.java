/*
 * Read-only Gson mapping of the measured relative humidity; the getter returns the parsed wrapper,
 * or null when the JSON has no relativeHumidity.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.humiditySensorV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The humidity_sensor_v1 feature: the measured relative humidity.
 */
public class HumiditySensorV1 {

    @Expose
    @SerializedName(value = "relativeHumidity")
    private ReportedObject<Double> relativeHumidity;

    public ReportedObject<Double> getRelativeHumidity() {
        return relativeHumidity;
    }

}
