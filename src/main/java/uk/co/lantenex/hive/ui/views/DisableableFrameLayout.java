/*
 * A FrameLayout that can block touches meant for its children by intercepting every event while
 * touch events are disabled.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DisableableFrameLayout extends FrameLayout {

    /**
     * Starts false, so a new layout blocks all child touches until setTouchEventsEnabled(true) is
     * called.
     */
    private boolean touchEventsEnabled;

    public DisableableFrameLayout(Context context) {
        super(context);
    }

    public DisableableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DisableableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTouchEventsEnabled(boolean enabled) {
        touchEventsEnabled = enabled;
    }

    /**
     * Returning true sends the event to this layout's own touch handling instead of its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !touchEventsEnabled;
    }
}
