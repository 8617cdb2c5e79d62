package uk.co.lantenex.hive.ui.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A row of a timeline of items of type {@code T}: section headers and items show their time in the timeline's
 * time zone.
 */
public abstract class TimelineViewHolder<T> extends RecyclerView.ViewHolder {

    public TimelineViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTimestamp(long timeMillis, TimeZone timeZone) {
        // The calendar is set in the timeline's zone, so the fields updateTimestamp reads are that
        // zone's local time, not the device's.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeMillis);
        updateTimestamp(calendar);
    }

    protected abstract void updateTimestamp(Calendar calendar);
}
