/*
 * Finds and edits positions and times in a weekly schedule held as one list of entries per day.
 * Lookups return a ScheduleIndex, a day key plus a position, and step forward one day at a time
 * through DayOfWeekUtils.offsetDay, skipping empty days. The add and edit methods work on copy(),
 * sort the affected day, and move neighbouring entries in steps of 15 so their times stay apart.
 * They pass the copy to ScheduleEditHandler.scheduleOK only when force is set or nothing had to
 * move, and otherwise return a ScheduleAdjustment describing the change.
 * shiftAllHeatingScheduleItems moves every unpinned heating entry by an offset, limited by pinned
 * neighbours and the bounds of the day.
 */
package uk.co.lantenex.hive.model;

import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.errors.ErrorMessages;
import uk.co.lantenex.hive.ui.base.ScheduleAdjustment;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleDefaults;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public final class ScheduleHelper {

    /**
     * getDefaultAddTime compares this hour against ScheduleEntry.getHours(), and the default it
     * returns starts from this hour.
     */
    private static final int DEFAULT_MIDDAY_SLOT = 12;


    /**
     * Has only static members, so it is never instantiated.
     */
    private ScheduleHelper() {}

    public static ScheduleIndex getCurrentScheduleItem(WeeklySchedule schedule) {
        return ScheduleDefaults.getCurrentIndex(schedule);
    }

    /**
     * Returns the entry in effect at the given day and time. When the day has no slot for that
     * time, the result is the last position of the previous day's list, size() - 1.
     */
    private static ScheduleIndex getScheduleItemAtTime(WeeklySchedule schedule, ScheduleDayAndTime dayAndTime) {
        String day = dayAndTime.getDay();
        String previousDay = DayOfWeekUtils.offsetDay(day, -1);
        List<ScheduleEntry> previousDaySchedule = schedule.get(previousDay);

        int time = TimeFormatter.parseTime(dayAndTime.getTime());

        int indexOfTimeSlot = getIndexOfTimeInDay(schedule, day, time);
        if (indexOfTimeSlot < 0) {
            return new ScheduleIndex(previousDay, previousDaySchedule.size() - 1);
        }
        return new ScheduleIndex(day, indexOfTimeSlot);
    }

    /**
     * Finds the slot at the time, then takes one step forward. An index of -1 on a non-empty day
     * becomes 0 in getNextScheduleItem, which is the day's first entry.
     */
    private static ScheduleIndex getNextScheduleItemFromDayAndTime(WeeklySchedule schedule, String day, String time) {
        int timeInt = TimeFormatter.parseTime(time);
        int indexOfTimeSlot = getIndexOfTimeInDay(schedule, day, timeInt);

        return getNextScheduleItem(schedule, new ScheduleIndex(day, indexOfTimeSlot));
    }

    private static int getIndexOfTimeInDay(WeeklySchedule schedule, String day, int time) {
        return ScheduleDefaults.findIndexAtTime(schedule, day, time);
    }

    /**
     * Returns the end time for a new slot starting at time, which is the start of the entry that
     * follows it. For entries at 360, 540 and 1020 with time 600, the loop passes 540 and stops at
     * 1020. For time 1100 the next item is the next day's first entry, say 360. That is below
     * 1100, so the result is 1115.
     */
    public static int getAddSlotEndTime(WeeklySchedule schedule, String day, int time) {
        int endTime = -1;
        // With no schedule data, the result is time + 15, returned before the 1440 cap below is
        // applied.
        if (!schedule.hasData()) {
            return time + 15;
        }
        List<ScheduleEntry> scheduleList = schedule.get(day);
        if (scheduleList.size() == 0) {
            endTime = ((ScheduleEntry) schedule.get(getNextNonEmptyDay(schedule, day)).get(0)).getTime();
        }
        else if (scheduleList.size() == 1) {
            if (time < scheduleList.get(0).getTime()) {
                endTime = scheduleList.get(0).getTime();
            } else {
                endTime = ((ScheduleEntry) schedule.get(getNextNonEmptyDay(schedule, day)).get(0)).getTime();
            }
        }
        else {
            // A time before the first entry, or equal to any entry's time, never meets both
            // conditions, so endTime stays -1 and the fallback below applies.
            for (int i = 0; i < scheduleList.size(); i++) {
                if (time > scheduleList.get(i).getTime()) {
                    if (i == scheduleList.size() - 1) {
                        ScheduleIndex nextItem = getNextScheduleItem(schedule, new ScheduleIndex(day, i));
                        endTime = ((ScheduleEntry) schedule.get(nextItem.getDay()).get(nextItem.getIndex())).getTime();
                    }
                    else {
                        int nextTime = scheduleList.get(i + 1).getTime();
                        if (nextTime > time) {
                            endTime = nextTime;
                            break;
                        }
                    }
                }
            }
        }
        // Covers an unset end and an end that wrapped into an earlier time on another day. For
        // example, time 1430 gives 1445, which is capped to 1440.
        if (endTime == -1 || endTime < time) {
            endTime = time + 15;
            if (endTime > 1440) {
                endTime = 1440;
            }

        }

        return endTime;
    }

    /**
     * Checks at most one full cycle of days, starting after day, and returns the first day whose
     * list is non-null and non-empty.
     */
    private static String getNextNonEmptyDay(WeeklySchedule schedule, String day) {
        String nextDay = day;
        do {
            nextDay = DayOfWeekUtils.offsetDay(nextDay, 1);
            if (schedule.get(nextDay) != null && schedule.get(nextDay).size() > 0) {
                return nextDay;
            }
        } while (!nextDay.equals(day));
        // No other day has any items, fall back to the given day
        return day;
    }

    /**
     * Moves to index + 1 within the day. From the last entry, or from an empty day, it moves to
     * index 0 of the next non-empty day; for example, the last entry of Monday with Tuesday empty
     * gives (Wednesday, 0). If every other day is empty, the loop stops on returning to the start
     * day and gives index 0 of that day.
     */
    public static ScheduleIndex getNextScheduleItem(WeeklySchedule schedule, ScheduleIndex slot) {
        List<ScheduleEntry> currentDaySchedule = schedule.get(slot.getDay());

        if (currentDaySchedule.size() == 0 || slot.getIndex() == currentDaySchedule.size() - 1) {
            // The last item of the day, need to move to the next day
            String nextDay = DayOfWeekUtils.offsetDay(slot.getDay(), 1);

            while (schedule.get(nextDay) == null || schedule.get(nextDay).size() <= 0) {
                nextDay = DayOfWeekUtils.offsetDay(nextDay, 1);
                if (nextDay.equals(slot.getDay())) {
                    // we're back where we started, couldn't find anything
                    break;
                }
            }
            return new ScheduleIndex(nextDay, 0);
        }

        return new ScheduleIndex(slot.getDay(), slot.getIndex() + 1);
    }

    /**
     * Takes two steps forward from the current entry.
     */
    public static ScheduleIndex getNextToNextScheduleItem(WeeklySchedule schedule) {
        return getNextScheduleItem(schedule, getNextScheduleItem(schedule, getCurrentScheduleItem(schedule)));
    }

    /**
     * Returns an hour, not a time. It is 12 unless an entry already falls in hour 12, in which
     * case it is the first hour after 12 not taken by the entries that follow. With hours 6, 12,
     * 13 and 15: 13 raises nextFreeHour to 14, and 15 is above 14, so the result is 14. With hours
     * 6 and 8 the result stays 12.
     */
    public static int getDefaultAddTime(WeeklySchedule schedule, String day) {
        List<ScheduleEntry> scheduleList = schedule.get(day);
        int defaultTime = DEFAULT_MIDDAY_SLOT;
        int nextFreeHour = DEFAULT_MIDDAY_SLOT + 1;
        boolean haveDayBreak = false;
        for (int i = 0; i < scheduleList.size(); i++) {
            ScheduleEntry scheduleEntry = scheduleList.get(i);
            if (scheduleEntry.getHours() == DEFAULT_MIDDAY_SLOT) {
                haveDayBreak = true;
            } else if (haveDayBreak) {
                if (scheduleEntry.getHours() > nextFreeHour) {
                    defaultTime = nextFreeHour;
                    break;
                }
                nextFreeHour++;
                if (i == scheduleList.size() - 1) {
                    defaultTime = nextFreeHour;
                }
            }
        }
        // Covers hour 12 being taken with nothing after it that decided the result. For example,
        // hours 6 and 12 give 13.
        if (haveDayBreak && defaultTime == DEFAULT_MIDDAY_SLOT) {
            defaultTime = nextFreeHour;
        }
        return defaultTime;
    }

    public static ScheduleIndex getNextScheduleItem(WeeklySchedule schedule) {
        return getNextScheduleItem(schedule, getCurrentScheduleItem(schedule));
    }

    /**
     * Inserts newItem into the day's list on a copy of the schedule. With no entry at
     * originalTime, the item is appended and no adjustment is reported. Otherwise it takes the
     * matching entry's position, and clashing times are separated by ensureAllItemsUnique. The
     * method returns null when the inserted item keeps originalTime.
     */
    public static ScheduleAdjustment addScheduleItem(WeeklySchedule originalSchedule, int originalTime, String day, boolean force, ScheduleEditHandler handler,
                                                     ScheduleEntry newItem) {
        // All edits go to the object returned by copy(), and that object is what scheduleOK
        // receives.
        WeeklySchedule schedule = originalSchedule.copy();
        List<ScheduleEntry> scheduleList = schedule.get(day);
        // Sorting makes the position found below and the neighbour checks in ensureAllItemsUnique
        // refer to times in order.
        Collections.sort(scheduleList);
        int position = -1;
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i).getTime() == originalTime) {
                position = i;
                break;
            }
        }
        ScheduleAdjustment timeAdjustment = null;
        if (position == -1) {
            scheduleList.add(newItem);
        } else {
            int adjustedTime;
            // When the end of the day is crowded, the item moves 15 earlier and clashes are pushed
            // toward the start of the day; otherwise they are pushed toward the end.
            if (ContextualTipManager.isCrowdedAtEnd(newItem.getTime(), position, scheduleList.size())) {
                newItem.setTime(newItem.getTime() - 15);
                scheduleList.add(position, newItem);
                adjustedTime = ensureAllItemsUnique(scheduleList, position, false);
            } else {
                scheduleList.add(position, newItem);
                adjustedTime = ensureAllItemsUnique(scheduleList, position, true);
            }
            if (adjustedTime != originalTime) {
                timeAdjustment = new ScheduleAdjustment(adjustedTime, 0,
                        "Start time adjusted to " + TimeFormatter.formatTime(adjustedTime) + " to allow space for other time slots");
            }
        }

        // Without force, a schedule that needed adjusting is not passed on, and the caller gets
        // the adjustment to confirm.
        if (force || timeAdjustment == null) {
            handler.scheduleOK(schedule);
        }
        return timeAdjustment;
    }

    /**
     * Sets the entry at index to newStartTime and makes the next entry, on this day or the first
     * of the next day, start at newEndTime. It then moves earlier and later entries so times stay
     * in order. A conflict found in the checks below returns early, which skips scheduleOK even
     * when force is set.
     */
    public static ScheduleAdjustment editScheduleItem(WeeklySchedule originalSchedule, int newStartTime, int newEndTime, String day, int index, boolean force, ScheduleEditHandler handler) {
        WeeklySchedule schedule = originalSchedule.copy();
        List<ScheduleEntry> schedules = schedule.get(day);
        Collections.sort(schedules);
        ScheduleEntry editedItem = schedules.get(index);
        editedItem.setTime(newStartTime);

        // The handler gets the edited entry object itself, so its time can still change if the
        // earlier entries are respaced below.
        handler.updateEditedScheduleItem(editedItem);

        boolean currentItemWasAdjusted = false;
        boolean followingItemTimesWereAdjusted = false;

        // Respaces positions 0 to index at 0, 15, 30 and so on. With index 2, the edited item ends
        // up at 30.
        if (index > 0 && ContextualTipManager.isCrowdedBefore(editedItem.getTime(), index)) {
            // We need to start adjusting entries earlier in the day
            int adjustedTime = 0;
            for (int i = 0; i <= index; i++) {
                schedules.get(i).setTime(adjustedTime);
                adjustedTime += 15;
                currentItemWasAdjusted = true;
            }
        } else if (index > 0) {
            updatePastScheduleItemIfNeeded(newStartTime, index, schedules);
        }

        // Records the edited item's time after any respacing of earlier entries.
        int newCurrentTime = editedItem.getTime();

        int newTimeOfNextAdjustedItem = newEndTime;
        if (index < schedules.size() - 1) {
            ScheduleEntry nextItem = schedules.get(index + 1);
            nextItem.setTime(newEndTime);

            if (ContextualTipManager.isCrowdedAtEnd(nextItem.getTime(), index + 1, schedules.size())) {
                // we need to start pushing back the temperatures to the end of the day
                int adjustedTime = 1425;
                for (int i = schedules.size() - 1; i >= index + 1; i--) {
                    schedules.get(i).setTime(adjustedTime);
                    adjustedTime += -15;
                    followingItemTimesWereAdjusted = true;
                }
            }

            else {
                updateFutureScheduleItemIfNeeded(newEndTime, index + 1, schedules);
            }
            newTimeOfNextAdjustedItem = nextItem.getTime();
        }
        ScheduleAdjustment adjustment = null;
        // When the edited item is the last of the day, its end lands on the next day's first
        // entry, which is set to newEndTime.
        if (updateNextDayScheduleItemsIfNeeded(index, schedules, day, newEndTime, schedule)) {
            newTimeOfNextAdjustedItem = newEndTime;
        }

        // now check validity of the time slot
        if (currentItemWasAdjusted) {
            if (newCurrentTime >= newTimeOfNextAdjustedItem) {
                return new ScheduleAdjustment(editedItem.getTime(), newCurrentTime + 15, HiveApplication.getAppContext().getString(R.string.schedule_xxx_times_adjusted));
            }
        } else if (followingItemTimesWereAdjusted) {
            if (newCurrentTime >= newTimeOfNextAdjustedItem) {
                return new ScheduleAdjustment(newTimeOfNextAdjustedItem - 15, newTimeOfNextAdjustedItem, HiveApplication.getAppContext().getString(R.string.schedule_yyy_times_adjusted));
            }
        } else if (newStartTime >= newEndTime && schedules.size() - 1 != index) // the start must come before the end unless this is the last item of the day
        {
            return new ScheduleAdjustment(newStartTime, newEndTime, ErrorMessages.getInstance().getMessage(R.string.error_incorrect_start_time));
        }

        // Holds the edited item's time after all the moves above; a difference from newStartTime
        // means the start moved.
        int oldEditedItemTime = editedItem.getTime();
        String startTimeMessage = null;
        if (newStartTime != oldEditedItemTime) {
            startTimeMessage = String.format(HiveApplication.getAppContext().getString(R.string.schedule_start_time_adjusted), editedItem.getTime());
        }
        int oldOtherTime = -1;
        String endTimeMessage = null;
        if (index < schedules.size() - 1) {
            ScheduleEntry otherItem = schedules.get(index + 1);
            // A following entry whose time differs from newEndTime means the end moved.
            if (newEndTime != otherItem.getTime()) {
                oldOtherTime = otherItem.getTime();
                endTimeMessage = String.format(HiveApplication.getAppContext().getString(R.string.schedule_end_time_adjusted), otherItem.getTime());
            }
        }
        // Chooses one combined message when both ends moved, or the single message for whichever
        // end moved.
        if (startTimeMessage != null && endTimeMessage != null) {
            adjustment = new ScheduleAdjustment(editedItem.getTime(), oldOtherTime, HiveApplication.getAppContext().getString(R.string.schedule_both_times_adjusted));
        } else if (startTimeMessage != null) {
            adjustment = new ScheduleAdjustment(editedItem.getTime(), newEndTime, startTimeMessage);
        } else if (endTimeMessage != null) {
            adjustment = new ScheduleAdjustment(newStartTime, oldOtherTime, endTimeMessage);
        }

        if (force || adjustment == null) {
            handler.scheduleOK(schedule);
        }
        return adjustment;
    }

    /**
     * Acts only when index is the last position of the day. It looks up the day given by
     * DayOfWeekUtils.wrapIndex of this day's Weekday ordinal, sets that day's first entry to
     * newEndTime and pushes the entries after it. day must match a Weekday constant name when
     * upper-cased, or valueOf throws IllegalArgumentException.
     */
    private static boolean updateNextDayScheduleItemsIfNeeded(int index, List<ScheduleEntry> schedules, String day, int newEndTime, WeeklySchedule schedule) {
        boolean followingItemTimesWereAdjusted = false;

        if (index == schedules.size() - 1) {
            // this is the last entry in the day. If this will affect the first entry on the following day, we need to update this
            Weekday currentDay = Weekday.valueOf(day.toUpperCase());
            int nextIndex = DayOfWeekUtils.wrapIndex(currentDay.ordinal());

            List<ScheduleEntry> nextDaySchedules = schedule.get(Weekday.keyForIndex(nextIndex));

            Collections.sort(nextDaySchedules);

            nextDaySchedules.get(0).setTime(newEndTime);

            updateFutureScheduleItemIfNeeded(newEndTime, 0, nextDaySchedules);
            followingItemTimesWereAdjusted = true;

        }
        return followingItemTimesWereAdjusted;
    }

    /**
     * Walks back from index - 1, moving each entry at or after the boundary to 15 before it, and
     * stops at the first entry already earlier. With newTime 600 and earlier entries 540, 600 and
     * 610: 610 becomes 585, 600 becomes 570, and 540 stops the walk.
     */
    private static void updatePastScheduleItemIfNeeded(int newTime, int index, List<ScheduleEntry> scheduleList) {
        for (int i = index - 1; i >= 0; i--) {
            ScheduleEntry scheduleEntry = scheduleList.get(i);

            if (scheduleEntry.getTime() >= newTime) {
                newTime = newTime - 15;
                scheduleEntry.setTime(newTime);
            } else {
                break;
            }
        }
    }

    /**
     * Walks forward from index + 1, moving each entry at or before the boundary to 15 after it,
     * and stops at the first later entry. With newTime 600 and following entries 590 and 620: 590
     * becomes 615, and 620 stops the walk.
     */
    private static void updateFutureScheduleItemIfNeeded(int newTime, int index, List<ScheduleEntry> scheduleList) {
        int size = scheduleList.size();
        for (int i = index + 1; i < size; i++) {
            ScheduleEntry scheduleEntry = scheduleList.get(i);

            if (scheduleEntry.getTime() <= newTime) {
                newTime = newTime + 15;
                scheduleEntry.setTime(newTime);
            } else {
                break;
            }
        }
    }

    /**
     * Separates only exactly equal neighbouring times and returns the final time at
     * alteredPosition. Going forward, 600, 600, 615 becomes 600, 615, 630. Going backward over the
     * whole list, 585, 600 (inserted), 600 becomes 570, 585, 600, so the inserted item returns
     * 585.
     */
    private static int ensureAllItemsUnique(List<ScheduleEntry> schedules, int alteredPosition, boolean extentIsAtEnd) {
        int newTime;
        if (extentIsAtEnd) {
            for (int i = alteredPosition; i < schedules.size() - 1; i++) {
                int time = schedules.get(i).getTime();
                int nextTime = schedules.get(i + 1).getTime();
                if (nextTime == time) {
                    newTime = nextTime + 15;
                    schedules.get(i + 1).setTime(newTime);
                }
            }
        } else {
            for (int i = schedules.size() - 1; i > 0; i--) {
                int currentTime = schedules.get(i).getTime();
                int previousTime = schedules.get(i - 1).getTime();
                if (previousTime == currentTime) {
                    newTime = previousTime - 15;
                    schedules.get(i - 1).setTime(newTime);
                }
            }
        }

        return schedules.get(alteredPosition).getTime();
    }

    /**
     * Without a day and time, gives the entry after the current one. With a fixed time, gives the
     * entry after the slot at that time; otherwise, the entry in effect at that time.
     */
    public static ScheduleIndex getScheduleItemToDisplay(WeeklySchedule schedule, ScheduleDayAndTime dayAndTime, boolean isTimeFixed) {
        if (dayAndTime == null) {
            return getNextScheduleItem(schedule);
        } else if (isTimeFixed) {
            return getNextScheduleItemFromDayAndTime(schedule, dayAndTime.getDay(), dayAndTime.getTime());
        } else {
            return getScheduleItemAtTime(schedule, dayAndTime);
        }
    }

    /**
     * Holds a day key and a time string as given; the time is only parsed later by
     * TimeFormatter.parseTime.
     */
    public static class ScheduleDayAndTime {

        private final String day;

        private final String time;

        public ScheduleDayAndTime(String day, String time) {
            this.day = day;
            this.time = time;
        }

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * editScheduleItem calls updateEditedScheduleItem before moving any neighbours. scheduleOK
     * receives the edited copy of the schedule once it is accepted.
     */
    public interface ScheduleEditHandler {
        void updateEditedScheduleItem(ScheduleEntry scheduleEntry);

        void scheduleOK(WeeklySchedule newSchedule);
    }

    /**
     * Works on a copy and sorts each day. Entries are shifted in order, so the early limit of each
     * entry sees the already shifted time of the entry before it. Pinned entries never move.
     */
    public static HeatingSchedule shiftAllHeatingScheduleItems(HeatingSchedule originalSchedule, int timeAdjustment) {
        HeatingSchedule schedule = originalSchedule.copy();
        for (Weekday day : Weekday.values()) {
            List<HeatingScheduleEntry> currentDaySchedule = schedule.get(Weekday.keyForIndex(day.ordinal()));
            Collections.sort(currentDaySchedule);

            for (int i = 0; i < currentDaySchedule.size(); i++) {
                HeatingScheduleEntry originalItem = currentDaySchedule.get(i);
                if (originalItem.isPinned()) {
                    continue;
                }

                int finalAdjustment;
                if (timeAdjustment > 0) {
                    // Limit the shift to the room left before the next pinned item or the end of the day
                    int maximumShiftInRange = getMaxLateShiftTimeForItem(i, currentDaySchedule);
                    // Takes the smaller of the requested shift and the room left before the limit.
                    finalAdjustment = (timeAdjustment <= maximumShiftInRange) ? timeAdjustment : maximumShiftInRange;
                }
                else {
                    int maximumShiftInRange = getMaxEarlyShiftTimeForItem(i, currentDaySchedule);
                    // Takes the larger of two negative values, so the entry moves no further back
                    // than its limit.
                    finalAdjustment = (timeAdjustment >= maximumShiftInRange) ? timeAdjustment : maximumShiftInRange;
                }
                originalItem.setTime(originalItem.getTime() + finalAdjustment);
            }
        }
        return schedule;
    }

    /**
     * Counts the entries from index up to the next pinned entry or the end of the day, and
     * reserves 15 for each one. For entries at 600 and 700 followed by a pinned entry at 800, the
     * count is 2 and the result is 800 - 600 - 30 = 170. A lone last entry at 1400 gets 1440 -
     * 1400 - 15 = 25.
     */
    private static int getMaxLateShiftTimeForItem(int index, List<HeatingScheduleEntry> currentDaySchedule) {
        int limitTime = 1440;
        int requiredSpacing = 0;
        for (int j = index; j < currentDaySchedule.size(); j++) {
            requiredSpacing++;
            boolean isLastItemOfDay =  (j + 1) == currentDaySchedule.size();
            if (isLastItemOfDay) {
                break;
            }

            HeatingScheduleEntry adjacentItem = currentDaySchedule.get(j + 1);
            if (adjacentItem.isPinned()) {
                limitTime = adjacentItem.getTime();
                break;
            }
        }
        return limitTime - currentDaySchedule.get(index).getTime() - (requiredSpacing * 15);
    }

    /**
     * The first entry may move back to 0. Any other entry may move back to 15 after the previous
     * entry: with the previous entry at 540 and this one at 600, the result is 540 + 15 - 600 =
     * -45.
     */
    private static int getMaxEarlyShiftTimeForItem(int index, List<HeatingScheduleEntry> currentDaySchedule) {
        boolean isFirstItemOfDay = index == 0;
        HeatingScheduleEntry originalItem = currentDaySchedule.get(index);
        if (isFirstItemOfDay) {
            return 0 - currentDaySchedule.get(index).getTime();
        }

        return currentDaySchedule.get(index - 1).getTime() + 15 - originalItem.getTime();
    }
}
