/*
 * Turns SDK sensor nodes into ContactSensor and MotionSensor values, and fetches a sensor's events
 * from EventsController into the BinarySensorModel cache. Each fetch goes through
 * getEventsForDevice, which picks the first-page or later-page save path and then hands the raw
 * response to a callback supplied by the caller. The motion and contact entry points end by
 * posting a DeviceStatusEvent on the event bus, and failed requests post one with isOK false.
 * Contact sensors can chain further requests, stepping back a day at a time and finally over a
 * 60-day window, to learn whether the contact has been open since an earlier day.
 */
package uk.co.lantenex.hive.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.lantenex.hive.eventbus.core.DeviceStatusEvent;
import uk.co.lantenex.hive.eventbus.events.EventBusHelper;
import uk.co.lantenex.hive.ui.eventlog.DayEventLog;
import uk.co.lantenex.hive.ui.eventlog.DeviceEvent;
import uk.co.lantenex.hive.ui.eventlog.EventDateUtil;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ContactSensorController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.MotionSensorController;
import uk.co.lantenex.hive.v6sdk.objects.Events;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Device features concerning contact and motion sensors
 */
public class BinarySensorsDeviceFeatures {
    /**
     * Find all contact sensors
     *
     * @return list of ContactSensor objects
     */
    public ArrayList<ContactSensor> findContactSensors() {
        return this.convertNodesToContactSensors(ContactSensorController.getInstance().findContactSensors());
    }

    /**
     * Convert a list of contact sensor nodes to ContactSensor objects
     *
     * @param sensorNodes list of contact sensor nodes
     * @return list of ContactSensor objects
     */
    private ArrayList<ContactSensor> convertNodesToContactSensors(List<NodeEntity.Node> sensorNodes) {
        ArrayList<ContactSensor> contactSensors = new ArrayList<>(sensorNodes.size());
        for (NodeEntity.Node sensorNode : sensorNodes) {
            // isAlive is the inverse of NodeUtils.isOffline.
            boolean isAlive = !NodeUtils.isOffline(sensorNode);
            // A node counts as open only when its reported state equals "OPEN" exactly; a missing
            // value gives false.
            contactSensors.add(new ContactSensor(sensorNode.getId(), sensorNode.getName(), "OPEN".equals(NodeUtils
                    .getReportedValue(sensorNode, "state")), isAlive));
        }
        return contactSensors;
    }

    /**
     * Find all motion sensors
     *
     * @return list of MotionSensor objects
     */
    public ArrayList<MotionSensor> findMotionSensors() {
        return this.convertNodesToMotionSensors(MotionSensorController.getInstance().findMotionSensors());
    }

    /**
     * Convert a list of motion sensor nodes to MotionSensor objects
     *
     * @param sensorNodes list of motion sensor nodes
     * @return list of MotionSensor objects
     */
    private ArrayList<MotionSensor> convertNodesToMotionSensors(List<NodeEntity.Node> sensorNodes) {
        ArrayList<MotionSensor> motionSensors = new ArrayList<>(sensorNodes.size());
        for (NodeEntity.Node sensorNode : sensorNodes) {
            boolean isAlive = !NodeUtils.isOffline(sensorNode);

            // Only a reported Boolean true counts as motion; null or a value of any other type
            // gives false.
            motionSensors.add(new MotionSensor(sensorNode.getId(), sensorNode.getName(), Boolean.TRUE.equals
                    (NodeUtils.getReportedValue(sensorNode, "motionDetected")), isAlive));
        }
        return motionSensors;
    }

