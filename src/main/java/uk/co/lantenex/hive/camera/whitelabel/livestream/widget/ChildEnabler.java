package uk.co.lantenex.hive.camera.whitelabel.livestream.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables every view inside a layout, so that a preference blocks all input while it is saved.
 */
public class ChildEnabler {

    /**
     * Recurses into nested layouts, so views at any depth change. The layout itself keeps its own
     * enabled state.
     */
    public void setChildrenEnabled(ViewGroup layout, boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }
}
