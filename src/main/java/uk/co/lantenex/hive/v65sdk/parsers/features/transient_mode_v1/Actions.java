package uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.features.FeatureTypes;

/**
 * An action of a transient mode (a boost): set the heat or the cool target to a value.
 */
public class Actions {

    /** The attribute a boost sets. */
    public enum TransientModeTempType {
        targetHeatTemperature,
        targetCoolTemperature
    }

    /**
     * Every action built by createActions carries this fixed action type.
     */
    private static final String ACTION_TYPE = "http://alertme.com/schema/json/configuration/configuration.device.action.generic.v1.json#";

    @Expose
    @SerializedName(value = "actionType")
    String actionType;

    @Expose
    @SerializedName(value = "featureType")
    String featureType;

    /**
     * The enum constant name is sent as "attribute", e.g. targetHeatTemperature.
     */
    @Expose
    @SerializedName(value = "attribute")
    public TransientModeTempType mTransientModeTempType;

    @Expose
    @SerializedName(value = "value")
    public Double value;

    /** @return the action of a heating boost, or of a cooling boost */
    public static Actions createActions(boolean isHeat) {
        // value starts null; setValue supplies the target temperature.
        Actions actions = new Actions();
        actions.actionType = ACTION_TYPE;
        actions.featureType = FeatureTypes.HEAT_COOL_THERMOSTAT;
        actions.mTransientModeTempType = isHeat ? TransientModeTempType.targetHeatTemperature
                : TransientModeTempType.targetCoolTemperature;
        return actions;
    }

    /**
     * The float is widened to double, so 21.5f stays 21.5 but 21.1f becomes about 21.100000381.
     */
    public void setValue(float value) {
        this.value = (double) value;
    }
}
