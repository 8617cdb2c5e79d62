/*
 * Base FrameLayout for dashboard circles. press shrinks the view to 90% and sets alpha to 0.9,
 * release restores both to 1, and edit mode reuses the two. Subclasses supply the view data.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class DashboardCircleView extends FrameLayout {

    public DashboardCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void press() {
        setScale(0.9f);
        setAlpha(0.9f);
    }

    public void release() {
        setScale(1.0f);
        setAlpha(1.0f);
    }

    /** Editing: the circle is shown pressed (an action circle offers its edit button). */
    public void enterEditMode() {
        press();
    }

    public void exitEditMode() {
        release();
    }

    /**
     * Package-private abstract methods, so only subclasses in this package can implement them.
     */
    abstract CircleViewData getViewData();

    abstract void setViewData(CircleViewData mViewData);

}
