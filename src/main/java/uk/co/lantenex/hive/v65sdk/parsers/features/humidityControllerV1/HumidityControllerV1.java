/*
 * Gson mapping of a humidity controller's five attributes, each wrapped in a ReportedObject.
 * Getters return the parsed wrappers unchanged. The two setters replace their field with a new
 * wrapper holding only a target value, so an object built for a change carries just the attributes
 * that were set.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.humidityControllerV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

/**
 * The humidity_controller_v1 feature: the target humidity of a humidifier or dehumidifier.
 */
public class HumidityControllerV1 {

    @Expose
    @SerializedName(value = "controllerType")
    private ReportedObject<String> controllerType;

    @Expose
    @SerializedName(value = "maxTargetHumidity")
    private ReportedObject<Double> maxTargetHumidity;

    @Expose
    @SerializedName(value = "minTargetHumidity")
    private ReportedObject<Double> minTargetHumidity;

    @Expose
    @SerializedName(value = "targetHumidity")
    private ReportedObject<Double> targetHumidity;

    /**
     * Read-only, like the min and max bounds; nothing in this class uses it to round a target.
     */
    @Expose
    @SerializedName(value = "targetHumidityIncrement")
    private ReportedObject<Double> targetHumidityIncrement;

    public ReportedObject<String> getControllerType() {
        return controllerType;
    }

    public ReportedObject<Double> getMaxTargetHumidity() {
        return maxTargetHumidity;
    }

    public ReportedObject<Double> getMinTargetHumidity() {
        return minTargetHumidity;
    }

    public ReportedObject<Double> getTargetHumidity() {
        return targetHumidity;
    }

    public ReportedObject<Double> getTargetHumidityIncrement() {
        return targetHumidityIncrement;
    }

    /**
     * Sends the enum constant's name as the target string; a null argument throws
     * NullPointerException.
     */
    public void setControllerType(HumidityModel.ControllerType controllerType) {
        ReportedObject<String> ro = new ReportedObject<>();
        ro.setTargetValue(controllerType.name());
        this.controllerType = ro;
    }

    /**
     * The value is sent as given, with no check against minTargetHumidity or maxTargetHumidity.
     */
    public void setTargetHumidity(double targetHumidity) {
        ReportedObject<Double> ro = new ReportedObject<>();
        ro.setTargetValue(targetHumidity);
        this.targetHumidity = ro;
    }
}
