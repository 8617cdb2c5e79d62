/*
 * A non-focusable, non-clickable text view that draws a row of dots along its vertical middle, in
 * the text colour it had when it was built.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DottedDivider extends AppCompatTextView {

    private Paint paint;

    public DottedDivider(Context context) {
        this(context, null);
    }

    public DottedDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        // The colour is read only once, so later text colour changes do not affect the dots.
        int color = getCurrentTextColor();

        paint = new Paint();
        paint.setColor(color);

        setFocusable(false);
        setClickable(false);
        if (Build.VERSION.SDK_INT >= 16) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = getHeight() / 2;
        int width = getWidth();

        // Draw a dot every 8 pixels across the width, always at least one
        int x = 0;
        // The do-while always draws a dot at x = 0, even at zero width; for example, a width of 20
        // gives dots at 0, 8 and 16.
        do {
            canvas.drawCircle(x, y, 2.6f, paint);
            x += 8;
        } while (x < width);
    }
}
