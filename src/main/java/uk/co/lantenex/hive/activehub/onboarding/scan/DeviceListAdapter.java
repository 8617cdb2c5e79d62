/*
 * Adapts the list of discovered hubs to two-line rows, showing each device's name on the first
 * line and its MAC address on the second.
 */
package uk.co.lantenex.hive.activehub.onboarding.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;

/**
 * The hubs found nearby: each with its name and Bluetooth address.
 */
public class DeviceListAdapter extends ArrayAdapter<DiscoveredDevice> {

    public DeviceListAdapter(Context context, List<DiscoveredDevice> devices) {
        // The superclass gets the two-line layout and the text1 id, but getView below binds both
        // lines itself, so the superclass's own binding is never used.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise a new two-line row is inflated with
        // attachToRoot false, so the list can attach it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        DiscoveredDevice device = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getMacAddress());
        return row;
    }
}
