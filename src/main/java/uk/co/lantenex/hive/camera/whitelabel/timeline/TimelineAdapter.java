/*
 * Binds each row of a TimelineItems list to a TimelineItemViewHolder, reading the row's event and
 * its marked state from the shared items at bind time, and sends taps back through the items'
 * listener. The adapter keeps no copy of the rows, so whoever changes the items must also notify
 * the adapter. setCurrentDate decides whether the line carries on above the first row.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;

/**
 * Shows the rows of the timeline, the marked one highlighted; on today's timeline the line goes on above the
 * newest row (more is to come).
 *
 * @param <VH> the holder of a row
 */
public class TimelineAdapter<VH extends TimelineItemViewHolder> extends RecyclerView.Adapter<VH> {

    private final TimelineItems items;
    /**
     * True when the day shown is today; then the first row keeps its top line.
     */
    private boolean currentDate;

    public TimelineAdapter(TimelineItems items) {
        this.items = items;
    }

    public void setCurrentDate(boolean currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast is unchecked: the holder made is always a plain TimelineItemViewHolder,
        // whatever VH is.
        return (VH) new TimelineItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_whitelabel_timeline_event, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        TimelineEventItem item = items.get(position);
        boolean selected = items.isSelected(position);
        holder.setStartTime(item.getStartTime());
        holder.setTitle(item.getTitleRes());
        holder.setSubtitle(holder.itemView.getResources()
                .getString(R.string.wlc_camera_timeline_event_length, item.getDuration()));
        holder.setIconResource(item.getIconRes());
        holder.setAccessoryVisible(!selected);
        // Lines join the rows: on a past day with 3 rows, row 0 has no top line and row 2 no
        // bottom line; on today row 0 keeps its top line.
        holder.setTopLineHidden(position == 0 && !currentDate);
        holder.setBottomLineHidden(position == items.size() - 1);
        holder.setIconSize(selected);
        holder.setHighlighted(selected);
        if (selected) {
            holder.applyPlainBackground();
        } else {
            holder.applySelectableBackground();
        }
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not taken from bind time, because rows may have
            // moved since; it is NO_POSITION while the holder is being removed, and the tap is
            // then ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && items.getListener() != null) {
                // entryAt builds the entry with flags for whether earlier and later rows exist.
                items.getListener().onEntryClick(items.entryAt(at));
            }
        });
        holder.mContextMenuDots.setOnClickListener(view -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && items.getListener() != null) {
                items.getListener().onEventClick(items.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
