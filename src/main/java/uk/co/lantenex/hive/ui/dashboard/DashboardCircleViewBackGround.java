/*
 * Draws a circle of radius circleSize / 2, centred in the view. An online device gets a solid grey
 * fill. An offline device gets a white fill with a light grey ring. Any other state draws nothing.
 * setItemState sets the state, and onMeasure recomputes the centre.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import uk.co.lantenex.hive.R;

public class DashboardCircleViewBackGround extends View {

    /**
     * Fixed from DashboardDimens and independent of the measured size, so a smaller view clips the
     * circle.
     */
    private final float radius = DashboardDimens.circleSize / 2;
    private final int onlineColor;
    private final int offlineColor;
    private final float strokeWidth;
    private DashboardDeviceCircleView.CircleState itemState;
    private Paint fillPaint;
    private Paint borderPaint;
    private float centerX;
    private float centerY;

    public DashboardCircleViewBackGround(Context context) {
        this(context, null);
    }

    public DashboardCircleViewBackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources resources = context.getResources();
        strokeWidth = resources.getDimension(R.dimen.circle_stroke_width);
        onlineColor = getResources().getColor(R.color.hive_brand_grey_color);
        offlineColor = getResources().getColor(R.color.db_offline_light_grey_color);
        fillPaint = getNewPaint();
        borderPaint = getPaintBorder();
        // Starts in the online state until setItemState is called.
        itemState = DashboardDeviceCircleView.CircleState.DEVICE_ONLINE;
    }

    private Paint getNewPaint() {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(onlineColor);
        return paint;
    }

    private Paint getPaintBorder() {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(offlineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the two device states draw; any other CircleState falls to default and leaves the
        // view empty.
        switch (itemState) {
            case DEVICE_ONLINE:
                fillPaint.setColor(onlineColor);
                canvas.drawCircle(centerX, centerY, radius, fillPaint);
                break;
            case DEVICE_OFFLINE:
                fillPaint.setColor(Color.WHITE);
                // The radius is reduced by the stroke width, and the stroke is centred on that
                // path. With radius 50 and stroke 4, the circle is at 46 and the ring covers 44 to
                // 48.
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
                canvas.drawCircle(centerX, centerY, radius - strokeWidth, borderPaint);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division, so an odd width of 101 puts the centre at 50.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    /**
     * Only stores the state; it shows on the next onDraw.
     */
    public void setItemState(DashboardDeviceCircleView.CircleState itemState) {
        this.itemState = itemState;
    }
}
