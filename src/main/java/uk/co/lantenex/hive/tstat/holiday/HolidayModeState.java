/*
 * Holds one holiday-mode setting as an immutable value. Times are kept as epoch milliseconds and
 * turned into a ZonedDateTime in the device's default zone only when read. Each with… method and
 * activated return a new copy with one group of fields replaced, so callers change the state by
 * reassigning the result. A null fan mode is reported by getFanMode as an empty Optional.
 */
package uk.co.lantenex.hive.tstat.holiday;

import com.annimon.stream.Optional;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import uk.co.lantenex.hive.tstat.FanMode;

/**
 * The holiday mode of a heat/cool thermostat: whether it is set, when the user leaves and comes back, the
 * temperatures kept meanwhile and how the fan runs (when the thermostat has one).
 */
public class HolidayModeState {

    /**
     * Exposed only in inverted form through isInactive.
     */
    private final boolean active;
    /**
     * Epoch milliseconds; getDeparture converts them on each call, so the same value reads as a
     * different wall-clock time if the device zone changes.
     */
    private final long departure;
    private final long returnTime;
    private final float heatTemperature;
    private final float coolTemperature;
    /**
     * May be null, for a thermostat without a fan.
     */
    private final FanMode fanMode;

    public HolidayModeState(boolean active, long departure, long returnTime, float heatTemperature,
                            float coolTemperature, FanMode fanMode) {
        this.active = active;
        this.departure = departure;
        this.returnTime = returnTime;
        this.heatTemperature = heatTemperature;
        this.coolTemperature = coolTemperature;
        this.fanMode = fanMode;
    }

    public boolean isInactive() {
        return !active;
    }

    public ZonedDateTime getDeparture() {
        // Uses the zone in force at the moment of the call; for example, 0 read in UTC gives
        // 1970-01-01T00:00Z.
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(departure), ZoneId.systemDefault());
    }

    public ZonedDateTime getReturn() {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(returnTime), ZoneId.systemDefault());
    }

    public long getDepartureMillis() {
        return departure;
    }

    public long getReturnMillis() {
        return returnTime;
    }

    public float getHeatTemperature() {
        return heatTemperature;
    }

    public float getCoolTemperature() {
        return coolTemperature;
    }

    public Optional<FanMode> getFanMode() {
        return Optional.ofNullable(fanMode);
    }

    /**
     * Replaces both times together; no ordering between departure and return is checked here.
     */
    public HolidayModeState withTimes(long departure, long returnTime) {
        return new HolidayModeState(active, departure, returnTime, heatTemperature, coolTemperature, fanMode);
    }

    public HolidayModeState withTemperatures(float heatTemperature, float coolTemperature) {
        return new HolidayModeState(active, departure, returnTime, heatTemperature, coolTemperature, fanMode);
    }

    public HolidayModeState withFanMode(FanMode fanMode) {
        return new HolidayModeState(active, departure, returnTime, heatTemperature, coolTemperature, fanMode);
    }

    /**
     * Copies every other field, so passing false gives a switched-off copy with the same times and
     * temperatures.
     */
    public HolidayModeState activated(boolean active) {
        return new HolidayModeState(active, departure, returnTime, heatTemperature, coolTemperature, fanMode);
    }
}
