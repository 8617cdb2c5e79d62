package uk.co.lantenex.hive.camera.whitelabel.timeline;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.camera.whitelabel.data.model.TimelineEntry;

/**
 * The rows of the timeline and the one whose recording plays.
 */
public class TimelineItems {

    public interface Listener {

        /** A row was tapped: its recording is to play. */
        void onEntryClick(TimelineEntry entry);

        /** The menu of a row was tapped. */
        void onEventClick(TimelineEventItem event);
    }

    /**
     * Rows are ordered newest first, so a row above holds a later recording.
     */
    private final List<TimelineEventItem> items = new ArrayList<>();
    /**
     * The mark is an event id rather than a position, so it survives rows being replaced, paged in
     * or removed.
     */
    private String selectedEventId;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener getListener() {
        return listener;
    }

    /**
     * The mark is kept, so the playing recording is highlighted again if its row comes back.
     */
    public void setItems(List<TimelineEventItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /** Removes the rows; the recording playing stays marked. */
    public void clear() {
        items.clear();
    }

    /** Removes the rows and the mark (another day is shown). */
    public void reset() {
        items.clear();
        selectedEventId = null;
    }

    public void removeEvent(String eventId) {
        // The loop walks backwards so a removal does not skip the next row. Every row with the id
        // goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getEventId().equals(eventId)) {
                items.remove(i);
            }
        }
    }

    /**
     * Marks the row of the entry's event (none for null).
     *
     * @return its position, or -1 when it is not shown
     */
    public int selectEntry(TimelineEntry entry) {
        // A null entry removes the mark.
        selectedEventId = entry != null ? entry.event.id : null;
        return positionOf(selectedEventId);
    }

    int size() {
        return items.size();
    }

    TimelineEventItem get(int position) {
        return items.get(position);
    }

    boolean isSelected(int position) {
        // This is false for every row while nothing is marked. Each row needs a non-null id.
        return items.get(position).getEventId().equals(selectedEventId);
    }

    /**
     * @return the entry of the row at the position: rows above are later recordings, rows below earlier ones
     */
    TimelineEntry entryAt(int position) {
        // With 3 rows, position 0 gives true and false, and position 2 gives false and true: a row
        // below exists, and a row above exists.
        return new TimelineEntry(items.get(position).getEvent(), position < items.size() - 1, position > 0);
    }

    /**
     * Returns the first row with the id.
     */
    private int positionOf(String eventId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getEventId().equals(eventId)) {
                return i;
            }
        }
        return -1;
    }
}
