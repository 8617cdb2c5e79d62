/*
 * Turns circle data into two-line rows: the circle's title, then a status text coloured orange for
 * a circle that is online and active and grey otherwise. The adapter owns its item list: setItems
 * replaces the contents and asks the list to redraw. Rows are built on demand from the item at
 * each position.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.FlowAlertsState;

/**
 * The dashboard's devices and actions as a list: a row per circle with its title and status (offline, the value,
 * on or off). The shell's drawer uses it for the devices not placed yet.
 */
public class DashboardListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CircleViewData> items = new ArrayList<>();
    private final FlowAlertsState alertsState;

    public DashboardListAdapter(Context context, List<? extends Object> items) {
        this(context, items, null);
    }

    /**
     * Only CircleViewData entries of the given list are copied; anything else is dropped silently,
     * so a list of other types gives an empty adapter.
     */
    public DashboardListAdapter(Context context, List<? extends Object> items, FlowAlertsState alertsState) {
        this.context = context;
        this.alertsState = alertsState;
        for (Object item : items) {
            if (item instanceof CircleViewData) {
                this.items.add((CircleViewData) item);
            }
        }
    }

    public void setItems(List<CircleViewData> circles) {
        items.clear();
        items.addAll(circles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CircleViewData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the items are replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; new rows use the platform's two-line item layout with
        // text1 and text2.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CircleViewData item = getItem(position);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        TextView status = (TextView) row.findViewById(android.R.id.text2);
        title.setText(item.getTitle());
        status.setText(describe(item));
        status.setTextColor(ContextCompat.getColor(context, item.online && item.active
                ? R.color.hive_brand_orange_color : R.color.hive_brand_grey_color));
        row.setContentDescription(item.contentDescription);
        return row;
    }

    /**
     * Offline wins over everything else: an offline zone with a value of 21° still reads as
     * offline, and an online plug with no value reads on or off by its active flag.
     */
    private String describe(CircleViewData item) {
        if (!item.online) {
            return context.getString(R.string.dashboard_device_status_offline);
        }
        if (item.statusValue != null) {
            return item.statusValue;
        }
        return context.getString(item.active ? R.string.on : R.string.off);
    }
}
