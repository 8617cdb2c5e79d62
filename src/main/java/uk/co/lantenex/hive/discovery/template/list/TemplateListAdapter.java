/*
 * Holds a copy of the given items and binds each to a view holder, passing taps to one listener.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;

/**
 * The templates of the template list.
 */
public class TemplateListAdapter extends RecyclerView.Adapter<DiscoverTemplateItemViewHolder> {

    public interface OnTemplateClickListener {
        void onTemplateClick(TemplateItem item);
    }

    private final List<TemplateItem> templates = new ArrayList<>();
    private OnTemplateClickListener onTemplateClickListener;

    public void setTemplates(List<TemplateItem> templates) {
        // Copies the items, so later changes to the caller's list do not reach the adapter, then
        // redraws every row.
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        onTemplateClickListener = listener;
    }

    @Override
    public DiscoverTemplateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverTemplateItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_discover_template, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscoverTemplateItemViewHolder holder, int position) {
        // The listener is read on each tap, so one set after binding is still used; with none set,
        // taps are ignored.
        holder.bind(templates.get(position), item -> {
            if (onTemplateClickListener != null) {
                onTemplateClickListener.onTemplateClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}
