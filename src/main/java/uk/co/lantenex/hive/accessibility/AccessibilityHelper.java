package uk.co.lantenex.hive.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import javax.inject.Inject;

/**
 * Speaks to users of accessibility services (TalkBack): announcements and descriptions of views.
 */
public class AccessibilityHelper {

    private final Context context;

    @Inject
    public AccessibilityHelper(Context context) {
        this.context = context;
    }

    public boolean isAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public void announce(View view, String message) {
        if (view != null && isAccessibilityEnabled()) {
            view.announceForAccessibility(message);
        }
    }

    public void announce(View view, int messageId) {
        announce(view, context.getString(messageId));
    }
}
