/*
 * Holds one row of the timeline list, with small setters that fill in its text, icon, accessory
 * and the connector lines above and below the icon. The constructor binds the row's child views
 * and resolves two backgrounds once, so a row can switch between the theme's touch-feedback
 * background and plain white without further lookups. Highlighting turns the icon circle into a
 * filled orange disc with a white icon; otherwise it is a transparent grey-stroked ring with an
 * orange icon.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

class TimelineItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.timeline_events_item_icon_top_line)
    View mIconTopLine;

    @BindView(R.id.timeline_events_item_icon_bottom_line)
    View mIconBottomLine;

    @BindView(R.id.timeline_events_item_timestamp_text)
    TextView mStartTimeTextView;

    @BindView(R.id.whitelabel_timeline_item_text)
    TextView mTitleTextView;

    @BindView(R.id.whitelabel_timeline_subtitle_text)
    TextView mSubtitleTextView;

    @BindView(R.id.timeline_events_item_icon)
    AppCompatImageView mImageView;

    @BindView(R.id.timeline_events_item_icon_container)
    RelativeLayout mImageContainer;

    @BindView(R.id.timeline_events_item_accessory_text)
    TextView mContextMenuDots;

    /**
     * Resource id of the theme's selectableItemBackground, resolved once in the constructor.
     */
    private final int selectableBackgroundResId;
    private final int defaultBackgroundColor;

    TimelineItemViewHolder(View itemView) {

        super(itemView);
        ButterKnife.bind(this, itemView);

        // The plain background is always white, whatever the theme.
        defaultBackgroundColor = ContextCompat.getColor(getViewContext(), android.R.color.white);

        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references down to the final resource. resourceId is 0
        // when the attribute does not resolve to a resource.
        getViewContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        selectableBackgroundResId = typedValue.resourceId;
    }

    void setStartTime(String startTime) {

        mStartTimeTextView.setText(startTime);
    }

    void setTitle(int titleResource) {

        // Takes a string resource id, not the text itself.
        mTitleTextView.setText(titleResource);
    }

    void setSubtitle(String subtitle) {

        // A null subtitle is hidden with GONE, so the row closes up. An empty string still leaves
        // a visible, blank subtitle.
        if (subtitle != null) {
            mSubtitleTextView.setText(subtitle);
            mSubtitleTextView.setVisibility(View.VISIBLE);
        } else {
            mSubtitleTextView.setVisibility(View.GONE);
        }
    }

    void setIconResource(int iconId) {

        setIcon(ContextCompat.getDrawable(mImageView.getContext(), iconId));
    }

    void setIcon(Drawable drawable) {

        mImageView.setImageDrawable(drawable);
    }

    void setAccessoryVisible(boolean visible) {

        // INVISIBLE keeps the accessory's space, so row layout does not shift when it is hidden.
        mContextMenuDots.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setTopLineHidden(boolean hidden) {

        // Both connector lines use INVISIBLE as well, so the icon keeps its position when a line
        // is hidden.
        mIconTopLine.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    void setBottomLineHidden(boolean hidden) {

        mIconBottomLine.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * true picks the event icon size and false the recording icon size. The container's width and
     * height both get that pixel size, keeping it square.
     */
    void setIconSize(boolean highlighted) {

        int iconSize;

        if (highlighted) {
            iconSize = mImageContainer.getResources().getDimensionPixelSize(R.dimen.whitelabel_event_icon_size);
        } else {
            iconSize = mImageContainer.getResources().getDimensionPixelSize(R.dimen.whitelabel_recording_icon_size);
        }

        ViewGroup.LayoutParams layoutParams = mImageContainer.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;
        // Setting the params again is needed for the size change to take effect on the next
        // layout.
        mImageContainer.setLayoutParams(layoutParams);
    }

    void setHighlighted(boolean highlighted) {

        // The container's background must be a GradientDrawable, otherwise this cast throws.
        GradientDrawable background = (GradientDrawable) mImageContainer.getBackground();

        if (highlighted) {
            background.setColor(ContextCompat.getColor(mImageContainer.getContext(), R.color.orange));
            // A stroke width of 0 removes the ring, leaving only the orange fill.
            background.setStroke(0, ContextCompat.getColor(mImageContainer.getContext(), R.color.timeline_line_grey));

            mImageView.setColorFilter(ContextCompat.getColor(mImageView.getContext(), R.color.white));
        } else {
            background.setColor(ContextCompat.getColor(mImageContainer.getContext(), R.color.transparent));
            // The unhighlighted ring's width comes from the event_icon_stroke dimension, in the
            // same grey as the timeline lines.
            background.setStroke(mImageContainer.getResources().getDimensionPixelSize(R.dimen.event_icon_stroke),
                                 ContextCompat.getColor(mImageContainer.getContext(), R.color.timeline_line_grey));

            mImageView.setColorFilter(ContextCompat.getColor(mImageView.getContext(), R.color.orange));
        }
    }

    void applySelectableBackground() {

        itemView.setBackgroundResource(selectableBackgroundResId);
    }

    void applyPlainBackground() {

        itemView.setBackgroundColor(defaultBackgroundColor);
    }

    private Context getViewContext() {

        return itemView.getContext();
    }
}
