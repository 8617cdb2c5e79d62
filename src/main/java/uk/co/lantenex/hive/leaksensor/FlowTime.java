package uk.co.lantenex.hive.leaksensor;

/**
 * How long water must keep flowing before the leak sensor raises a large-flow alert.
 */
public enum FlowTime {
    /**
     * Durations in seconds: 900, 1200 and 1500.
     */
    MINUTES_15(15 * 60),
    MINUTES_20(20 * 60),
    MINUTES_25(25 * 60);

    private final int durationSeconds;

    FlowTime(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /** @return the duration in seconds, as the sensor holds it */
    public int getDuration() {
        return durationSeconds;
    }

    /** @return the flow time of the given duration, or the shortest one when none matches */
    public static FlowTime fromDuration(int durationSeconds) {
        // Exact match only: 1200 gives MINUTES_20, while 1000 falls through to MINUTES_15.
        for (FlowTime time : values()) {
            if (time.durationSeconds == durationSeconds) {
                return time;
            }
        }
        return MINUTES_15;
    }
}
