/*
 * Draws the divider drawable below each visible row except the last, spanning the list's width
 * inside its padding.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * Draws the app's list divider under every row of a vertical list but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_list);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stopping at childCount - 1 skips the last visible row; with zero or one row nothing is
        // drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the margin and translationY keeps the divider attached to a row while it
            // animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // A drawable without an intrinsic height reports -1, so the height is raised to at
            // least 1 pixel.
            divider.setBounds(left, top, right, top + Math.max(1, divider.getIntrinsicHeight()));
            divider.draw(canvas);
        }
    }
}
