/*
 * Backs the light list with a header row followed by one checkable row per ActionLabels item, so
 * position p maps to items[p-1] and the count is the item count plus one. setItems replaces both
 * the items and the selection and redraws. A row click flips its checkbox, adds or removes the
 * item in selectedItems, and passes that list to the listener. Selection uses List.contains and
 * remove, so matching depends on ActionLabels equality.
 */
package uk.co.lantenex.hive.mimic.settings.devices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.TypedHiveAction;

class MimicLightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater         inflater;
    /**
     * setItems copies into both lists, so the caller's lists are never held or modified here.
     */
    private List<ActionLabels>     items         = new ArrayList<>();
    private List<ActionLabels>     selectedItems = new ArrayList<>();
    private SelectionListener      selectionListener;

    MimicLightsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public interface SelectionListener {
        void onSelectionChanged(List<ActionLabels> items);
    }

    /**
     * Example: with 3 lights the adapter reports 4 positions, 0 for the header and 1 to 3 for the
     * lights, and notifyDataSetChanged rebinds all of them.
     */
    public void setItems(List<ActionLabels> items, List<ActionLabels> selected) {
        this.items.clear();
        this.items.addAll(items);
        this.selectedItems.clear();
        this.selectedItems.addAll(selected);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come only from getItemViewType, 0 for the header and 1 for a light; any other
        // value throws.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(inflater.inflate(R.layout.fragment_mimic_select_lights_list_header, parent, false));
            case 1:
                return new ViewHolderLight(inflater.inflate(R.layout.fragment_mimic_select_lights_list_item, parent, false));
            default:
                throw new RuntimeException("There is no type that matches the type "
                                                   + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no data, so only light rows are bound.
        if (getItemViewType(position) == 1) {
            ActionLabels item = getItem(position);
            ((ViewHolderLight) holder).bind(item, selectedItems.contains(item), position);
        }
    }

    // Positions are offset by one because of the header row
    private ActionLabels getItem(int position) {
        // Position 1 gives items[0]; position 0 would index -1 and throw, so this is only called
        // for light rows.
        return items.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public List<ActionLabels> getSelectedItems() {
        // A copy, so callers cannot change the adapter's selection and later toggles do not change
        // their list.
        return new ArrayList<>(selectedItems);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;  // the header is pos 0
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderLight extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.checkbox)
        CheckBox mBulbSelector;

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.title)
        TextView mBulbTitle;

        /**
         * Saved at bind time so onClick can look up the item for the row as currently bound.
         */
        private int position;

        ViewHolderLight(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ActionLabels item, boolean checked, int position) {
            mBulbTitle.setText(item.getName());
            mBulbSelector.setChecked(checked);
            this.position = position;
            updateIcon(item);
        }

        private void updateIcon(ActionLabels item) {
            // Items that are not TypedHiveAction, and types other than the two lights, leave the
            // icon as the layout or the row's earlier binding set it.
            if (item instanceof TypedHiveAction) {
                TypedHiveAction typedItem = (TypedHiveAction) item;
                switch (typedItem.getType()) {
                    case LIGHT:
                        mIcon.setImageResource(R.drawable.ic_device_bulb_large);
                        break;
                    case LIGHT_GROUP:
                        mIcon.setImageResource(R.drawable.ic_group_light);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The new state is the inverse of what the checkbox shows, so the list and the display
            // stay in step as long as bind set the box from selectedItems.
            boolean checked = !mBulbSelector.isChecked();
            mBulbSelector.setChecked(checked);

            ActionLabels item = getItem(position);
            if (checked) {
                // An item is added only when its box turns checked, so it is normally absent at
                // this point; remove drops only the first equal entry.
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }

            if (selectionListener != null) {
                // The listener gets the live list, so it sees later toggles unless it copies the
                // list.
                selectionListener.onSelectionChanged(selectedItems);
            }
        }
    }
}
