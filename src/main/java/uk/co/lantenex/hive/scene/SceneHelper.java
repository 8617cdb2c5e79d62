package uk.co.lantenex.hive.scene;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import javax.inject.Inject;

import uk.co.lantenex.hive.accessibility.AccessibilityHelper;

/**
 * Keeps the screen reader on the scene in front: {@link #hideViews(ViewGroup)} hides the views beside a scene (its
 * siblings, e.g. the screen behind the open product menu) from accessibility services, {@link #restoreViews(ViewGroup)}
 * brings them back.
 */
public class SceneHelper {

    private final AccessibilityHelper accessibility;

    @Inject
    public SceneHelper(AccessibilityHelper accessibility) {
        this.accessibility = accessibility;
    }

    public boolean isEnabled() {
        return accessibility.isAccessibilityEnabled();
    }

    public void hideViews(ViewGroup scene) {
        // NO_HIDE_DESCENDANTS hides each sibling and all of its children from the screen reader.
        // The scene itself is left as it is.
        setSiblingsImportance(scene, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void restoreViews(ViewGroup scene) {
        // AUTO hands the choice back to the system. An importance a sibling had before hiding is
        // not restored.
        setSiblingsImportance(scene, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public void focusOn(View view) {
        // Focus moves only while an accessibility service is on, so focus for touch users is left
        // alone.
        if (view != null && isEnabled()) {
            view.requestFocus();
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    private static void setSiblingsImportance(ViewGroup scene, int importance) {
        // A null scene, or one whose parent is not a ViewGroup, leaves every view untouched.
        ViewParent parent = scene == null ? null : scene.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View sibling = group.getChildAt(i);
            // Compared by identity; only the scene itself is skipped.
            if (sibling != scene) {
                ViewCompat.setImportantForAccessibility(sibling, importance);
            }
        }
    }
}
