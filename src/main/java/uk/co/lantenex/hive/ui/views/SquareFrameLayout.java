/*
 * Frame layout forced to be square, using the smaller of the two offered sizes for both sides.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Both sides take the smaller size exactly: offered 300 wide by 500 high, the layout and
        // its children are measured at 300 by 300. Spec modes are ignored; only the sizes are
        // compared.
        int squareSize = widthSize < heightSize ? widthSize : heightSize;
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(squareSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(squareSize, View.MeasureSpec.EXACTLY));
    }
}
