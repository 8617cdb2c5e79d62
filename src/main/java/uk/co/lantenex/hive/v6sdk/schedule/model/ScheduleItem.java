package uk.co.lantenex.hive.v6sdk.schedule.model;

/**
 * A slot of a v6 heating schedule as the heating controller builds it.
 */
public class ScheduleItem extends ScheduleEvent {

    public ScheduleItem(String time24hr, float temperature) {
        super(time24hr, temperature);
    }

    /**
     * Another name for the heat setpoint the constructor stored.
     */
    public float getTemperature() {
        return getTargetTemperature();
    }
}
