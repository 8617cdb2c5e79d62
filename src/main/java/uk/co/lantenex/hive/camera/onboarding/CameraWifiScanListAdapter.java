/*
 * Feeds a RecyclerView with scanned Wi-Fi networks, each row showing a signal icon and an SSID.
 * Scan replies are merged into one list without duplicates until clearNetworks empties it. Each
 * icon is built once per resource id and reused across rows. A tap reports the row's network to
 * the click listener.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.R;

/**
 * A raw adapter type, so onBindViewHolder casts the holder back to ViewHolder.
 */
class CameraWifiScanListAdapter extends RecyclerView.Adapter {

    private List<WifiNetwork> networks;

    private final Context context;

    private OnNetworkClickListener clickListener;

    private final LayoutInflater inflater;

    /**
     * Keyed by drawable resource id, so each vector icon is built once and the same instance is
     * shared by all rows.
     */
    private final Map<Integer, Drawable> drawableCache;

    CameraWifiScanListAdapter(LayoutInflater inflater, Context context) {
        this.context = context;
        this.networks = new ArrayList<>();
        this.inflater = inflater;
        this.drawableCache = new HashMap<>();
    }

    // Merges the new networks that have an SSID into the current list, without duplicates
    void setNetworks(List<WifiNetwork> networks) {
        // Existing entries come first, and distinct keeps each first occurrence using
        // WifiNetwork's equality. The empty-SSID filter applies only to the new list. For example,
        // [A, B] merged with [B, C, unnamed] gives [A, B, C].
        this.networks = Stream.concat(Stream.of(this.networks), Stream.of(networks)
            .filter((com.annimon.stream.function.Predicate<WifiNetwork>) wifi -> !TextUtils.isEmpty(wifi.getSsid()))).distinct().toList();
        notifyDataSetChanged();
    }

    public void clearNetworks() {
        networks.clear();
        notifyDataSetChanged();
    }

    private Drawable loadDrawable(int id) {
        Drawable drawable;
        // containsKey rather than a null check, so an id is looked up in resources only once.
        if (drawableCache.containsKey(id)) {
            drawable = drawableCache.get(id);
        } else {
            drawable = android.support.graphics.drawable.VectorDrawableCompat.create(context.getResources(), id, null);
            drawableCache.put(id, drawable);
        }
        return drawable;
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    private WifiNetwork getNetwork(int position) {
        return networks.get(position);
    }

    public void setClickListener(OnNetworkClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.hivecam_wifi_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bindNetwork(getNetwork(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.wifi_ssid) TextView mSsid;

        @BindView(R.id.wifi_icon) ImageView mIcon;

        ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the list is being re-laid out; a click
            // at that moment is ignored.
            int position = getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onNetworkClicked(getNetwork(position));
            }
        }

        void bindNetwork(WifiNetwork wifiNetwork) {
            Drawable drawable;
            drawable = loadDrawable(wifiNetwork.getIconResId());
            // The cached drawable is set as the background, so every row with the same icon id
            // shares one instance.
            mIcon.setBackgroundDrawable(drawable);
            mSsid.setText(wifiNetwork.getSsid());
        }
    }

    public interface OnNetworkClickListener {
        void onNetworkClicked(WifiNetwork network);
    }

}
