/*
 * Lists the camera's networks, with one extra row at the end for joining a network it does not
 * list. setAccessPoints rebuilds the list with the current network first and redraws every row.
 * Tapping a network row calls onAccessPointSelected and then connectToAccessPoint on the listener;
 * tapping the last row asks for the other-network dialog. The listener must be set before any row
 * is tapped.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.wifi.model.SignalStrength;

/**
 * The networks in the camera's Wi-Fi settings: the one it is on first (marked), then the others it hears, then
 * joining a network it does not list.
 */
public class AccessPointAdapter extends RecyclerView.Adapter<AccessPointAdapter.ViewHolder> {

    public interface AccessPointListView {

        void onAccessPointSelected(AccessPoint accessPoint);

        void connectToAccessPoint(AccessPoint accessPoint);

        void showOtherNetworkDialog();
    }

    private final List<AccessPoint> accessPoints = new ArrayList<>();
    private AccessPoint current;
    private AccessPointListView listView;

    public void setAccessPointListView(AccessPointListView listView) {
        this.listView = listView;
    }

    /**
     * The current network is kept apart so its row can be labelled. A null current puts only the
     * others in the list. For example, a current network plus three others gives four entries and
     * five rows. others must not be null.
     */
    public void setAccessPoints(AccessPoint current, List<AccessPoint> others) {
        this.current = current;
        accessPoints.clear();
        if (current != null) {
            accessPoints.add(current);
        }
        accessPoints.addAll(others);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wlc_onboarding_access_point, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position one past the list is the extra row. Rows are recycled, so each branch sets
        // visibility and the click listener again rather than relying on what the row held before.
        if (position == accessPoints.size()) {
            holder.name.setText(R.string.wlc_camera_wifi_settings_other_network);
            holder.padlock.setVisibility(View.GONE);
            holder.signal.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(clicked -> listView.showOtherNetworkDialog());
            return;
        }
        AccessPoint accessPoint = accessPoints.get(position);
        // Compares by reference, so only the very object passed as current gets the label, even
        // when another entry has the same SSID.
        holder.name.setText(accessPoint == current
                ? holder.itemView.getContext().getString(R.string.wlc_camera_wifi_settings_current_network,
                accessPoint.ssid) : accessPoint.ssid);
        holder.padlock.setVisibility(accessPoint.isSecured() ? View.VISIBLE : View.GONE);
        // A missing signal object, or one reporting no signal, hides the icon and skips choosing a
        // drawable.
        holder.signal.setVisibility(accessPoint.signal != null && accessPoint.signal.hasSignal() ? View.VISIBLE : View.GONE);
        if (accessPoint.signal != null && accessPoint.signal.hasSignal()) {
            holder.signal.setBackgroundResource(icon(accessPoint.signal.getSignalStrength()));
        }
        holder.itemView.setOnClickListener(clicked -> {
            listView.onAccessPointSelected(accessPoint);
            listView.connectToAccessPoint(accessPoint);
        });
    }

    /**
     * EXCELLENT, GOOD and FAIR get their own icons; any other strength gets the weak-signal icon.
     */
    private static int icon(SignalStrength strength) {
        switch (strength) {
            case EXCELLENT:
                return R.drawable.ic_wifi_signal_strength_excellent;
            case GOOD:
                return R.drawable.ic_wifi_signal_strength_good;
            case FAIR:
                return R.drawable.ic_wifi_signal_strength_fair;
            default:
                return R.drawable.ic_wifi_signal_strength_weak;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the other-network row, so an empty list still shows that
        // row.
        return accessPoints.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView padlock;
        final ImageView signal;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.access_point_name);
            padlock = view.findViewById(R.id.padlock_view);
            signal = view.findViewById(R.id.signal_strength_view);
        }
    }
}
