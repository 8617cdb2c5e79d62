/*
 * Holds Mimic's daily start and end times as the platform's strings and converts them to and from
 * the JSON object kept on the Mimic device, using a hand-written Gson adapter. The times are not
 * parsed here, so equality compares the exact text. The adapter, not the constructor, rejects a
 * schedule that lacks either time.
 */
package uk.co.lantenex.hive.mimic;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * When Mimic switches the lights each day: from its start time ("18:00") to its end time, which may fall on the next
 * day. Kept on the platform's Mimic device as {"startTime": "18:00", "endTime": "23:30"}.
 */
public final class MimicSchedule {

    private final String startTime;
    private final String endTime;

    public MimicSchedule(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MimicSchedule)) {
            return false;
        }
        MimicSchedule that = (MimicSchedule) other;
        // Plain string comparison: "18:00" and "18:00:00" count as different schedules even though
        // they name the same time.
        return startTime.equals(that.startTime) && endTime.equals(that.endTime);
    }

    @Override
    public int hashCode() {
        // Built from the same two strings as equals, so equal schedules always share a hash.
        return startTime.hashCode() * 31 + endTime.hashCode();
    }

    /**
     * Builds a new, stateless adapter on each call.
     */
    public static TypeAdapter<MimicSchedule> typeAdapter(Gson gson) {
        return new TypeAdapter<MimicSchedule>() {
            @Override
            public void write(JsonWriter out, MimicSchedule value) throws IOException {
                // A null schedule is written as JSON null, which read turns back into null.
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                out.name("startTime").value(value.startTime);
                out.name("endTime").value(value.endTime);
                out.endObject();
            }

            @Override
            public MimicSchedule read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String start = null;
                String end = null;
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    if ("startTime".equals(name)) {
                        start = in.nextString();
                    } else if ("endTime".equals(name)) {
                        end = in.nextString();
                    } else {
                        // Unknown keys are skipped, so
                        // {"startTime":"18:00","endTime":"23:30","x":1} still reads as 18:00 to
                        // 23:30.
                        in.skipValue();
                    }
                }
                in.endObject();
                // Both keys must appear. A missing one fails the read with an IOException rather
                // than building a half-filled schedule.
                if (start == null || end == null) {
                    throw new IOException("A Mimic schedule needs startTime and endTime");
                }
                return new MimicSchedule(start, end);
            }
        };
    }
}