    private void findLastContactSensorEvent(final String nodeId, Date date, int days,
            final ResponseCallback<Events> restCallback) {

        // The window runs from the start of the day that is `days` before date to the end of date,
        // and the request carries no page token.
        long startTime = EventDateUtil.getStartOfDay(EventDateUtil.subtractDays(date, days)).getTime();
        long endTime = EventDateUtil.getEndOfDay(date).getTime();

        ResponseCallback resCallback = new ResponseCallback<Events>(Events.class) {
            @Override
            public void onSuccess(Events events) {
                ArrayList<Events.Event> eventsList = null;
                if (events != null) {
                    eventsList = events.getEvents();
                }
                if (eventsList != null && !eventsList.isEmpty()) {
                    for (Events.Event event : eventsList) {
                        // The first open event met before any close event is saved, through the
                        // first-page path, as the whole log for date. A close event met first ends
                        // the scan with nothing saved.
                        if (EventDateUtil.isOpenEvent(event)) {
                            ArrayList<Events.Event> eventList = new ArrayList<>();
                            eventList.add(event);

                            NodeTypes sources = NodeTypes.getNodeType(NodeUtils.findNodeById(nodeId).getNodeType());
                            BinarySensorModel.getInstance().saveEventsByDay(nodeId, date, eventList, sources);
                            break;
                        }
                        if (EventDateUtil.isCloseEvent(event)) {
                            break;
                        }
                    }
                }
                // Success always reports null to restCallback, whether or not anything was saved;
                // failure posts an error status instead and does not call restCallback.
                restCallback.onSuccess(null);
            }

            @Override
            public void onFailure(String errorCode, String body) {
                DeviceStatusEvent deviceStatusEvent = new DeviceStatusEvent(nodeId);
                deviceStatusEvent.setIsOK(false);
                deviceStatusEvent.setStatusCodeAndBody(new String[]{errorCode, body});
                EventBusHelper.post(deviceStatusEvent);
            }
        };
        EventsController.getInstance().getEvents(nodeId, null, startTime, endTime, resCallback);
    }

    /**
     * Get events for a sensor device
     *
     * @param nodeId      node id
     * @param date        date
     * @param pageToken   page token
     * @param resCallback rest Callback type
     */
    private void getEventsForDevice(final String nodeId, final Date date, final String pageToken,
            final ResponseCallback<Events> resCallback) {
        long startTime = EventDateUtil.getStartOfDay(date).getTime();
        long endTime = EventDateUtil.getEndOfDay(date).getTime();

        // Only a first request, which has no page token, is narrowed; a later page keeps the
        // full-day window.
        if (pageToken == null) {
            // Only get events newer than the ones we already have.
            DeviceEvent mostRecentCachedEvent = BinarySensorModel.getInstance().getMostRecentEventCached(nodeId, date);
            // The request then starts at the cached event's range end; a cached event ending at
            // 14:05 limits it to 14:05 through the end of the day.
            if (mostRecentCachedEvent != null && mostRecentCachedEvent.getRangeEnd() != null) {
                startTime = mostRecentCachedEvent.getRangeEnd().getTime();
            }
        }

        ResponseCallback callback = new ResponseCallback<Events>(Events.class) {
            @Override
            public void onSuccess(Events events) {
                ArrayList<Events.Event> eventsList;
                NodeTypes sources = NodeTypes.getNodeType(NodeUtils.findNodeById(nodeId).getNodeType());
                // A null response or a null event list becomes an empty list, so the save path
                // still runs.
                if (events != null && events.getEvents() != null) {
                    eventsList = events.getEvents();
                } else {
                    eventsList = new ArrayList<>();
                }
                // The first request goes through saveEventsByDay, which puts newer events ahead of
                // the cache; page-token requests go through saveMoreEventsByDay, which appends
                // older ones.
                if (pageToken == null) {
                    BinarySensorModel.getInstance().saveEventsByDay(nodeId, date, eventsList, sources);
                } else {
                    BinarySensorModel.getInstance().saveMoreEventsByDay(nodeId, date, eventsList, sources);
                }
                // The raw response, possibly null, is passed on only after the cache has been
                // updated.
                resCallback.onSuccess(events);
            }

            @Override
            public void onFailure(String errorCode, String body) {
                // Failure posts a status with isOK false, and resCallback's onFailure is not
                // called.
                DeviceStatusEvent deviceStatusEvent = new DeviceStatusEvent(nodeId);
                deviceStatusEvent.setIsOK(false);
                deviceStatusEvent.setStatusCodeAndBody(new String[]{errorCode, body});
                EventBusHelper.post(deviceStatusEvent);
            }
        };
        EventsController.getInstance().getEvents(nodeId, pageToken, startTime, endTime, callback);
    }

