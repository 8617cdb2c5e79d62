/*
 * Holds a then-step's duration as whole minutes and turns it into display text. Zero is the
 * until-changed case, whole hours read as one hour or N hours, and anything else reads as N
 * minutes. Blocks compare by minutes alone, so a new ThenBlock(60) equals the 60 entry built by
 * of(30, 60, ...).
 */
package uk.co.lantenex.hive.hiveactions.then;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * How long a then-step holds its setting, in minutes; none (0) holds it until something else changes it.
 */
public final class ThenBlock {

    private static final int MINUTES_PER_HOUR = 60;

    private final int minutes;

    public ThenBlock(int minutes) {
        this.minutes = minutes;
    }

    public static List<ThenBlock> of(int... minutes) {
        List<ThenBlock> blocks = new ArrayList<>();
        for (int value : minutes) {
            blocks.add(new ThenBlock(value));
        }
        return blocks;
    }

    public int getMinutes() {
        return minutes;
    }

    /** @return "Until changed", "For 30 minutes", "For 1 hour", "For 2 hours" ... */
    public String describe(StringResolver resolver) {
        if (minutes == 0) {
            return resolver.resolve(R.string.hive_actions_duration_until_changed);
        }
        // Worked examples: 90 leaves 30 over an hour, so it reads as 90 minutes. 60 gives hours 1
        // and the singular string. 120 gives hours 2, which is passed into the plural string.
        if (minutes % MINUTES_PER_HOUR != 0) {
            return resolver.resolve(R.string.hive_actions_duration_minutes, minutes);
        }
        int hours = minutes / MINUTES_PER_HOUR;
        return hours == 1 ? resolver.resolve(R.string.hive_actions_duration_hour)
                : resolver.resolve(R.string.hive_actions_duration_hours, hours);
    }

    public String getDescription(StringResolver resolver) {
        return describe(resolver);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThenBlock && ((ThenBlock) o).minutes == minutes;
    }

    @Override
    public int hashCode() {
        return minutes;
    }
}
