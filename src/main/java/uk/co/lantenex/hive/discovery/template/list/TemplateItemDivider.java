/*
 * Adds the spacing as a top offset to each item after the first, so gaps fall only between items.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the templates of the list apart.
 */
public class TemplateItemDivider extends RecyclerView.ItemDecoration {

    private final int spacing;

    public TemplateItemDivider(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and a view with no adapter position (NO_POSITION, -1), get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
