/*
 * A ViewPager whose interception of swipe gestures the host switches on and off, starting switched
 * off.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchBlockingViewPager extends ViewPager {

    private boolean swipeEnabled;

    public TouchBlockingViewPager(Context context) {
        this(context, null);
    }

    public TouchBlockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never intercepts and leaves touches to its children, skipping
        // the superclass's drag tracking; applyOrientation sets this false in landscape and true
        // in portrait.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setEnableSwipe(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
