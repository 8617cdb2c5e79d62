/*
 * Keeps a per-sensor cache of event logs, keyed by node id and then by a day key, and stores it as
 * JSON in SharedPreferences. Network code hands each fetched page of raw events to one of two
 * methods: saveEventsByDay takes the first page, which holds newer events, and saveMoreEventsByDay
 * takes later pages, which hold older ones. Both turn raw events into DeviceEvent intervals, join
 * them onto the matching end of the cached list, store the result and save the whole map each
 * time. Each day's list is kept newest first, so the status queries read index 0 of today's log,
 * and pruning trims the cache to today and the six days before.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.ui.eventlog.DayEventLog;
import uk.co.lantenex.hive.ui.eventlog.DeviceEvent;
import uk.co.lantenex.hive.ui.eventlog.EventDateUtil;
import uk.co.lantenex.hive.v6sdk.objects.Events;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

public class BinarySensorModel {

    private static final String TAG = BinarySensorModel.class.getName();
    /**
     * Used both as the preferences file name and as the key of the single JSON string inside it.
     */
    private static final String SHARED_PREF_NAME = "deviceModel";
    /**
     * Created lazily by getInstance; save and load work on this instance.
     */
    private static BinarySensorModel sInstance;

    private final Gson gson;
    private final SharedPreferences sharedPreferencesInstance;
    /**
     * Maps node id to day key to that day's log. The field is final, so loading and pruning
     * replace its contents in place instead of reassigning it.
     */
    @Expose private final Map<String, Map<String, DayEventLog>> eventLogs;
    /**
     * Date passed to the saveEventsByDay call that last pruned the cache; it stays null until the
     * first such call in this process, and that call forces a prune.
     */
    private Date mToday;

    private BinarySensorModel() {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        sharedPreferencesInstance =
                HiveApplication.getAppContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        eventLogs = new HashMap<>();
    }

    public static BinarySensorModel getInstance() {
        if (sInstance == null) {
            sInstance = new BinarySensorModel();
        }
        return sInstance;
    }

    public void save() {
        // Serialises the singleton, which is this object because the private constructor is only
        // called from getInstance; apply writes to disk asynchronously.
        String json = gson.toJson(sInstance);
        sharedPreferencesInstance.edit().putString(SHARED_PREF_NAME, json).apply();
    }

    public void clearAndResetData() {
        resetData();
    }

    public boolean load() {
        boolean loaded = false;
        // A null default means nothing has been saved yet; false is then returned and the
        // in-memory map stays as it is.
        String jsonData = sharedPreferencesInstance.getString(SHARED_PREF_NAME, null);
        if (jsonData != null) {
            loaded = sInstance.setDataFromJson(jsonData);
        }
        return loaded;
    }

    public boolean setDataFromJson(String jsonData) {
        try {
            // Gson builds a throwaway model from the JSON and only its eventLogs map is copied
            // across, so a parse failure is logged and leaves the current logs untouched.
            BinarySensorModel x = gson.fromJson(jsonData, BinarySensorModel.class);
            setEventLogs(x.getEventLogs());
        } catch (Exception ex) {
            Logger.e(TAG, "Error loading device model");
        }
        return false;
    }

    public void resetData() {
        Logger.e(TAG, "reset data at " + new Date().toString());
        // Clearing and then saving overwrites the stored JSON as well, so a later load cannot
        // bring the old logs back.
        eventLogs.clear();
        save();
    }

    private Map<String, Map<String, DayEventLog>> getEventLogs() {
        return eventLogs;
    }

    private void setEventLogs(Map<String, Map<String, DayEventLog>> eventLogs) {
        // A JSON document without eventLogs gives null here, which keeps the current map;
        // otherwise the contents are replaced wholesale.
        if (eventLogs != null) {
            this.eventLogs.clear();
            this.eventLogs.putAll(eventLogs);
        }
    }

    /**
     * Returns the first event of the node's log for that day, which the merge methods keep as the
     * newest. Returns null when there is no log or the log is empty.
     */
    DeviceEvent getMostRecentEventCached(String nodeId, Date date) {
        List<DeviceEvent> deviceEvents = getDeviceEventsByDate(nodeId, date);
        if (deviceEvents != null && !deviceEvents.isEmpty()) {
            return deviceEvents.get(0);
        }
        return null;
    }

    /**
     * Rebuilds the map so that each node keeps only its logs for today and the six days before. A
     * node with no log in that window is dropped entirely, and a log eight days old is discarded.
     */
    private void removeOldCachedEvents() {
        Map<String, Map<String, DayEventLog>> mapTemp = new HashMap<>();
        for (String key : eventLogs.keySet()) {
            Calendar calendar = EventDateUtil.getTodayCalendar();
            // i counts down from 6 to 0. The first pass checks today, and each later pass first
            // steps the calendar back one day, giving seven days in all.
            for (int i = 6; i >= 0; i--) {
                if (i < 6) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                if (getDayLogEvents(key, calendar.getTime()) != null) {
                    if (mapTemp.get(key) == null) {
                        mapTemp.put(key, new HashMap<String, DayEventLog>());
                    }
                    mapTemp.get(key).put(EventDateUtil.getDateKey(calendar.getTime()),
                            getDayLogEvents(key, calendar.getTime()));
                }
            }
        }
        eventLogs.clear();
        eventLogs.putAll(mapTemp);
    }

    public DayEventLog getDayLogEvents(String nodeId, Date date) {
        Map<String, DayEventLog> eventsByNodeIdMap = eventLogs.get(nodeId);
        // The date is turned into a day key by EventDateUtil, while setDeviceEventsByDate stores
        // under DayEventLog's own key, so the two keys must agree for lookups to hit.
        String datekey = EventDateUtil.getDateKey(date);
        if (eventsByNodeIdMap != null) {
            return eventsByNodeIdMap.get(datekey);
        } else {
            return null;
        }
    }

    private List<DeviceEvent> getDeviceEventsByDate(String nodeId, Date date) {
        List<DeviceEvent> eventsList = null;
        DayEventLog dayLog = getDayLogEvents(nodeId, date);
        if (dayLog != null) {
            eventsList = dayLog.getEvents();
        }
        return eventsList;
    }

    /**
     * Replaces the node's log for that day with a new DayEventLog holding the events and page
     * token. It creates the node's inner map on first use and then saves the whole model.
     */
    private void setDeviceEventsByDate(String nodeId, Date date, List<DeviceEvent> deviceEvents, String pageToken) {
        Map<String, DayEventLog> eventsByDateMap = eventLogs.get(nodeId);
        if (eventsByDateMap == null) {
            eventsByDateMap = new HashMap<>();
        }
        DayEventLog dayLog = new DayEventLog(date, deviceEvents, pageToken);
        eventsByDateMap.put(dayLog.getDateKey(), dayLog);

        // Put back because the inner map may have just been created.
        eventLogs.put(nodeId, eventsByDateMap);
        save();
    }

    /**
     * Stores a one-event log marking the contact as open for the whole day, replacing any earlier
     * log for that day. For today the dates are left null, since the day has not ended; for past
     * days the event runs from start to end of day with zero duration.
     */
    void saveOneDayEventOpen(String nodeId, Date date) {
        List<DeviceEvent> deviceEvents = new ArrayList<>();
        boolean isAfterCurrent = EventDateUtil.isToday(date);
        Date wakeUpTime = EventDateUtil.getStartOfDay(date);
        Date sleepTime = EventDateUtil.getEndOfDay(date);

        DeviceEvent.DeviceEventBuilder eventBuilder = DeviceEvent.DeviceEventBuilder.create(true);
        eventBuilder.setStartDate(isAfterCurrent ? null : wakeUpTime);
        eventBuilder.setEndDate(isAfterCurrent ? null : sleepTime);
        eventBuilder.setRangeStart(isAfterCurrent ? null : wakeUpTime);
        eventBuilder.setRangeEnd(isAfterCurrent ? null : sleepTime);
        eventBuilder.setDuration(0);
        deviceEvents.add(eventBuilder.build());

        setDeviceEventsByDate(nodeId, date, deviceEvents, null);
    }

    /**
     * Convert a list if events into the 'DeviceEvent' list, merge with cache and save in memory.
     *
     * @param nodeId  node Id
     * @param date    date
     * @param events  events list
     * @param sources node type
     */
    public void saveEventsByDay(String nodeId, Date date, ArrayList<Events.Event> events, NodeTypes sources) {
        List<DeviceEvent> deviceEventsNew = buildNewEventList(events, sources);
        // The merge must run before the store because it rewrites deviceEventsNew in place,
        // appending the cached events after the new ones. events must not be null, since its size
        // is read.
        mergeCacheWithNewEvents(getDeviceEventsByDate(nodeId, date), deviceEventsNew);
        // Exactly 1000 events is treated as a full page, so the last event's id becomes the token
        // for fetching the next page; any other count stores null.
        setDeviceEventsByDate(nodeId, date, deviceEventsNew, events.size() == 1000 ? events.get(events.size() - 1)
                .getId() : null);
        // Pruning runs when no date is recorded yet or the recorded date is not today. mToday
        // takes the requested date, so after a call for a past day, pruning runs again on the next
        // call.
        if (mToday == null || !EventDateUtil.isToday(mToday)) {
            mToday = date;
            removeOldCachedEvents();
        }

    }

    /**
     * Generate new DeviceEvent list from events list
     *
     * @param events  events list
     * @param sources node type
     * @return device events list
     */
    private List<DeviceEvent> buildNewEventList(ArrayList<Events.Event> events, NodeTypes sources) {
        List<DeviceEvent> deviceEventsNew = new ArrayList<>();
        // One builder collects events until isComplete reports a finished interval. That interval
        // is added and a fresh builder is seeded with the same event, so an event that closes one
        // interval also opens the next.
        DeviceEvent.DeviceEventBuilder eventBuilderClosed = new DeviceEvent.DeviceEventBuilder(true, sources);
        boolean isOpen;
        for (int i = 0; i < events.size(); i++) {
            final Events.Event event = events.get(i);
            // Only the last event is flagged; setLast passes the flag to the current builder, and
            // a builder started on that event is created with the same flag.
            isOpen = (i == (events.size() - 1));
            eventBuilderClosed.setLast(isOpen).applyEvent(event);
            if (eventBuilderClosed.isComplete()) {
                addEvent(deviceEventsNew, eventBuilderClosed);
                eventBuilderClosed = new DeviceEvent.DeviceEventBuilder(isOpen, sources);
                eventBuilderClosed.applyEvent(event);
            }
            // After the last event, the builder in progress is added even if it is incomplete;
            // addEvent skips it when build returns null.
            if (isOpen) {
                addEvent(deviceEventsNew, eventBuilderClosed);
            }
        }
        return deviceEventsNew;
    }

    /**
     * Merge newly list of events with the cache list first element
     *
     * @param deviceEventsCache cached list
     * @param deviceEventsNew   new list
     */
    public void mergeCacheWithNewEvents(List<DeviceEvent> deviceEventsCache, List<DeviceEvent>
            deviceEventsNew) {
        DeviceEvent.DeviceEventBuilder eventBuilder = null;
        DeviceEvent.DeviceEventBuilder eventBuilderOpen = null;
        // With no cached events there is nothing to merge, and deviceEventsNew is stored
        // unchanged.
        boolean dayClosed = (deviceEventsCache != null && !deviceEventsCache.isEmpty());
        if (!dayClosed) {
            return;
        }
        // With no new events, the newest cached event is copied into a fresh builder; together
        // with the rest of the cache appended below, the cache is carried over into
        // deviceEventsNew.
        if (deviceEventsNew.isEmpty()) {
            eventBuilder = getCurrentEvent(deviceEventsCache.get(0));
            deviceEventsCache.remove(0);
        } else if (isContactSensorOpenedForOneDay(deviceEventsCache)) {
            deviceEventsCache.remove(0);
        } else {
            // Otherwise the oldest new event, last in its list, meets the newest cached event,
            // first in its list. dayClosed is true only when exactly one new event arrived.
            dayClosed = (deviceEventsNew.size() == 1);
            DeviceEvent newEvent = deviceEventsNew.get(deviceEventsNew.size() - 1);
            DeviceEvent oldEvent = deviceEventsCache.get(0);
            int diffTarget = EventDateUtil.getDifference(oldEvent.getRangeEnd(), newEvent.getRangeStart());
            // If the gap is within RANGE_ONE_SECOND, the two become one event running from the
            // cached start to the new end, keeping the cached duration.
            if (diffTarget <= EventDateUtil.RANGE_ONE_SECOND) {
                eventBuilder = DeviceEvent.DeviceEventBuilder.create(dayClosed);
                eventBuilder.setEndDate(newEvent.getEndDate());
                eventBuilder.setRangeEnd(newEvent.getRangeEnd());
                eventBuilder.setStartDate(oldEvent.getStartDate());
                eventBuilder.setRangeStart(oldEvent.getRangeStart());
                eventBuilder.setDuration(oldEvent.getDuration());
            } else {
                eventBuilder = DeviceEvent.DeviceEventBuilder.create(dayClosed);
                eventBuilder.setEndDate(newEvent.getEndDate());
                eventBuilder.setStartDate(newEvent.getStartDate());
                eventBuilder.setRangeEnd(newEvent.getRangeEnd());
                eventBuilder.setRangeStart(newEvent.getRangeStart());
                eventBuilder.setDuration(diffTarget);

                eventBuilderOpen = DeviceEvent.DeviceEventBuilder.create(false);
                eventBuilderOpen.setEndDate(oldEvent.getRangeEnd());
                eventBuilderOpen.setStartDate(oldEvent.getRangeStart());
                eventBuilderOpen.setRangeStart(oldEvent.getRangeStart());
                eventBuilderOpen.setRangeEnd(oldEvent.getRangeEnd());
                eventBuilderOpen.setDuration(oldEvent.getDuration());
            }
            // Both originals are removed before the rebuilt events are appended, so neither is
            // counted twice.
            deviceEventsCache.remove(0);
            deviceEventsNew.remove(deviceEventsNew.size() - 1);
        }
        if (eventBuilder != null) {
            addEvent(deviceEventsNew, eventBuilder);
        }
        if (eventBuilderOpen != null) {
            addEvent(deviceEventsNew, eventBuilderOpen);
        }

        // The rest of the cache, older than anything new, goes last, which keeps the list newest
        // first.
        if (!deviceEventsCache.isEmpty()) {
            deviceEventsNew.addAll(deviceEventsCache);
        }
    }

    /**
     * Copies an event's dates and duration into a builder created with true.
     */
    private DeviceEvent.DeviceEventBuilder getCurrentEvent(DeviceEvent deviceEvent) {
        DeviceEvent.DeviceEventBuilder eventBuilder = DeviceEvent.DeviceEventBuilder.create(true);
        eventBuilder.setStartDate(deviceEvent.getStartDate());
        eventBuilder.setEndDate(deviceEvent.getEndDate());
        eventBuilder.setRangeStart(deviceEvent.getRangeStart());
        eventBuilder.setRangeEnd(deviceEvent.getRangeEnd());
        eventBuilder.setDuration(deviceEvent.getDuration());
        return eventBuilder;
    }

    /**
     * Save more events to existing date in the cache list of events
     *
     * @param nodeId  node Id
     * @param date    date
     * @param events  events list
     * @param sources type
     */
    void saveMoreEventsByDay(String nodeId, Date date, ArrayList<Events.Event> events, NodeTypes sources) {
        // Used for later pages, which hold events older than those cached for the day.
        List<DeviceEvent> deviceEventsNew = buildNewEventList(events, sources);
        List<DeviceEvent> deviceEvents = mergeCacheWithOldEvents(nodeId, date, deviceEventsNew);
        String pageToken = events.size() == 1000 ? events.get(events.size() - 1).getId() : null;

        // getInstance() returns this same object.
        BinarySensorModel.getInstance().setDeviceEventsByDate(nodeId, date, deviceEvents, pageToken);
    }

    /**
     * Merge old list of events by date with the device events of the new list first element
     *
     * @param nodeId          node Id
     * @param date            date
     * @param deviceEventsNew new list
     */
    private List<DeviceEvent> mergeCacheWithOldEvents(String nodeId, Date date, List<DeviceEvent> deviceEventsNew) {
        // A cached list with at least one event must exist for this day whenever the new page is
        // non-empty, since its last element is read. With an empty page, the cached list is
        // returned unchanged, or null if there is none.
        List<DeviceEvent> deviceEventsOld = getDeviceEventsByDate(nodeId, date);

        if (!deviceEventsNew.isEmpty()) {
            DeviceEvent oldEvent = deviceEventsOld.get(deviceEventsOld.size() - 1);
            DeviceEvent newEvent = deviceEventsNew.get(0);

            // Compares the oldest cached event, last in its list, with the newest event of the
            // older page, first in its list, using the gap between the cached range start and the
            // new range end.
            int diffTarget = EventDateUtil.getDifference(oldEvent.getRangeStart(), newEvent.getRangeEnd());
            boolean mergeWithOldEvent = (diffTarget <= EventDateUtil.RANGE_ONE_SECOND);
            // dayClosed is true only when the cached day held a single event.
            boolean dayClosed = deviceEventsOld.size() == 1;
            DeviceEvent.DeviceEventBuilder eventBuilder = null;
            DeviceEvent.DeviceEventBuilder eventOpenBuilder = null;
            // If the gap is within RANGE_ONE_SECOND, the result is one event from the new start to
            // the cached end, carrying the new event's duration.
            if (mergeWithOldEvent) {
                eventBuilder = DeviceEvent.DeviceEventBuilder.create(dayClosed);
                eventBuilder.setEndDate(oldEvent.getEndDate());
                eventBuilder.setRangeEnd(oldEvent.getRangeEnd());
                eventBuilder.setStartDate(newEvent.getStartDate());
                eventBuilder.setRangeStart(newEvent.getRangeStart());
                eventBuilder.setDuration(newEvent.getDuration());
            } else {
                eventBuilder = DeviceEvent.DeviceEventBuilder.create(dayClosed);
                eventBuilder.setStartDate(oldEvent.getStartDate());
                eventBuilder.setEndDate(oldEvent.getEndDate());
                eventBuilder.setRangeStart(oldEvent.getRangeStart());
                eventBuilder.setRangeEnd(oldEvent.getRangeEnd());
                eventBuilder.setDuration(diffTarget);

                eventOpenBuilder = DeviceEvent.DeviceEventBuilder.create(false);
                eventOpenBuilder.setStartDate(newEvent.getRangeEnd());
                eventOpenBuilder.setEndDate(newEvent.getEndDate());
                eventOpenBuilder.setRangeStart(newEvent.getRangeStart());
                eventOpenBuilder.setRangeEnd(newEvent.getRangeEnd());
                eventOpenBuilder.setDuration(newEvent.getDuration());
            }
            // The joined items leave both lists. The rebuilt events and then the rest of the older
            // page go onto the end of the cached list, which is changed in place and returned.
            deviceEventsOld.remove(deviceEventsOld.size() - 1);
            deviceEventsNew.remove(0);
            addEvent(deviceEventsOld, eventBuilder);
            if (eventOpenBuilder != null) {
                addEvent(deviceEventsOld, eventOpenBuilder);
            }
            deviceEventsOld.addAll(deviceEventsNew);
        }

        return deviceEventsOld;
    }

    /**
     * build may return null, and such builders add nothing.
     */
    private void addEvent(List<DeviceEvent> deviceEventsTarget, DeviceEvent.DeviceEventBuilder eventBuilderTarget) {
        DeviceEvent deviceEvent = eventBuilderTarget.build();
        if (deviceEvent != null) {
            deviceEventsTarget.add(deviceEvent);
        }
    }

    /**
     * Motion counts as detected while today's newest event has a range end that is not yet in the
     * past; no event, or no range end, gives false.
     */
    public boolean isMotionDetected(String deviceId) {
        boolean isMotionDetected = false;
        DeviceEvent deviceEvent = getInstance().getMostRecentEventCached(deviceId, EventDateUtil.getCurrentDate());
        if (deviceEvent != null && deviceEvent.getRangeEnd() != null
                && !EventDateUtil.isInPast(deviceEvent.getRangeEnd())) {
            isMotionDetected = true;
        }
        return isMotionDetected;
    }

    /**
     * The contact counts as open when today's newest event has no end date.
     */
    public boolean isContactSensorOpen(String deviceId) {
        boolean isContactSensorOpen = false;
        DeviceEvent deviceEvent = getInstance().getMostRecentEventCached(deviceId, EventDateUtil.getCurrentDate());
        if (deviceEvent != null && deviceEvent.getEndDate() == null) {
            isContactSensorOpen = true;
        }
        return isContactSensorOpen;
    }

    /**
     * Walks from today back six days and stops at the first day whose log has a non-null event. It
     * returns that event's end date, or its range end when the end date is null, and returns null
     * when nothing is found.
     */
    public Date getLastMotionDetectedTime(String deviceId) {
        Date lastMotionDetectedTime = null;
        Calendar calendar = EventDateUtil.getTodayCalendar();
        for (int i = 6; i >= 0; i--) {
            if (i < 6) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
            DayEventLog dayLog = getDayLogEvents(deviceId, calendar.getTime());
            if (dayLog != null) {
                List<DeviceEvent> deviceEvents = dayLog.getEvents();
                for (DeviceEvent deviceEvent : deviceEvents) {
                    if (deviceEvent != null) {
                        lastMotionDetectedTime = deviceEvent.getEndDate() != null ? deviceEvent.getEndDate()
                                : deviceEvent.getRangeEnd();
                        return lastMotionDetectedTime;
                    }
                }
            }
        }
        return lastMotionDetectedTime;
    }

    /**
     * Uses the same seven-day walk but skips days whose log is empty or a single all-day-open
     * event. It returns the first event's end date, or its start date while the event is still
     * open.
     */
    public Date getLastContactEventTime(String deviceId) {
        Date lastContactEventTime = null;
        Calendar calendar = EventDateUtil.getTodayCalendar();
        for (int i = 6; i >= 0; i--) {
            if (i < 6) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
            DayEventLog dayLog = getDayLogEvents(deviceId, calendar.getTime());
            // isContactSensorOpenedForOneDay checks the size before reading an element, so an
            // empty list is handled before the isEmpty check runs.
            if (dayLog != null && !isContactSensorOpenedForOneDay(dayLog.getEvents()) && !dayLog.getEvents().isEmpty()) {
                DeviceEvent event = dayLog.getEvents().get(0);

                lastContactEventTime = event.getEndDate() != null ? event.getEndDate() : event.getStartDate();
                return lastContactEventTime;
            }
        }
        return lastContactEventTime;
    }

    /**
     * True only for a list of exactly one event that either has no range end or is accepted by
     * EventDateUtil.isOpenAllDay.
     */
    private boolean isContactSensorOpenedForOneDay(List<DeviceEvent> deviceEvents) {
        boolean dayOpened = false;
        if (deviceEvents.size() == 1) {
            if ((deviceEvents.get(0).getRangeEnd() == null)) {
                dayOpened = true;
            } else if (EventDateUtil.isOpenAllDay(deviceEvents.get(0))) {
                dayOpened = true;
            }
        }
        return dayOpened;
    }
}
