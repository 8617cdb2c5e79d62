/*
 * Image view that remembers the last resource id passed to setImageResource, so callers can later
 * ask which image it was given.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.lantenex.hive.ui.widgets.TintableImageView;

public class ResImageView extends TintableImageView {

    public ResImageView(Context context) {
        super(context);
    }

    public ResImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 until setImageResource has been called; only setImageResource updates this value.
     */
    public int getResId() {
        return resId;
    }

    @Override
    public void setImageResource(int resId) {
        this.resId = resId;
        super.setImageResource(resId);
    }

    private int resId;
}
