/*
 * Lists device attributes in a RecyclerView, one row per DeviceAttribute, each with a title, an
 * optional value, an optional action button and an optional progress indicator. onBindViewHolder
 * reads the attribute at the position and styles the row from its value and type. Rows of type
 * HAS_BUTTON show a button that calls the upgrade listener. Every view type inflates the same row
 * layout.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uk.co.lantenex.hive.R;

public class DeviceInfoAttributeAdapter extends RecyclerView.Adapter<DeviceInfoAttributeAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list reference as it is. A null list is allowed and gives zero rows.
     */
    private final List<DeviceAttribute> attributes;
    private final DeviceInfoFragment.UpgradeRequestListener upgradeListener;

    DeviceInfoAttributeAdapter(Context context, List<DeviceAttribute> deviceDetails, DeviceInfoFragment.UpgradeRequestListener upgradeListener) {
        this.context = context;
        attributes = deviceDetails;
        this.upgradeListener = upgradeListener;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_settings_details_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceAttribute attribute = attributes.get(position);
        holder.mTitle.setText(attribute.title);

        // Empty means null or "", as judged by TextUtils.isEmpty. Example: a value of "" gives an
        // orange title and no value line, while "1.2" gives a primary-coloured title followed by
        // "1.2".
        if (isValueEmpty(position)) {
            holder.mTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.hive_brand_orange_color));
            holder.mValue.setVisibility(View.GONE);
        } else {
            holder.mValue.setText(attribute.value);
            holder.mTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_primary));
            holder.mValue.setVisibility(View.VISIBLE);
        }

        // The button and the progress indicator are made visible only in these two branches.
        // Otherwise their visibility is whatever the row view already has.
        if (attribute.getType() == DeviceAttribute.AttributeType.HAS_BUTTON) {
            holder.mButton.setText(attribute.buttonText);
            holder.mButton.setVisibility(View.VISIBLE);
            holder.mButton.setOnClickListener(view -> upgradeListener.onUpgradeRequested());
        }

        if (attribute.getType() == DeviceAttribute.AttributeType.HAS_UPGRADE_IN_PROGRESS_INDICATOR) {
            holder.mProgressIndicator.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValueEmpty(int position) {
        return TextUtils.isEmpty(attributes.get(position).value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return attributes != null ? attributes.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the attribute type's ordinal. Since onCreateViewHolder ignores it, it
        // only keeps holders of different attribute types in separate recycling pools.
        return attributes.get(position).getType().ordinal();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_option_title)
        TextView mTitle;
        @BindView(R.id.device_option_value)
        TextView mValue;
        @BindView(R.id.device_option_button)
        TextView mButton;
        @BindView(R.id.device_option_progress_indicator)
        View mProgressIndicator;

        /**
         * The row views are bound once per holder, when the holder is created, not on every bind.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
