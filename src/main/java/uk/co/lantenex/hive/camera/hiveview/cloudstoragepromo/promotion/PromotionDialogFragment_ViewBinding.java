/*
 * Connects the promotion dialog's five view fields to views in its inflated layout and disconnects
 * them again. The constructor fills each field by id and checked type, and unbind sets them back
 * to null, so each bind must be paired with one unbind.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PromotionDialogFragment_ViewBinding implements Unbinder {
    private PromotionDialogFragment target;

    /**
     * Each lookup throws if the id is missing from source or if the view found is of another type;
     * the field description is used in the error message.
     */
    public PromotionDialogFragment_ViewBinding(PromotionDialogFragment target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'mTitleTextView'", TextView.class);
        target.mMainTextView = Utils.findRequiredViewAsType(source, R.id.promotion_main_text, "field 'mMainTextView'", TextView.class);
        target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.promotion_subtitle_text, "field 'mSubtitleTextView'", TextView.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.promotion_price_text, "field 'mPriceTextView'", TextView.class);
        target.mLearnMoreButton = Utils.findRequiredViewAsType(source, R.id.learn_more_button, "field 'mLearnMoreButton'", Button.class);
    }

    @Override
    public void unbind() {
        PromotionDialogFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of quietly
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mMainTextView = null;
        target.mSubtitleTextView = null;
        target.mPriceTextView = null;
        target.mLearnMoreButton = null;
    }
}
