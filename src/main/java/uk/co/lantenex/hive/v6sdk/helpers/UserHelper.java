package uk.co.lantenex.hive.v6sdk.helpers;

import java.util.Calendar;

import javax.inject.Inject;

import uk.co.lantenex.hive.v6sdk.util.TimeUtils;

/**
 * The user's local time, as the schedules see it.
 */
public class UserHelper {

    @Inject
    public UserHelper() {
    }

    /** @return the minutes since midnight, local time */
    public int getTimeInMinutes() {
        Calendar now = TimeUtils.now();
        // Ranges from 0 to 1439; for example, 14:05 gives 845.
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }
}
