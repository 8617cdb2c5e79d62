package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The sun's events an action can follow and how long before or after them it runs.
 */
public final class SunriseSunsetTypes {

    /**
     * labelRes names the option in the picker; nameRes fills the event into sentences.
     */
    public enum SunEvent {
        SUNRISE(R.string.hive_actions_sunrise_option, R.string.hive_actions_sunrise),
        SUNSET(R.string.hive_actions_sunset_option, R.string.hive_actions_sunset);

        final int labelRes;
        final int nameRes;

        SunEvent(int labelRes, int nameRes) {
            this.labelRes = labelRes;
            this.nameRes = nameRes;
        }

        public String label(StringResolver resolver) {
            return resolver.resolve(labelRes);
        }
    }

    /** A time around the event, in minutes (negative before it). */
    public enum Offset {
        BEFORE_60(-60),
        BEFORE_30(-30),
        AT(0),
        AFTER_30(30),
        AFTER_60(60);

        private final int minutes;

        Offset(int minutes) {
            this.minutes = minutes;
        }

        /** @return "On time", "30 minutes before", "30 minutes after" ... */
        public String label(StringResolver resolver) {
            // Zero has its own string with no number.
            if (minutes == 0) {
                return resolver.resolve(R.string.hive_actions_offset_at);
            }
            // The sign picks the string and the absolute value fills it, so BEFORE_30 gives the
            // "before" string with 30.
            return resolver.resolve(minutes < 0 ? R.string.hive_actions_offset_before : R.string.hive_actions_offset_after,
                    Math.abs(minutes));
        }

        /** @return "At sunset", "30 minutes before sunset" ... */
        public String describe(SunEvent event, StringResolver resolver) {
            String name = resolver.resolve(event.nameRes);
            if (minutes == 0) {
                return resolver.resolve(R.string.hive_actions_sun_at, name);
            }
            // For example, AFTER_60 with SUNRISE gives the "after" sentence with 60 and the
            // sunrise name.
            return resolver.resolve(minutes < 0 ? R.string.hive_actions_sun_before : R.string.hive_actions_sun_after,
                    Math.abs(minutes), name);
        }
    }

    private SunriseSunsetTypes() {
    }
}
