package uk.co.lantenex.hive.v6sdk.features;

import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;

/**
 * The holiday mode of the user's heating zones.
 */
public interface HolidayModeFeatures {

    HolidayMode getHolidayMode(String heatingNodeId);
}
