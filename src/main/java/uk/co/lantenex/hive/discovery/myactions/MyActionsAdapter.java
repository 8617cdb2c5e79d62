/*
 * Adapter for the My actions RecyclerView with a header row followed by the actions, so every
 * adapter position is one more than its list index. Rows report their adapter position back to
 * this adapter, which is their listener. The adapter turns that position into the action's id for
 * the outer listener.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.personalise.MyActionItemModel;

/**
 * The My actions list: a header with the number of actions, then a row per action; choosing a row hands the
 * action's id to the listener.
 */
public class MyActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyActionsListener<Integer> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Keeps its own list; setItems replaces the contents, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<MyActionItemModel> items = new ArrayList<>();
    private MyActionsListener<String> listener;

    public void setItems(List<MyActionItemModel> actions) {
        items.clear();
        items.addAll(actions);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(MyActionsListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With no actions the header is hidden as well; otherwise the count is actions plus one,
        // e.g. 3 actions give 4 rows.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new MyActionsHeaderViewHolder(inflater.inflate(R.layout.item_my_actions_header, parent, false));
        }
        return new MyActionsItemViewHolder(inflater.inflate(R.layout.item_my_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows the total count; an item row at position p binds items.get(p - 1) with
        // this adapter as its listener.
        if (holder instanceof MyActionsHeaderViewHolder) {
            ((MyActionsHeaderViewHolder) holder).bindCount(items.size());
        } else {
            ((MyActionsItemViewHolder) holder).bind(items.get(position - 1), this);
        }
    }

    /**
     * A row was chosen (its adapter position).
     */
    @Override
    public void onItemSelected(Integer position) {
        // Rejects null, the header's position 0 and stale positions past the end. With 2 items,
        // only positions 1 and 2 pass, mapping to indexes 0 and 1.
        if (listener != null && position != null && position > 0 && position <= items.size()) {
            listener.onItemSelected(items.get(position - 1).getId());
        }
    }
}
