/*
 * Shows a list of partners in a RecyclerView. setPartners replaces the content and redraws every
 * row. Each row is an InstallPartnerDeviceView filled with the partner's title and icon, and a tap
 * on a row passes that row's partner to the listener.
 */
package uk.co.lantenex.hive.installdevices.partnerdevice;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the partners, one {@link InstallPartnerDeviceView} each; tapping one tells the listener.
 */
public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder> {

    public interface Listener {
        void onDeviceSelected(Partner partner);
    }

    private final Listener listener;
    private final List<Partner> partners = new ArrayList<>();

    public PartnerAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setPartners(List<Partner> partnerList) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list don't show until setPartners is called again.
        partners.clear();
        partners.addAll(partnerList);
        notifyDataSetChanged();
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InstallPartnerDeviceView view = new InstallPartnerDeviceView(parent.getContext());
        // The row is built in code, so it gets its list layout params here: full width, its own
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerViewHolder holder, int position) {
        Partner partner = partners.get(position);
        // The cast holds because onCreateViewHolder builds every row as an
        // InstallPartnerDeviceView.
        InstallPartnerDeviceView view = (InstallPartnerDeviceView) holder.itemView;
        view.setTitle(view.getContext().getString(partner.getTitleRes()));
        view.setIcon(ContextCompat.getDrawable(view.getContext(), partner.getIconRes()));
        // The listener is set on each bind, so a recycled row reports the partner it now shows
        // rather than the one it was first bound to.
        view.setOnClickListener(v -> listener.onDeviceSelected(partner));
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    static class PartnerViewHolder extends RecyclerView.ViewHolder {
        PartnerViewHolder(InstallPartnerDeviceView itemView) {
            super(itemView);
        }
    }
}
