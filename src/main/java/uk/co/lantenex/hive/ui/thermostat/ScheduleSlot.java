package uk.co.lantenex.hive.ui.thermostat;

/**
 * A slot of the heating schedule as the heating screen shows it: when it starts and the temperature it sets.
 */
public class ScheduleSlot {

    private final String dayText;
    private final String timeText;
    private final float temperature;

    /**
     * Immutable: all three values are fixed at construction and returned exactly as given, with no
     * parsing or formatting.
     */
    public ScheduleSlot(String dayText, String timeText, float temperature) {
        this.dayText = dayText;
        this.timeText = timeText;
        this.temperature = temperature;
    }

    public String getDayText() {
        return dayText;
    }

    public String getTimeText() {
        return timeText;
    }

    public float getTemperature() {
        return temperature;
    }
}
