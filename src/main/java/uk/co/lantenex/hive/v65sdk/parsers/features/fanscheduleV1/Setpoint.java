package uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.parsers.features.FeatureTypes;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;

public class Setpoint {

    @Expose
    @SerializedName(value = "secondsPastHour")
    private int secondsPastHour;

    @Expose
    @SerializedName(value = "actions")
    private List<Action> actions;

    /** Creates a setpoint that sets the fan mode at the given seconds past the hour */
    public Setpoint(FanOperatingModeV1 OperatingMode, int secondsPastHour) {
        // The mode is sent as the enum name, e.g. AUTO, to the fanMode attribute of the fan
        // controller feature.
        this.secondsPastHour = secondsPastHour;
        Action action = new Action();
        action.setActionType("http://alertme.com/schema/json/configuration/configuration.device.action.generic.v1.json#");
        action.setFeatureType(FeatureTypes.FAN_CONTROLLER);
        action.setAttribute("fanMode");
        action.setValue(OperatingMode.name());
        // Exactly one action per setpoint; getActions() returns this mutable list itself.
        this.actions = new ArrayList<>();
        this.actions.add(action);
    }

    /** returns the amount of seconds past the hour at which the setpoint starts */
    public int getSecondsPastHour() {
        return secondsPastHour;
    }

    /**
     * returns list of setpoints actions in the fan schedule
     *
     * @return list of setpoints actions
     */
    public List<Action> getActions() {
        return actions;
    }
}
