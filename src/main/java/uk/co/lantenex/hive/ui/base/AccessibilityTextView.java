package uk.co.lantenex.hive.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

/**
 * A TextView that gives accessibility services only its content description when one is set,
 * instead of its text.
 */
public class AccessibilityTextView extends AppCompatTextView {

    public AccessibilityTextView(Context context) {
        super(context);
    }

    public AccessibilityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibilityTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**To read only the content description
     *
     * @param event AccessibilityEvent
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // When a content description is set, only it goes into the event and the visible text is
        // never added. The base class runs only when the description is null.
        if (getContentDescription() == null) {
            super.onPopulateAccessibilityEvent(event);
        } else {
            event.getText().add(getContentDescription());
        }
    }
}
