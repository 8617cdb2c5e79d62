/*
 * Recycler adapter for a step picker. setItems replaces the rows, and each row shows a
 * PickerItem's icon and title from resources. A tap reports the item's TemplateType to the current
 * listener. Rows are inflated from a layout, and their views are cached in the holder.
 */
package uk.co.lantenex.hive.hiveactions.widgets.picker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;

/**
 * The rows of a step picker: one per kind of step, telling the listener which kind was chosen.
 */
public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(TemplateType type);
    }

    private final List<PickerItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setItems(List<PickerItem> items) {
        // Clears and then copies, so later changes to the caller's list do not reach the adapter
        // until setItems is called again. The full-refresh notify redraws every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnItemClickListener listener) {
        // Alias of setOnItemClickListener.
        setOnItemClickListener(listener);
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are read.
        return new PickerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hive_actions_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(PickerViewHolder holder, int position) {
        PickerItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitleRes());
        // A recycled row gets a new click listener here, so a tap always reports the item bound
        // last. The listener field is read at tap time: one set after binding is still used, and a
        // null one makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PickerViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;

        PickerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.picker_item_icon);
            title = itemView.findViewById(R.id.picker_item_title);
        }
    }
}
