/*
 * Maps a JSON list of camera events, keeping raw strings and second-based timestamps. The getters
 * convert them: the type, subtype and recording state become enums, and times become milliseconds.
 * A value that is not an enum name therefore fails only when its getter is called, not during
 * mapping.
 */
package uk.co.lantenex.hive.v65sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HiveCamEventsJson {

    public enum EventType {
        AUDIO_ALL, MOTION_ALL, MOTION_SMART, MPHOTOS
    }

    public enum SubType {
        SMART_MOTION
    }

    public enum RecordingState {
        STARTING, IN_PROGRESS, COMPLETE
    }

    @Expose
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public static class Event {

        @Expose
        private String eventId;

        @Expose
        private String cameraId;

        @Expose
        private String name;

        @Expose
        private String eventType;

        @Expose
        private String eventSubType;

        @Expose
        private String recordingState;

        @Expose
        private Long startTimestamp;

        @Expose
        private Long endTimestamp;


        public String getEventId() {
            return eventId;
        }

        public String getCameraId() {
            return cameraId;

        }

        public String getName() {
            return name;
        }

        public EventType getEventType() {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when eventType is absent.
            return EventType.valueOf(eventType);
        }

        public long getStartTimeMillis() {
            // Seconds to milliseconds, for example 1500 becomes 1500000; unboxing throws if
            // startTimestamp is missing.
            return startTimestamp * 1000L;
        }

        public long getEndTimeMillis() {
            // Returns 0 when no end time was sent, instead of failing like getStartTimeMillis.
            return endTimestamp != null ? endTimestamp * 1000L : 0L;
        }

        public long getEventDurationMillis() {
            long duration = 0;

            // Either end missing gives 0; for example start 100 and end 160 give 60 seconds, which
            // is returned as 60000 ms.
            if (endTimestamp != null && startTimestamp != null) {

                duration = endTimestamp - startTimestamp;

            }

            return duration * 1000L;
        }

        public SubType getEventSubType() {
            // Unlike the other enum getters, this one returns null rather than throwing when the
            // field is absent.
            return eventSubType != null ? SubType.valueOf(eventSubType) : null;
        }

        public RecordingState getRecordingState() {
            return RecordingState.valueOf(recordingState);
        }
    }
}
