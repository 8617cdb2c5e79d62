/*
 * List row that shows a schedule entry's time range, with a toolbar menu and an optional left-hand
 * view supplied later from a layout resource. The constructor inflates the row layout, fills the
 * toolbar menu and keeps the two time views that both setTimes overloads write to.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.model.schedule.ScheduleOverride;

public class ScheduleListItemView extends RelativeLayout {
    private TextView fromTimeView;
    private TextView toTimeView;
    private Context context;

    public ScheduleListItemView(Context context) {
        this(context, null);
    }

    public ScheduleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(context, R.layout.view_schedule_list_item, (ViewGroup) this.getRootView());

        Toolbar toolbar = (Toolbar) findViewById(R.id.schedule_list_item_toolbar);
        toolbar.inflateMenu(R.menu.menu_schedule_item);

        fromTimeView = (TextView) findViewById(R.id.textViewFromTime);
        toTimeView = (TextView) findViewById(R.id.textViewToTime);
    }

    public void setTimes(String fromTime, String toTime) {
        fromTimeView.setText(fromTime);
        // The separator is stored with the end time, so "07:00" and "09:00" make the row read
        // "07:00 - 09:00".
        toTimeView.setText(" - " + toTime);
    }

    public void setTimes(Pair<ScheduleEntry, String> scheduleEntry, boolean showOverridePrefix) {
        ScheduleEntry entry = scheduleEntry.first;
        String prefix = "";
        // The prefix is added only for an override that is not at a fixed time, and only when
        // showOverridePrefix is true. A plain ScheduleEntry or a fixed-time override gets no
        // prefix.
        if (entry instanceof ScheduleOverride) {
            prefix = (!((ScheduleOverride) entry).isFixedTime()) ?
                             showOverridePrefix ? context.getString(R.string.ready_by_schedule_by_prefix) : "" : "";
        }
        String fromTime = prefix;
        fromTime += entry.getFormattedTime();
        setTimes(fromTime, scheduleEntry.second);
    }

    public void setLeftView(int id) {
        View v = findViewById(R.id.schedule_generic_item_view_stub);
        // Once inflated, the stub is replaced in the hierarchy. Only the first call sets the
        // layout; later calls find no ViewStub and do nothing.
        if(v instanceof ViewStub) {
            ViewStub schedule_generic_item_view_stub = (ViewStub) v;
            schedule_generic_item_view_stub.setLayoutResource(id);
            schedule_generic_item_view_stub.inflate();
        }
    }
}
