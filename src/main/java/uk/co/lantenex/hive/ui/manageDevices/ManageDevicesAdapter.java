/*
 * Shows the device rows of the manage devices list and reports a tapped row to a listener. The
 * four-argument constructor builds the whole row list once: the given Hive devices in their order,
 * then, only when a bridge is given, a bridge row and one row per light. Binding asks the status
 * helper for each row's text and hides the status line when there is none. ItemDivider draws a
 * line under each visible child except the last.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsBridge;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.utils.DeviceListHelper;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * The list of the user's devices: the Hive devices, then the Philips Hue bridge and its lights. Each row shows the
 * device's name and what the {@link DeviceListHelper} tells of its state.
 */
public class ManageDevicesAdapter extends RecyclerView.Adapter<ManageDevicesAdapter.ViewHolder> {

    public interface Listener {
        void onItemSelected(GenericNodeItem item);
    }

    /**
     * Filled only in the constructor; adapter positions index straight into it.
     */
    private final List<GenericNodeItem> rows = new ArrayList<>();
    private DeviceListHelper helper;
    private Listener listener;

    /**
     * Leaves rows empty and helper null; with no rows onBindViewHolder is never reached, so the
     * helper is not needed.
     */
    @Inject
    public ManageDevicesAdapter() {
    }

    public ManageDevicesAdapter(List<GenericNodeItem> devices, List<PhilipsDevice> thirdPartyDevices,
                                PhilipsBridge thirdPartyDevice, DeviceListHelper helper) {
        this.helper = helper;
        // A null devices list counts as empty.
        if (devices != null) {
            rows.addAll(devices);
        }
        // Lights are listed only under a bridge: without one, thirdPartyDevices is ignored even if
        // it has items. Example: 3 Hive devices, a bridge and 2 lights give 6 rows, with the
        // bridge at position 3.
        if (thirdPartyDevice != null) {
            // The bridge row is always marked present; each light row gets the white light node
            // type and is present only when the light is reachable.
            rows.add(row(thirdPartyDevice.getId(), thirdPartyDevice.getName(), NodeTypes.PHILIPS_HUB, true));
            for (PhilipsDevice light : thirdPartyDevices == null ? Collections.<PhilipsDevice>emptyList() : thirdPartyDevices) {
                rows.add(row(light.getId(), light.getName(), NodeTypes.PHILIPS_LIGHT_WHITE, light.isReachable()));
            }
        }
    }

    /**
     * Builds a row in the shape of a platform device, so the helper and the presenter handle
     * bridge and light rows by their node type value, as they do Hive devices.
     */
    private static GenericNodeItem row(String id, String name, NodeTypes type, boolean present) {
        GenericNodeItem item = new GenericNodeItem(id);
        item.setName(name);
        item.setNodeType(type.getNodeTypeValue());
        item.setIsPresent(present);
        return item;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_manage_devices_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GenericNodeItem item = rows.get(position);
        holder.name.setText(item.getName());
        // A null status hides the line; since holders are reused, visibility is set on every bind
        // so that a row with no status does not inherit an earlier row's.
        String status = helper.getStatus(holder.itemView.getContext(), item);
        holder.status.setText(status);
        holder.status.setVisibility(status == null ? View.GONE : View.VISIBLE);
        // The listener is read at click time, so one set after binding still gets the tap; with
        // none set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.manage_devices_name);
            status = view.findViewById(R.id.manage_devices_status);
        }
    }

    /** A thin line between the rows. */
    public static class ItemDivider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int height;

        public ItemDivider(Context context) {
            paint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.hive_brand_passive_heavy_colour));
            // One pixel per density unit, rounded down, with at least 1 pixel: density 2.75 gives
            // 2 pixels, and density 0.75 gives 1.
            height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Stops one short of the child count, so no line is drawn under the last visible
            // child; each line starts at a child's bottom edge, spans the list inside its left and
            // right padding, and is drawn over the children.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + height, paint);
            }
        }
    }
}
