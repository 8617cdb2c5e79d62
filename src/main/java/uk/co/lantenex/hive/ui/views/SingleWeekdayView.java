/*
 * Draws one weekday as a coloured circle with a text label centred in it. Colours and text come
 * from setCircleColour and setTextProperties, and the centre is taken in onLayout. The index is a
 * slot the caller can use to tag the view, and -1 means none was set.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.FontLoader;

public class SingleWeekdayView extends View {

    private final int circleSize;
    private Paint circlePaint;
    private Paint textPaint;
    private String text;
    private int centerX;
    private int centerY;
    private int index = -1;

    public SingleWeekdayView(Context context) {
        this(context, null);
    }

    public SingleWeekdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circleSize = (int) getResources().getDimension(R.dimen.weekday_cirlce_view_size);
        initCirclePaint();
        initTextPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle's diameter comes from the dimension resource and does not depend on the
        // view's own size. centerX and centerY are 0 until the first layout.
        canvas.drawCircle(centerX, centerY, circleSize / 2, circlePaint);

        int x = (int) textPaint.measureText(text.trim());
        // Paint aligns text to the left by default, so x is the left edge that centres the trimmed
        // width: in a 100 px wide view, 30 px of text starts at 35.
        x = (getRight() - getLeft() - x) / 2;
        float y = centerY + textPaint.getTextSize() / 3;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = (right - left) / 2;
        centerY = (bottom - top) / 2;
    }

    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Text size is half the circle diameter, so a 40 px circle gets 20 px text.
        textPaint.setTextSize(circleSize / 2);
        textPaint.setTypeface(FontLoader.getFont(getContext(), R.font.bariol_regular));
        text = "";
    }

    public void setCircleColour(int colour) {
        circlePaint.setColor(colour);
    }

    public void setTextProperties(String text, int colour) {
        this.text = text;
        textPaint.setColor(colour);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
