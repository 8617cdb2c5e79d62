package uk.co.lantenex.hive.hiveactions.data;

import java.util.Calendar;
import java.util.TimeZone;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.GeolocationSettingsData;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.utils.TimeFormatter;

/**
 * The next sunrise and sunset at the home, worked out from the home's location (the one geolocation keeps) with
 * the usual sunrise equation. Without a known home location there are no times to give.
 */
public class SunTimes {

    /**
     * 90°50', the standard zenith for sunrise and sunset: the sun's upper edge on the horizon,
     * allowing for refraction.
     */
    private static final double ZENITH = 90.833;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Inject
    public SunTimes() {
    }

    public boolean isAvailable() {
        GeolocationSettingsData home = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        // Needs a home location with latitude within ±90 and longitude within ±180; any other
        // value means no times.
        return home != null && Math.abs(home.getLatitude()) <= 90 && Math.abs(home.getLongitude()) <= 180;
    }

    /** @return the time of the next sunrise in the user's time format, or null when it cannot be known */
    public String nextSunrise() {
        return format(next(true, System.currentTimeMillis()));
    }

    /** @return the time of the next sunset in the user's time format, or null when it cannot be known */
    public String nextSunset() {
        return format(next(false, System.currentTimeMillis()));
    }

    private static String format(Long time) {
        if (time == null) {
            return null;
        }
        // Shown in the device's own time zone, although the times are worked out in UTC.
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(time);
        return TimeFormatter.formatTime(local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE));
    }

    /** @return the next sunrise (or sunset) after now in epoch milliseconds, null without a location or sun */
    Long next(boolean sunrise, long now) {
        if (!isAvailable()) {
            return null;
        }
        GeolocationSettingsData home = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        // In UTC because utcHours gives hours after UTC midnight of the UTC day of the year.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(now);
        // Today's event may already have passed, so tomorrow's is tried too. This gives null when
        // the sun does not cross on either day.
        for (int days = 0; days < 2; days++) {
            Double hours = utcHours(day.get(Calendar.DAY_OF_YEAR), home.getLatitude(), home.getLongitude(), sunrise);
            if (hours != null) {
                Calendar midnight = (Calendar) day.clone();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                // For example, 6.5 hours is UTC midnight plus 23,400,000 ms.
                long time = midnight.getTimeInMillis() + (long) (hours * 60 * 60 * 1000);
                if (time > now) {
                    return time;
                }
            }
            // A UTC day is always 24 hours long, so adding a fixed day lands on the next date.
            day.setTimeInMillis(day.getTimeInMillis() + DAY_MILLIS);
        }
        return null;
    }

    /** @return the hour (UTC) of the sunrise or sunset on the day of the year, null if the sun does not cross */
    static Double utcHours(int dayOfYear, double latitude, double longitude, boolean sunrise) {
        double longitudeHours = longitude / 15;
        // Approximate time of the event in days, using 06:00 or 18:00 local solar time as the
        // first guess.
        double t = dayOfYear + ((sunrise ? 6 : 18) - longitudeHours) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalise(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly)
                + 282.634, 360);
        double rightAscension = normalise(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))),
                360);
        // atan only returns -90..90 degrees, so this moves the right ascension into the same
        // 90-degree quadrant as the true longitude.
        rightAscension += Math.floor(trueLongitude / 90) * 90 - Math.floor(rightAscension / 90) * 90;
        rightAscension /= 15;
        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (Math.cos(Math.toRadians(ZENITH)) - sinDeclination * sin(latitude))
                / (cosDeclination * Math.cos(Math.toRadians(latitude)));
        // Outside -1..1 the sun stays above or below the horizon all day, so there is no sunrise
        // or sunset.
        if (cosHourAngle > 1 || cosHourAngle < -1) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        hourAngle = (sunrise ? 360 - hourAngle : hourAngle) / 15;
        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        return normalise(localMeanTime - longitudeHours, 24);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /**
     * Java's % keeps the sign of the value, so negatives are moved into range. For example, -1.5
     * with range 24 gives 22.5.
     */
    private static double normalise(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
