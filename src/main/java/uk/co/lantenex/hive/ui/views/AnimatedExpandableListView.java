/*
 * Adds expand and collapse calls that fade the group's child rows currently on screen. Expanding
 * happens at once, and the fade-in is posted so that it runs on the children laid out afterwards.
 * Collapsing fades first and collapses from the end of the fade, or at once when no child of the
 * group is visible. The Animated-suffixed methods forward to the WithAnimation ones.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups can open and close with their children fading in or out.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 250;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expands the group, fading its children in.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        boolean expanded = expandGroup(groupPosition, true);
        // Posted because the new child rows exist as views only after the list lays out again;
        // running the fade at once would find none.
        post(() -> animateChildren(groupPosition, 0f, 1f, null));
        return expanded;
    }

    /**
     * Fades the group's children out, then collapses the group.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        // A group that is already collapsed returns false and is not animated.
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        // If no child of the group is on screen, there is no fade to wait for, so the group
        // collapses straight away.
        if (!animateChildren(groupPosition, 1f, 0f, () -> collapseGroup(groupPosition))) {
            collapseGroup(groupPosition);
        }
        return true;
    }

    public boolean expandGroupAnimated(int groupPosition) {
        return expandGroupWithAnimation(groupPosition);
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        return collapseGroupWithAnimation(groupPosition);
    }

    // Runs the fade on the visible children of the group; false if none of them is on screen
    private boolean animateChildren(int groupPosition, float from, float to, Runnable endAction) {
        boolean animated = false;
        for (int i = 0; i < getChildCount(); i++) {
            // View index i maps to list position getFirstVisiblePosition() + i; the packed
            // position tells whether that row is a child and of which group.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                View child = getChildAt(i);
                AlphaAnimation animation = new AlphaAnimation(from, to);
                animation.setDuration(ANIMATION_DURATION);
                // Only the first animated child carries the listener, so the end action runs once;
                // every fade shares the same duration, so they end together.
                if (!animated && endAction != null) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation a) {
                        }

                        @Override
                        public void onAnimationEnd(Animation a) {
                            // Posted so that the collapse runs after the animation callback
                            // returns rather than inside it.
                            post(endAction);
                        }

                        @Override
                        public void onAnimationRepeat(Animation a) {
                        }
                    });
                }
                child.startAnimation(animation);
                animated = true;
            }
        }
        return animated;
    }
}
