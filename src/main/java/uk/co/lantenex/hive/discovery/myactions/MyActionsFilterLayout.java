package uk.co.lantenex.hive.discovery.myactions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel under the My actions list that offers ways to find more actions. It slides out of the way while the
 * user scrolls the list, and comes back when the list stops at its top.
 */
public class MyActionsFilterLayout extends LinearLayout {

    private static final long SLIDE_DURATION = 200;

    public MyActionsFilterLayout(Context context) {
        this(context, null);
    }

    public MyActionsFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The list started scrolling: the panel slides down out of sight, and back after a while.
     */
    public void onListScrollStarted() {
        // If the panel has already moved or is not laid out yet, no new slide starts, so repeated
        // scroll starts do not restart it.
        if (getTranslationY() != 0 || getHeight() == 0) {
            return;
        }
        // The panel slides down by its own height to leave sight fully, and returns after a 1500
        // ms pause. Each slide takes 200 ms.
        animate().translationY(getHeight()).setDuration(SLIDE_DURATION)
                .withEndAction(() -> animate().translationY(0).setStartDelay(1500).setDuration(SLIDE_DURATION));
    }
}
