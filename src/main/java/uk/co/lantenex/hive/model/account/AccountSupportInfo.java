package uk.co.lantenex.hive.model.account;

/**
 * What the support screens need of the signed-in account: the home's time zone, to show times in it.
 */
public class AccountSupportInfo {

    /**
     * Both inner views return this same id.
     */
    private final String timeZoneId;

    public AccountSupportInfo(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * A new inner view on each call, reading the outer id.
     */
    public TimeZone getTimeZone() {
        return new TimeZone();
    }

    public Location getLocation() {
        return new Location();
    }

    /** The home's time zone. */
    public class TimeZone {

        /** @return the IANA id, e.g. "Europe/London" */
        public String getId() {
            return timeZoneId;
        }
    }

    /** Where the home is. */
    public class Location {

        public String getTimeZoneId() {
            return timeZoneId;
        }
    }
}
