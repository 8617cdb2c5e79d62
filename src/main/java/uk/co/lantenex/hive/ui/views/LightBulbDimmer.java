/*
 * Draws a grey 220-degree track, a coloured arc over the part given by progress 0..100, and a
 * pointer at the end of that arc. Progress comes either from setProgress, optionally animated over
 * 300 ms, or from touches, which map the touch angle to a value. Both go through updateProgress,
 * which reports changes to onDimmerChanged with fromUser telling the two apart. A touch gesture
 * also reports onDimmerTouched at its start and onDimmerSettled with the final value at its end.
 * While disabled, the fill is not drawn, the pointer rim is grey and touches are ignored.
 */
package uk.co.lantenex.hive.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * The brightness ring of a light: an open arc (from bottom left over the top to bottom right) filled up to the
 * brightness in percent, with a pointer the user drags.
 */
public class LightBulbDimmer extends View {

    /**
     * Degrees run clockwise from 3 o'clock. The arc runs from 160 to 380, that is 20 degrees below
     * the right, which leaves a 140-degree gap at the bottom.
     */
    private static final float START_ANGLE = 160f;
    private static final float SWEEP_ANGLE = 220f;

    public interface DimmerChangeListener {
        void onDimmerTouched(LightBulbDimmer dimmer);

        void onDimmerChanged(LightBulbDimmer dimmer, int value, boolean fromUser);

        void onDimmerSettled(LightBulbDimmer dimmer, int value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final int thickness;
    private final int pointerRadius;
    /**
     * This grey is used for the track and for the pointer rim while disabled.
     */
    private final int disabledColor;
    private DimmerChangeListener listener;
    private ValueAnimator animator;
    private int color;
    private int progress;
    private boolean dragging;

    public LightBulbDimmer(Context context) {
        this(context, null);
    }

    public LightBulbDimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thickness = getResources().getDimensionPixelSize(R.dimen.color_wheel_thickness);
        pointerRadius = getResources().getDimensionPixelSize(R.dimen.color_pointer_halo_radius);
        disabledColor = ContextCompat.getColor(context, R.color.light_white_grey);
        color = ContextCompat.getColor(context, R.color.light_white_orange);
        for (Paint paint : new Paint[]{trackPaint, fillPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(disabledColor);
        pointerPaint.setColor(0xffffffff);
    }

    public void setOnDimmerChangeListener(DimmerChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Shows the brightness (0..100), sliding the pointer there if animate.
     */
    public void setProgress(int value, boolean animate) {
        // Clamps to 0..100, so 150 gives 100 and -5 gives 0.
        final int target = Math.max(0, Math.min(100, value));
        // Cancelling a running animation first stops two animators from fighting over progress.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            updateProgress(target, false);
            return;
        }
        // Starts from the current progress, so a slide that was cut short carries on from where it
        // stopped.
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(300);
        // Animated steps are reported with fromUser false, like an unanimated set.
        animator.addUpdateListener(a -> updateProgress((int) a.getAnimatedValue(), false));
        animator.start();
    }

    /**
     * setBrightness, setPercentage and setValue each apply the value at once, without animating.
     */
    public void setBrightness(int value) {
        setProgress(value, false);
    }

    public void setPercentage(int value) {
        setProgress(value, false);
    }

    public void setValue(int value) {
        setProgress(value, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Unchanged values are skipped, so the listener hears only real changes, including across
        // repeated animator frames.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onDimmerChanged(this, progress, fromUser);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (size == 0) {
            size = 2 * (getResources().getDimensionPixelSize(R.dimen.color_wheel_radius) + pointerRadius);
        }
        setMeasuredDimension(size, size);
        float inset = pointerRadius + thickness / 2f;
        arcRect.set(inset, inset, size - inset, size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Progress 50 sweeps 110 degrees, which puts the pointer at 270, straight up.
        float sweep = SWEEP_ANGLE * progress / 100f;
        // The fill is skipped at zero and while disabled, but the pointer is still drawn.
        if (isEnabled() && progress > 0) {
            fillPaint.setColor(color);
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, fillPaint);
        }
        double angle = Math.toRadians(START_ANGLE + sweep);
        float radius = arcRect.width() / 2;
        float x = (float) (arcRect.centerX() + radius * Math.cos(angle));
        float y = (float) (arcRect.centerY() + radius * Math.sin(angle));
        canvas.drawCircle(x, y, pointerRadius, trackPaintFill());
        // The white centre takes 85% of the rim's radius, leaving a thin ring in the rim colour.
        canvas.drawCircle(x, y, pointerRadius * 0.85f, pointerPaint);
    }

    // the pointer's rim: the dimmer's colour while enabled, grey while not
    private Paint trackPaintFill() {
        // The colour is set on every draw, so setEnabled and setColor changes show on the next
        // frame.
        rimPaint.setColor(isEnabled() ? color : disabledColor);
        return rimPaint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any down inside the view starts a drag; unlike the colour ring, there is no
                // check that it lands on the arc.
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onDimmerTouched(this);
                }
                // The touched point's value applies at once and is reported with fromUser true.
                updateProgress(valueAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(valueAt(event.getX(), event.getY()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        // Reports the progress as it stands when the gesture ends.
                        listener.onDimmerSettled(this, progress);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // The brightness at a point: its angle along the arc; the gap at the bottom snaps to the nearer end
    private int valueAt(float x, float y) {
        // For a touch straight above the centre, atan2 gives -90; -90 - 160 = -250, plus 360 gives
        // 110, and 100 * 110 / 220 = 50.
        float degrees = (float) Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        float along = degrees - START_ANGLE;
        // atan2 is within -180..180, so along starts within -340..20 and needs at most one
        // addition.
        while (along < 0) {
            along += 360;
        }
        if (along > SWEEP_ANGLE) {
            // Points in the bottom gap snap to the nearer end of the arc: past 290, the gap's
            // midpoint, they go to 0, otherwise to 220, which is 100. Straight down gives 90 - 160
            // + 360 = 290, which is not past 290, so it gives 100.
            along = along > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        return Math.round(100 * along / SWEEP_ANGLE);
    }
}
