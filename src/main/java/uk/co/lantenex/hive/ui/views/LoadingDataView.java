package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Shown in place of a list while its data loads: a turning progress circle in the middle.
 */
public class LoadingDataView extends FrameLayout {

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp is converted to pixels for the screen's density, e.g. 96 px at density 2.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(new CircularProgressView(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
