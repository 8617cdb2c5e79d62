/*
 * Lays out one day as rows: an optional banner at position 0, then the day's header, then the
 * events in the order given, so event i sits at position i plus one or two. setEvents,
 * setShowBanner and setSelected each replace state and redraw every row, while replace and remove
 * find an event by id. Clicks, the overflow menu and the watched state go to the Listener. An
 * event's label falls back to the EventTypeFormatter.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.lantenex.hive.R;

/**
 * The rows of one day of the camera timeline: the cloud storage offer (for users without it), the day's header and
 * the day's events, newest first.
 */
class HiveCamEventsAdapter extends RecyclerView.Adapter<HiveCamEventViewHolder> {

    static final int TYPE_BANNER = 1;
    static final int TYPE_HEADER = 2;
    static final int TYPE_EVENT = 3;

    interface Listener {
        void onEventClicked(HiveCamEvent event);

        void onOverflowClicked(HiveCamEvent event);

        void onLearnMoreClicked();

        boolean isWatched(HiveCamEvent event);
    }

    private final Listener listener;
    private final EventTypeFormatter formatter;
    private List<HiveCamEvent> events = new ArrayList<>();
    /**
     * Time shown in the header row, in timeZone; event rows use the same zone.
     */
    private long day;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean showBanner;
    /**
     * Id of the highlighted event; null highlights none.
     */
    private String selectedId;

    HiveCamEventsAdapter(Listener listener, EventTypeFormatter formatter) {
        this.listener = listener;
        this.formatter = formatter;
    }

    void setEvents(long day, TimeZone timeZone, List<HiveCamEvent> events) {
        this.day = day;
        this.timeZone = timeZone;
        // The list is copied, so later changes to the caller's list do not reach the adapter, and
        // replace and remove do not change the caller's list.
        this.events = new ArrayList<>(events);
        notifyDataSetChanged();
    }

    void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
        notifyDataSetChanged();
    }

    void setSelected(String eventId) {
        selectedId = eventId;
        notifyDataSetChanged();
    }

    List<HiveCamEvent> getEvents() {
        return events;
    }

    void replace(HiveCamEvent event) {
        int index = indexOf(event.getId());
        if (index >= 0) {
            events.set(index, event);
            notifyDataSetChanged();
        }
    }

    void remove(String eventId) {
        int index = indexOf(eventId);
        if (index >= 0) {
            events.remove(index);
            notifyDataSetChanged();
        }
    }

    int indexOf(String eventId) {
        for (int i = 0; i < events.size(); i++) {
            // Linear search returning the first index with an equal id, or -1.
            if (events.get(i).getId().equals(eventId)) {
                return i;
            }
        }
        return -1;
    }

    private int headerRows() {
        // Rows before the first event: banner and header, or the header alone.
        return showBanner ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return events.size() + headerRows();
    }

    @Override
    public int getItemViewType(int position) {
        if (showBanner && position == 0) {
            return TYPE_BANNER;
        }
        // With the banner the header is position 1, otherwise 0. For example, showBanner with
        // three events gives 5 rows: banner, header, and events at 2 to 4.
        return position == headerRows() - 1 ? TYPE_HEADER : TYPE_EVENT;
    }

    @Override
    public HiveCamEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_BANNER ? R.layout.hivecam_timeline_banner
                : viewType == TYPE_HEADER ? R.layout.hivecam_timeline_header : R.layout.hivecam_timeline_event;
        return new HiveCamEventViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HiveCamEventViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                holder.setLearnMoreClickListener(v -> listener.onLearnMoreClicked());
                break;
            case TYPE_HEADER:
                holder.bindTimestamp(day, timeZone);
                break;
            default:
                // Subtracting the header rows maps a position back to an event index; with the
                // banner, position 2 is events[0].
                bindEvent(holder, events.get(position - headerRows()));
                break;
        }
    }

    private void bindEvent(HiveCamEventViewHolder holder, HiveCamEvent event) {
        // A null name falls back to the type's label.
        holder.setStatusText(event.getName() != null ? event.getName() : formatter.format(event.getType()));
        if (event.isInProgress()) {
            holder.showInProgress();
        } else {
            // Finished events show their length as minutes and seconds: 125400 ms is 125 s, shown
            // as 2:05. In-progress events show the progress state instead.
            long seconds = event.getDuration() / 1000;
            holder.setDetailsText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
        }
        // Stroke priority: the selected event wins over a watched one, which wins over the default
        // colour.
        int stroke = event.getId().equals(selectedId) ? R.color.hive_brand_orange_color
                : listener.isWatched(event) ? R.color.hive_brand_passive_heavy_colour : R.color.slate;
        if (event.isMoments()) {
            holder.showMomentsBackground(R.drawable.hivecam_moments_icon_bg);
            holder.setMomentsIconBackground(R.drawable.ic_hivecam_event_moments);
            holder.setMomentsIconStroke(stroke);
        } else {
            holder.showIconBackground(R.drawable.hivecam_event_icon_bg);
            holder.setIconBackground(iconFor(event));
            holder.setIconStroke(stroke);
        }
        holder.setOverflowVisible(!event.isInProgress() && !event.isMoments(), event);
        // The overflow listener takes its event from the clicked view's tag, not from this bind's
        // event.
        holder.setOverflowClickListener(v -> listener.onOverflowClicked((HiveCamEvent) v.getTag()));
        holder.itemView.setOnClickListener(v -> listener.onEventClicked(event));
        // The row time is the event start, shown in the day's zone.
        holder.bindTimestamp(event.getStartTime(), timeZone);
    }

    private static int iconFor(HiveCamEvent event) {
        // Moments never reach here, since bindEvent takes the other branch for them; unlisted
        // types get the motion icon.
        switch (event.getType()) {
            case AUDIO_ALL:
                return R.drawable.ic_hivecam_event_sound;
            case MOTION_SMART:
                return R.drawable.ic_hivecam_event_person;
            default:
                return R.drawable.ic_hivecam_event_motion;
        }
    }
}
