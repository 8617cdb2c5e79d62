/*
 * Binds each field of the event view holder by id from the row's root view. It uses optional
 * lookups throughout, so ids missing from a given row layout leave null fields, which the holder's
 * null checks expect. unbind clears all eight fields and drops the holder reference.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveCamEventViewHolder_ViewBinding implements Unbinder {
    private HiveCamEventViewHolder target;

    public HiveCamEventViewHolder_ViewBinding(HiveCamEventViewHolder target, View source) {
        this.target = target;

        // findOptionalViewAsType yields null for a missing id but still checks the type of a view
        // that is found.
        target.mStatusTextView = Utils.findOptionalViewAsType(source, R.id.hivecam_timeline_events_item_text, "field 'mStatusTextView'", TextView.class);
        target.mDetailsTextView = Utils.findOptionalViewAsType(source, R.id.hivecam_timeline_events_item_duration, "field 'mDetailsTextView'", TextView.class);
        target.mIconView = Utils.findOptionalViewAsType(source, R.id.timeline_events_item_icon, "field 'mIconView'", ImageView.class);
        target.mMomentsIconView = Utils.findOptionalViewAsType(source, R.id.timeline_events_moments_item_icon, "field 'mMomentsIconView'", ImageView.class);
        target.mIconContainer = Utils.findOptionalViewAsType(source, R.id.timeline_events_item_icon_container, "field 'mIconContainer'", RelativeLayout.class);
        target.mMomentsIconContainer = Utils.findOptionalViewAsType(source, R.id.timeline_events_moments_item_icon_container, "field 'mMomentsIconContainer'", RelativeLayout.class);
        // The overflow button is a plain View field, so it is fetched directly with no type check,
        // and it is null when absent.
        target.mOverflowButton = source.findViewById(R.id.timeline_events_overflow_button);
        target.mLearnMoreButton = Utils.findOptionalViewAsType(source, R.id.cloud_storage_banner_learn_more_button, "field 'mLearnMoreButton'", Button.class);
    }

    @Override
    public void unbind() {
        HiveCamEventViewHolder target = this.target;
        // Unbinding twice throws, because the holder reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusTextView = null;
        target.mDetailsTextView = null;
        target.mIconView = null;
        target.mMomentsIconView = null;
        target.mIconContainer = null;
        target.mMomentsIconContainer = null;
        target.mOverflowButton = null;
        target.mLearnMoreButton = null;
    }
}
