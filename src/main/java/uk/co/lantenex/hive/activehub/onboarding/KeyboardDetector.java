package uk.co.lantenex.hive.activehub.onboarding;

import android.graphics.Rect;
import android.view.View;

import javax.inject.Inject;

/**
 * Tells whether the soft keyboard covers part of a screen.
 */
public class KeyboardDetector {

    /** The keyboard is taken to show when this share of the window or more is hidden. */
    private static final float HIDDEN_SHARE = 0.15f;

    @Inject
    public KeyboardDetector() {
    }

    /**
     * Seen as showing when more than 15% of the root view's height lies below the visible frame:
     * root 2000 px and frame bottom 1600 gives 400 > 300, so true. A height of 0 (not laid out
     * yet) gives false.
     */
    public boolean isKeyboardVisible(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height * HIDDEN_SHARE;
    }
}
