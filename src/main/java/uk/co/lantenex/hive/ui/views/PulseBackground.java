/*
 * Draws an orange circle that grows and fades, driven by a ValueAnimator that repeats 0 to 1 every
 * 1500 ms. Each frame stores the fraction and invalidates, and onDraw paints a circle whose radius
 * grows and whose alpha shrinks with it. startPulse does nothing while a pulse runs, and stopPulse
 * cancels the pulse and clears the circle. Detaching from the window stops the pulse.
 */
package uk.co.lantenex.hive.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * A circle behind a button that grows and fades out over and over while pulsing, to draw the eye to the button.
 */
public class PulseBackground extends View {

    private static final long PULSE_DURATION = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public PulseBackground(Context context) {
        this(context, null);
    }

    public PulseBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.hive_brand_orange_color));
    }

    public void startPulse() {
        // Skipping while running keeps repeated calls from stacking animators.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PULSE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopPulse() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // onDraw returns early once animator is null, so this redraw erases the circle.
        fraction = 0f;
        invalidate();
    }

    public boolean isPulsing() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // The radius peaks at half the smaller side, so the full-size circle fits the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Alpha falls linearly from 153 at fraction 0 (255 × 0.6) through 76 at 0.5 to 0 at 1.
        paint.setAlpha((int) (255 * (1f - fraction) * 0.6f));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
    }
}
