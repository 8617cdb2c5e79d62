/*
 * Animated circular image for a two-way audio button, driven by an integer state. When the state
 * is nonzero, a TickRunnable posted on the main looper advances a phase counter from 1 to 88 every
 * 16 ms and redraws. onDraw uses that phase to grow an inner disc and two expanding ring bands
 * around a fixed outer circle. States 0 and 1 draw only the base image. State 3 uses the disabled
 * colours and can be left only by setting state 0. Attaching and detaching the view restarts and
 * stops the ticker.
 */
package uk.co.lantenex.hive.camera.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import uk.co.lantenex.hive.R;

public class SoundWaveView extends AppCompatImageView {

    /**
     * Phase units: a phase of 88 maps to half the view width, and so to its edge. The inner disc
     * stops growing at 42 and the band is 6 units thick.
     */
    private static final int CIRCLE_WIDTH = 88;
    private static final int CIRCLE_WIDTH_INNER = 44;
    private static final int STROKE_WIDTH = 6;

    private final Handler handler;
    private final TickRunnable ticker;

    private final Paint clearPaint;
    private final Paint connectedPaint;
    private final Paint disabledPaint;
    private final Paint connectedGlowPaint;
    private final Paint disabledGlowPaint;

    private final int radius;
    private float scale;

    private int centerX;
    private int centerY;
    private int phase = 0;

    // This is the current state of the view (0 = none, 1 = progress, 2 = recording, 3 = disabled)
    private int state = 0;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.handler = new Handler(Looper.getMainLooper());
        this.ticker = new TickRunnable();

        this.connectedPaint = paintForColor(R.color.two_way_view_connected);
        this.disabledPaint = paintForColor(R.color.two_way_view_disabled);
        // Glow paints use alpha 128, half of the opaque 255 used for the main circles.
        this.connectedGlowPaint = createPaint(R.color.two_way_view_connected, 128);
        this.disabledGlowPaint = createPaint(R.color.two_way_view_disabled, 128);
        this.clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        this.radius = getResources().getDimensionPixelSize(R.dimen.two_way_view_circle_radius);

        // A software layer lets clearPaint's CLEAR mode erase only within this view's own pixels
        // when it cuts the hollow centre out of each ring.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private Paint paintForColor(int resColor) {
        return createPaint(resColor, 255);
    }

    private Paint createPaint(int resColor, int alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), resColor));
        paint.setAlpha(alpha);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.centerX = (getWidth() / 2);
        this.centerY = (getHeight() / 2);
        // Maps phase units to pixels. For example, a 176 px wide view gives scale 88 / 88 = 1.0,
        // so phase 50 draws a ring of radius 50 px.
        this.scale = (getWidth() / 2f / CIRCLE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == 0 || state == 1) return;

        final Paint paint;
        final Paint glowPaint;
        // Any state other than 3, which in practice is 2, uses the connected colours.
        if (state != 3) {
            paint = connectedPaint;
            glowPaint = connectedGlowPaint;
        } else {
            paint = disabledPaint;
            glowPaint = disabledGlowPaint;
        }

        // First wave. Once phase passes 44, a band from (phase - 6) to phase is drawn; at phase 50
        // and scale 1 it spans radius 44 to 50 px.
        if (phase > 44) {
            float xx = phase * scale;
            float sw = ((phase - STROKE_WIDTH) * scale);

            drawRing(canvas, -45f, xx, sw, glowPaint);
            drawRing(canvas, 135f, xx, sw, glowPaint);
        }

        if (phase > 66) {
            // Second wave. It starts at phase 67 with p = 45, the same radius the first wave
            // started from, and reaches p = 66 at phase 88.
            int p = phase - 66 + CIRCLE_WIDTH_INNER;
            float xx = p * scale;
            float sw = ((p - STROKE_WIDTH) * scale);

            drawRing(canvas, -45f, xx, sw, glowPaint);
            drawRing(canvas, 135f, xx, sw, glowPaint);
        }

        // Drawn after the rings, so the outer and inner circles paint over any ring area the clear
        // step removed inside them.
        drawOuterCircle(canvas, radius, paint);
        // The inner disc grows with phase up to 42 units and then holds.
        drawInnerCircle(canvas, ((phase < 42) ? phase : 42) * scale, glowPaint);
    }

    private void drawRing(Canvas canvas, float degrees, float radius, float secondaryRadius, Paint paint) {
        canvas.save();
        canvas.rotate(degrees, centerX, centerY);
        // After rotation, the clip keeps one quarter of the circle, so each call draws a 90-degree
        // arc. The -45 and 135 degree calls give two opposite arcs.
        canvas.clipRect(0, 0, centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Erases the inside of the filled circle, leaving a band between the two radii.
        canvas.drawCircle(centerX, centerY, secondaryRadius, clearPaint);
        canvas.restore();
    }

    private void drawOuterCircle(Canvas canvas, float radius, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    private void drawInnerCircle(Canvas canvas, float radius, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setState(int state) {
        // Disabled (3) is sticky: any request other than 0 is ignored while in it.
        if (this.state == 3 && state != 0) {
            return;
        }
        this.state = state;

        if (3 == state) {
            setEnabled(false);
        } else if (state == 0) {
            setEnabled(true);
        }

        // Pending ticks are removed first, so there is never more than one ticker chain. Phase is
        // not reset, so the animation resumes from its last value.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.removeCallbacks(ticker);
        if (state != 0) {
            this.handler.post(ticker);
        } else {
            // For state 0 the ticker stays stopped, and one redraw clears the animation.
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.handler.removeCallbacks(ticker);
        // Resumes the animation after reattachment, since onDetachedFromWindow removed the ticker.
        if (state != 0) {
            this.handler.post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    int getState() {
        return state;
    }

    private final class TickRunnable implements Runnable {

        @Override
        public void run() {
            // Wraps before incrementing, so phase runs 1 to 88 and then restarts at 1. That is
            // about 1.4 s per cycle at 16 ms per tick.
            if (phase >= CIRCLE_WIDTH * 1) {
                phase = 0;
            }
            phase++;
            invalidate();
            SoundWaveView.this.handler.postDelayed(this, 16);
        }
    }
}
