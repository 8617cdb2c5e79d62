/*
 * Wraps the accessibility calls the screens need: spoken announcements, moving accessibility
 * focus, a custom label for a view's click action, a hint read after the description, content
 * descriptions and an explicit reading order. Announcements and focus moves are skipped while no
 * accessibility service is enabled. Many public methods only forward to another one, so behaviour
 * lives in announce(View, String), requestAccessibilityFocus, setActionDescriptionText,
 * setAccessibilityHint and setAccessibilityViews.
 */
package uk.co.lantenex.hive.accessibility;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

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
        // A missing AccessibilityManager counts as accessibility disabled; isEnabled is true when
        // any accessibility service is on.
        return manager != null && manager.isEnabled();
    }

    public void announce(View view, String message) {
        // A null view is ignored rather than thrown on, so callers may pass views that are not
        // bound yet.
        if (view != null && isAccessibilityEnabled()) {
            view.announceForAccessibility(message);
        }
    }

    public void announce(View view, int messageId) {
        // The string resource is resolved first, even when accessibility is off; the null and
        // enabled checks then run in the String overload.
        announce(view, context.getString(messageId));
    }

    public void announceRes(View view, int messageId) {
        announce(view, messageId);
    }

    public void announceEvent(View view, String message) {
        announce(view, message);
    }

    /**
     * Announces the message once the given time has passed (after the view's own announcements).
     */
    public void announceDelayed(View view, String message, long delayMillis) {
        if (view != null) {
            // The enabled check runs when the posted runnable fires after delayMillis, not at
            // posting time, so a service switched on in between still hears it.
            view.postDelayed(() -> announce(view, message), delayMillis);
        }
    }

    public void announceDelayed(View view, int messageId, long delayMillis) {
        announceDelayed(view, context.getString(messageId), delayMillis);
    }

    /**
     * Announces the hint that tells the user what the view does.
     */
    public void announceHint(View view, int hintId) {
        announce(view, hintId);
    }

    /**
     * Announces that the labelled switch is now on or off.
     */
    public void announceToggle(View view, boolean on, int labelId) {
        // The label, a space, then the on or off string: label text L with on true reads "L "
        // followed by the on string.
        announce(view, context.getString(labelId) + " " + context.getString(on ? R.string.on : R.string.off));
    }

    /**
     * Announces the name of the page the user arrived on.
     */
    public void announcePageName(View view, int pageNameId) {
        announce(view, pageNameId);
    }

    /**
     * Moves the accessibility focus to the view.
     */
    public void requestAccessibilityFocus(View view) {
        if (view != null && isAccessibilityEnabled()) {
            // The action moves the accessibility cursor; the focused event is sent as well so
            // services are told of the change.
            view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public void requestFocus(View view) {
        requestAccessibilityFocus(view);
    }

    public void focus(View view) {
        requestAccessibilityFocus(view);
    }

    /**
     * Makes accessibility services read the action as "double tap to &lt;action&gt;" for the view's click.
     */
    public void setAccessibilityAction(View view, int actionId) {
        setActionDescriptionText(view, context.getString(actionId));
    }

    public void setClickActionLabel(View view, int actionId) {
        setAccessibilityAction(view, actionId);
    }

    public void setActionDescription(View view, int actionId) {
        setAccessibilityAction(view, actionId);
    }

    public void setActionDescriptionText(View view, String action) {
        if (view == null) {
            return;
        }
        // This replaces any delegate the view already had, so setAccessibilityHint on the same
        // view afterwards drops this click label, and the other way round.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // An action with the ACTION_CLICK id and a label relabels the standard click,
                // which TalkBack reads as "double tap to" plus the label; the click itself is
                // unchanged.
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, action));
            }
        });
    }

    /**
     * Gives the view the hint accessibility services read after its description.
     */
    public void setAccessibilityHint(View view, int hintId) {
        if (view == null) {
            return;
        }
        // The hint is resolved once here, not each time the node info is built.
        String hint = context.getString(hintId);
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // From API 26 the node has its own hint field; getInfo() gives the framework node
                // the compat object wraps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((android.view.accessibility.AccessibilityNodeInfo) info.getInfo()).setHintText(hint);
                } else {
                    // Before API 26 the hint is appended to the description, or to the text when
                    // there is none: "Boost" with hint "Double tap to start" reads "Boost, Double
                    // tap to start"; with neither, the hint alone is read.
                    CharSequence description = info.getContentDescription() != null ? info.getContentDescription()
                            : info.getText();
                    info.setContentDescription(description != null ? description + ", " + hint : hint);
                }
            }
        });
    }

    public void setDescription(View view, String description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /**
     * Makes the views read one after the other, in the given order.
     */
    public void setAccessibilityViews(View[] views) {
        View previous = null;
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Each non-null view is made important for accessibility; nulls are skipped without
            // breaking the chain, so the next view follows the last non-null one.
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Traversal order is set only from API 22, where setAccessibilityTraversalAfter
            // exists; below that only importance is set.
            if (previous != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Traversal order refers to views by id, so a view without one gets a generated id
                // first.
                if (previous.getId() == View.NO_ID) {
                    previous.setId(View.generateViewId());
                }
                view.setAccessibilityTraversalAfter(previous.getId());
            }
            previous = view;
        }
    }

    public void setUpViews(View[] views) {
        setAccessibilityViews(views);
    }

    public void setupAccessibility(View[] views) {
        setAccessibilityViews(views);
    }
}
