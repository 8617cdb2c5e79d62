package uk.co.lantenex.hive.v6sdk.schedule.model;

/**
 * A slot of a heating schedule: from its start the zone heats to the target temperature.
 */
public class ScheduleEvent extends ScheduleEntry {

    public ScheduleEvent(String time24hr, float targetTemperature) {
        super(time24hr);
        // The target is stored as the heat setpoint; getHeatTemperature returns the same value.
        setHeatTemperature(targetTemperature);
    }

    public float getTargetTemperature() {
        return getHeatTemperature();
    }
}
