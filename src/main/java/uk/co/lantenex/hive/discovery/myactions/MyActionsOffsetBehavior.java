/*
 * A CoordinatorLayout behavior that keeps its child shifted down by the height of a
 * MyActionsFilterLayout sibling. The child depends on any such view, and whenever that view
 * changes, the child's translationY is set to the dependency's height.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class MyActionsOffsetBehavior extends CoordinatorLayout.Behavior<View> {

    public MyActionsOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof MyActionsFilterLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With no current offset, the height is applied at once; otherwise the update is posted to
        // run later on the child's message queue. Returning true tells the parent that the child
        // has changed.
        if (child.getTranslationY() == 0) {
            child.setTranslationY(dependency.getHeight());
        } else {
            child.post(() -> child.setTranslationY(dependency.getHeight()));
        }
        return true;
    }
}
