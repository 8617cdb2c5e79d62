/*
 * Finds a timeline row's eight child views and writes them into a TimelineItemViewHolder's fields:
 * two connector lines, three text views, the icon, the icon container and the accessory text.
 * unbind sets them back to null. The holder's constructor does this binding through
 * ButterKnife.bind.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class TimelineItemViewHolder_ViewBinding implements Unbinder {
    private TimelineItemViewHolder target;

    public TimelineItemViewHolder_ViewBinding(TimelineItemViewHolder target, View source) {
        this.target = target;

        // The two connector lines are fetched as plain views, so any view class is accepted. The
        // other six must match their declared class or the lookup throws.
        target.mIconTopLine = Utils.findRequiredView(source, R.id.timeline_events_item_icon_top_line, "field 'mIconTopLine'");
        target.mIconBottomLine = Utils.findRequiredView(source, R.id.timeline_events_item_icon_bottom_line, "field 'mIconBottomLine'");
        target.mStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.timeline_events_item_timestamp_text, "field 'mStartTimeTextView'", TextView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_item_text, "field 'mTitleTextView'", TextView.class);
        target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_subtitle_text, "field 'mSubtitleTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.timeline_events_item_icon, "field 'mImageView'", AppCompatImageView.class);
        target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.timeline_events_item_icon_container, "field 'mImageContainer'", RelativeLayout.class);
        target.mContextMenuDots = Utils.findRequiredViewAsType(source, R.id.timeline_events_item_accessory_text, "field 'mContextMenuDots'", TextView.class);
    }

    @Override
    public void unbind() {
        TimelineItemViewHolder target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconTopLine = null;
        target.mIconBottomLine = null;
        target.mStartTimeTextView = null;
        target.mTitleTextView = null;
        target.mSubtitleTextView = null;
        target.mImageView = null;
        target.mImageContainer = null;
        target.mContextMenuDots = null;
    }
}