    /**
     * Get events for motion sensor
     *
     * @param nodeId    node id
     * @param date      date
     * @param pageToken page token
     */
    public void getMotionSensorEvents(final String nodeId, Date date, final String pageToken) {
        ResponseCallback<Events> resCallback = new ResponseCallback<Events>(Events.class) {

            @Override
            public void onSuccess(final Events events) {
                // Success posts a DeviceStatusEvent for the node after the cache has been updated.
                DeviceStatusEvent deviceStatusEvent = new DeviceStatusEvent(nodeId);
                EventBusHelper.post(deviceStatusEvent);
            }

            // Request failures have already been posted by getEventsForDevice.
            @Override
            public void onFailure(String errorCode, String body) {

            }
        };
        getEventsForDevice(nodeId, date, pageToken, resCallback);
    }

    /**
     * Get events for contact sensor
     *
     * @param nodeId    node id
     * @param date      date
     * @param pageToken page token
     */
    public void getContactSensorEvents(final String nodeId, final Date date, final String pageToken) {
        // Measured from now, not from date.
        final Date sixDaysAgo = EventDateUtil.subtractDays(new Date(), 6);
        ResponseCallback<Events> resCallback = new ResponseCallback<Events>(Events.class) {

            // The callback keeps state and passes itself as this to later requests. mDateBefore
            // tracks the day last fetched, and lastCall records that the 60-day lookback has run.
            Date mDateBefore = date;
            boolean lastCall;

            @Override
            public void onSuccess(Events restEvents) {
                // Stepping back continues only while the latest response holds no open or close
                // event and the lookback has not yet run.
                boolean isIteration = !lastCall && !hasContactSensorValidEvents(restEvents);
                if (isIteration) {
                    mDateBefore = EventDateUtil.getPreviousDay(mDateBefore);
                    // True while mDateBefore is not earlier than sixDaysAgo.
                    boolean sixDaysBegun = !sixDaysAgo.after(mDateBefore);

                    if (sixDaysBegun) {
                        DayEventLog dayLog = BinarySensorModel.getInstance().getDayLogEvents(nodeId, mDateBefore);
                        // A day that is not cached, or whose log is incomplete, is fetched with
                        // this callback handling the reply. A complete cached day stops the walk
                        // and goes straight to the fill step.
                        if (dayLog == null || dayLog.isIncomplete()) {
                            getEventsForDevice(nodeId, mDateBefore, null, this);
                            return;
                        }
                    } else {
                        // Past the six-day window, one 60-day lookback ending on mDateBefore is
                        // made. Its success calls back with null, and the walk ends because
                        // lastCall is set.
                        if (!lastCall) {
                            lastCall = true;
                            findLastContactSensorEvent(nodeId, mDateBefore, 60, this);
                            return;
                        }
                    }
                }
                // If the walk moved back and the newest cached event on mDateBefore is still open,
                // each day from date back to the day after mDateBefore gets a whole-day open log.
                // For example, if getDaysBetween gives 2, date and the day before it are marked.
                if (!mDateBefore.equals(date)) {
                    DeviceEvent mostRecentCachedEvent = BinarySensorModel.getInstance().getMostRecentEventCached(nodeId, mDateBefore);
                    boolean isContactOpen = (mostRecentCachedEvent != null && ((mostRecentCachedEvent.getEndDate() == null)
                            || EventDateUtil.isOpenAllDay(mostRecentCachedEvent)));
                    if (isContactOpen) {
                        int days = EventDateUtil.getDaysBetween(mDateBefore, date);
                        for (int i = 0; i < days; i++) {
                            Date dayDate = EventDateUtil.subtractDays(date, i);
                            BinarySensorModel.getInstance().saveOneDayEventOpen(nodeId, dayDate);
                        }
                    }
                }
                // Posted once the walk ends, whatever it found.
                DeviceStatusEvent deviceStatusEvent = new DeviceStatusEvent(nodeId);
                EventBusHelper.post(deviceStatusEvent);
            }

            @Override
            public void onFailure(String errorCode, String body) {

            }
        };
        getEventsForDevice(nodeId, date, pageToken, resCallback);
    }

    /**
     * True as soon as any event is an open or close event; a null response or a null list gives
     * false.
     */
    private boolean hasContactSensorValidEvents(Events events) {
        boolean validEvent = false;
        if (events != null && events.getEvents() != null) {
            for (Events.Event event : events.getEvents()) {
                if (EventDateUtil.isCloseEvent(event) || EventDateUtil.isOpenEvent(event)) {
                    validEvent = true;
                    break;
                }
            }
        }
        return validEvent;
    }
}
