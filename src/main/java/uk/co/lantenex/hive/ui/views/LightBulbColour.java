/*
 * Draws a hue ring from a sweep gradient, with a pointer at the current hue, and turns drags on
 * the ring into hue changes. A touch down near the ring starts a drag that moves the pointer to
 * the touch angle and reports each step through onColourChanged. Lifting or cancelling reports the
 * final hue with full saturation through onColourSettled. setHue clamps and redraws without
 * calling the listener. While disabled, the ring and pointer are grey and touches are ignored.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * The colour ring of a colour light: the hues all around a circle, with a pointer on the light's hue that the
 * user drags. The hue is in degrees (MIN_HUE..MAX_HUE), the saturation is full.
 */
public class LightBulbColour extends View {

    /**
     * Hue is in degrees measured from 3 o'clock; it grows clockwise on screen because y points
     * down.
     */
    public static final double MIN_HUE = 0;
    public static final double MAX_HUE = 359;
    private static final int FULL_SATURATION = 100;

    public interface ColourChangeListener {
        void onColourSettled(LightBulbColour view, int hue, int saturation);

        void onColourChanged(LightBulbColour view, int hue);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final int thickness;
    private final int pointerRadius;
    private ColourChangeListener listener;
    private double hue = MIN_HUE;
    private boolean dragging;

    public LightBulbColour(Context context) {
        this(context, null);
    }

    public LightBulbColour(Context context, AttributeSet attrs) {
        super(context, attrs);
        thickness = getResources().getDimensionPixelSize(R.dimen.color_wheel_thickness);
        pointerRadius = getResources().getDimensionPixelSize(R.dimen.color_pointer_halo_radius);
        for (Paint paint : new Paint[]{wheelPaint, greyPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
        }
        greyPaint.setColor(ContextCompat.getColor(context, R.color.light_white_grey));
        haloPaint.setColor(0xffffffff);
    }

    public void setOnColourChangeListener(ColourChangeListener listener) {
        this.listener = listener;
    }

    public void setHue(double hue) {
        // Clamps to 0..359, so 400 gives 359 and -10 gives 0; the listener is not called from
        // here.
        this.hue = Math.max(MIN_HUE, Math.min(MAX_HUE, hue));
        invalidate();
    }

    public double getHue() {
        return hue;
    }

    /**
     * Back to the first hue.
     */
    public void reset() {
        setHue(MIN_HUE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private static int colourOf(double hue) {
        // Saturation and value are both full, so the hue alone picks the colour.
        return Color.HSVToColor(new float[]{(float) hue, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (size == 0) {
            // When the parent gives no size, falls back to twice the ring radius plus the pointer
            // radius, so the pointer fits at the edge.
            size = 2 * (getResources().getDimensionPixelSize(R.dimen.color_wheel_radius) + pointerRadius);
        }
        setMeasuredDimension(size, size);
        // The ring's centre line is inset by the pointer radius plus half the stroke, which keeps
        // both the ring and the pointer inside the view.
        float inset = pointerRadius + thickness / 2f;
        ringRect.set(inset, inset, size - inset, size - inset);
        // Seven stops at 0, 60, ..., 300 and then 360 % 360 = 0 again; repeating the first colour
        // closes the gradient without a seam.
        int[] colours = new int[7];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = colourOf(i * 60 % 360);
        }
        // SweepGradient starts at 3 o'clock and runs clockwise, the same way onDraw places the
        // pointer, so the pointer sits on its own colour.
        wheelPaint.setShader(new SweepGradient(ringRect.centerX(), ringRect.centerY(), colours, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(ringRect, isEnabled() ? wheelPaint : greyPaint);
        // Hue 90 puts the pointer straight below the centre, because sin is positive downwards on
        // screen.
        double angle = Math.toRadians(hue);
        float radius = ringRect.width() / 2;
        float x = (float) (ringRect.centerX() + radius * Math.cos(angle));
        float y = (float) (ringRect.centerY() + radius * Math.sin(angle));
        pointerPaint.setColor(isEnabled() ? colourOf(hue) : greyPaint.getColor());
        canvas.drawCircle(x, y, pointerRadius, haloPaint);
        // A white halo of pointerRadius, with the hue's colour filling 70% of its radius.
        canvas.drawCircle(x, y, pointerRadius * 0.7f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - ringRect.centerX();
                float dy = event.getY() - ringRect.centerY();
                // This is the touch's distance from the ring's centre; a touch is accepted within
                // thickness + pointerRadius of the ring line, inside or outside.
                double distance = Math.sqrt(dx * dx + dy * dy);
                float radius = ringRect.width() / 2;
                // only a touch on the ring moves the pointer
                if (Math.abs(distance - radius) > thickness + pointerRadius) {
                    return false;
                }
                dragging = true;
                // Keeps a scrolling parent from taking over the drag until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        // Settles with the hue rounded to whole degrees and the saturation fixed
                        // at 100.
                        listener.onColourSettled(this, (int) Math.round(hue), FULL_SATURATION);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        // atan2 gives -180..180 degrees, and negatives are shifted up by 360; straight up gives
        // -90, which becomes 270, and -0.4 becomes 359.6, which setHue clamps to 359.
        double degrees = Math.toDegrees(Math.atan2(y - ringRect.centerY(), x - ringRect.centerX()));
        setHue(degrees < 0 ? degrees + 360 : degrees);
        if (listener != null) {
            listener.onColourChanged(this, (int) Math.round(hue));
        }
    }
}
