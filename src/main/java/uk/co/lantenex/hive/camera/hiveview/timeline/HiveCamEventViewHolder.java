/*
 * Holds the views of one timeline row for a camera event and gives the adapter null-guarded
 * setters for them. The same holder serves several row layouts, so any bound view may be absent
 * and every setter skips the work when it is. Only one of the plain icon container and the moments
 * icon container is shown at a time. updateTimestamp fills in header or item time text depending
 * on the row's view type.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.timeline.TimelineHeaderFormatter;
import uk.co.lantenex.hive.ui.timeline.TimelineViewHolder;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

public class HiveCamEventViewHolder extends TimelineViewHolder<HiveCamEvent> {

    @BindView(R.id.hivecam_timeline_events_item_text)
    TextView mStatusTextView;

    @BindView(R.id.hivecam_timeline_events_item_duration)
    TextView mDetailsTextView;

    @BindView(R.id.timeline_events_item_icon)
    ImageView mIconView;

    @BindView(R.id.timeline_events_moments_item_icon)
    ImageView mMomentsIconView;

    @BindView(R.id.timeline_events_item_icon_container)
    RelativeLayout mIconContainer;

    @BindView(R.id.timeline_events_moments_item_icon_container)
    RelativeLayout mMomentsIconContainer;

    @BindView(R.id.timeline_events_overflow_button)
    View mOverflowButton;

    @BindView(R.id.cloud_storage_banner_learn_more_button)
    Button mLearnMoreButton;

    /**
     * Views are bound once here, and each lookup is optional, so fields for views this layout
     * lacks stay null.
     */
    HiveCamEventViewHolder(final View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    void setStatusText(String text) {
        if (mStatusTextView != null) {
            mStatusTextView.setText(text);
        }
    }

    void setDetailsText(String text) {
        if (mDetailsTextView != null) {
            mDetailsTextView.setText(text);
        }
    }

    void showInProgress() {
        if (mDetailsTextView != null) {
            // This routes through setDetailsText, so the same null check applies.
            setDetailsText(mDetailsTextView.getResources().getString(R.string.hivecam_event_list_in_progress));
        }
    }

    void setIconStroke(int colorResId) {
        if (mIconContainer != null) {
            final Context context = mIconContainer.getContext();
            // One density-independent pixel rounded to whole pixels, for example density 2.625
            // gives a stroke of 3 px.
            final int strokeWidth = Math.round(context.getResources().getDisplayMetrics().density);
            // The container's background must be a GradientDrawable here, or the cast throws.
            final GradientDrawable gradientDrawable = (GradientDrawable)mIconContainer.getBackground();
            // Mutating first keeps the stroke change off other views that share the same drawable
            // state, such as recycled rows loaded from the same resource.
            gradientDrawable.mutate();
            gradientDrawable.setStroke(strokeWidth, ContextCompat.getColor(context, colorResId));
        }
    }

    void setMomentsIconStroke(int colorResId) {
        if (mMomentsIconContainer != null) {
            final Context context = mMomentsIconContainer.getContext();
            final int strokeWidth = Math.round(context.getResources().getDisplayMetrics().density);
            final LayerDrawable background = (LayerDrawable)mMomentsIconContainer.getBackground();
            // The moments background is a layer list, and only the layer with this id gets its
            // stroke recoloured.
            final GradientDrawable gradientDrawable = (GradientDrawable)background.findDrawableByLayerId(R.id.gradient_drawable);
            gradientDrawable.mutate();
            gradientDrawable.setStroke(strokeWidth, ContextCompat.getColor(context, colorResId));
        }
    }

    /**
     * Showing the plain icon container hides the moments container, so the two never appear
     * together.
     */
    void showIconBackground(int background) {
        if (mIconContainer != null) {
            mIconContainer.setVisibility(View.VISIBLE);
            mIconContainer.setBackgroundResource(background);
        }
        if (mMomentsIconContainer != null) {
            mMomentsIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This mirrors showIconBackground, with the roles of the two containers swapped.
     */
    void showMomentsBackground(int background) {
        if (mMomentsIconContainer != null) {
            mMomentsIconContainer.setVisibility(View.VISIBLE);
            mMomentsIconContainer.setBackgroundResource(background);
        }
        if (mIconContainer != null) {
            mIconContainer.setVisibility(View.GONE);
        }
    }

    void setIconBackground(int background) {
        if (mIconView != null) {
            mIconView.setBackgroundResource(background);
        }
    }

    void setMomentsIconBackground(int background) {
        if (mMomentsIconView != null) {
            mMomentsIconView.setBackgroundResource(background);
        }
    }

    /**
     * A hidden button becomes INVISIBLE, not GONE, so the row keeps its layout. The tag is only
     * replaced when the button is shown, so a hidden button keeps its earlier tag.
     */
    void setOverflowVisible(boolean overflowVisible, Object tag) {
        if (mOverflowButton != null) {
            if (overflowVisible) {
                mOverflowButton.setVisibility(View.VISIBLE);
                mOverflowButton.setTag(tag);
            } else {
                mOverflowButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    void setOverflowClickListener(View.OnClickListener listener) {
        if (mOverflowButton != null) {
            mOverflowButton.setOnClickListener(listener);
        }
    }

    void setLearnMoreClickListener(View.OnClickListener listener){
        if (mLearnMoreButton != null) {
            mLearnMoreButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void updateTimestamp(Calendar calendar) {
        // View type 2 gets the section header text and type 3 gets the item timestamp. Any other
        // type leaves the row unchanged.
        switch (getItemViewType()) {
            case 2:
                TextView sectionHeader = (TextView)itemView.findViewById(R.id.timeline_events_section_header_text);
                final String text = TimelineHeaderFormatter.format(sectionHeader.getContext(), calendar);
                sectionHeader.setText(text);
                break;

            case 3:
                TextView timestamp = (TextView)itemView.findViewById(R.id.timeline_events_item_timestamp_text);
                // The third argument is the negation of ApiEndpoints.isEnabled(). The calendar's
                // own time zone is passed along with its time.
                String itemText = DayOfWeekUtils.getInstance().format(
                        calendar.getTime(),
                        2,
                        !ApiEndpoints.isEnabled(),
                        calendar.getTimeZone());
                timestamp.setText(itemText);
                break;
        }
    }
}
