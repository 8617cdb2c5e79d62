/*
 * Draws a fixed centre ring plus five concentric rings that keep drifting outward and fading, like
 * ripples. start makes the view visible and posts a ticker. About every 45 ms the ticker advances
 * each moving ring one frame and redraws, and it reschedules itself only while the view is shown.
 * stop hides the view and removes the ticker. Ring sizes come from dimension resources, which
 * layout attributes can override, and onMeasure sizes the view to fit the outermost ring.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.PointF;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import uk.co.lantenex.hive.HiveResources;
import uk.co.lantenex.hive.R;

public class RippleAnimationView extends View {

    private static final String TAG = "RippleAnimationView";

    private final ArrayList<RippleCircle> circles = new ArrayList<>();
    private final float baseRadius;
    private final float circleGap;
    /**
     * maxRadius, which is actually the widest ring stroke, is half of this value, and onMeasure
     * reserves a full stroke width for each ring band.
     */
    private final int strokeWidth;
    private final float radiusStep;
    private final float maxRadius;
    private int baseDiameter;
    private int color;
    private PointF center = new PointF(0, 0);
    private RippleCircle centerCircle;

    private Runnable animationTicker = new Runnable() {

            @Override
            public void run() {
                stepCircles();
                invalidate();

                // Once the view is hidden or detached the chain stops, and start must be called
                // again to resume it.
                if (isShown()) {
                    // Schedule the next frame
                    postDelayed(this, 45);
                }
            }
        };

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        boolean isInEditMode = isInEditMode();
        if (!isInEditMode ) {
            // hidden until start() is called
            setVisibility(INVISIBLE);
        }

        final Resources resources = getResources();
        strokeWidth = resources.getDimensionPixelSize(R.dimen.ripple_animation_circle_stroke_width);
        baseDiameter = resources.getDimensionPixelSize(R.dimen.ripple_animation_default_base_diameter);
        circleGap = resources.getDimensionPixelSize(R.dimen.ripple_animation_gap_between_circles);
        this.color = ResourcesCompat.getColor(resources, R.color.hive_brand_orange_color, context.getTheme());

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                HiveResources.Styleables.RippleAnimationView);
            // index 0: base diameter, index 1: circle colour
            baseDiameter = typedArray.getDimensionPixelSize(0, baseDiameter);
            color = typedArray.getColor(1, color);
            typedArray.recycle();
        }

        // These are integer divisions: a base diameter of 41 px gives a base radius of 20. With a
        // stroke width of 10, maxRadius is 5 and radiusStep is 1, so ring strokes run 5, 4, 3, 2,
        // 1 and reach 0 at index 5.
        baseRadius = baseDiameter / 2;
        maxRadius = strokeWidth / 2;
        radiusStep = (maxRadius / 5);
        // The centre ring is never stepped, so it stays at the base radius with the full stroke
        // and alpha of index 0.
        centerCircle = new RippleCircle(0);

        // Set up the circles
        for (int i = 0; i < 5; i++) {
            circles.add(new RippleCircle(i));
        }
    }

    private void stepCircles() {
        for (RippleCircle circle : circles) {
            circle.step();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (RippleCircle circle : circles) {
            canvas.drawCircle(center.x, center.y, circle.radius, circle.paint);
        }
        canvas.drawCircle(center.x, center.y, centerCircle.radius, centerCircle.paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and leaves room for the base circle, six
        // gap-plus-stroke bands and one more gap. For example, a diameter of 40, a gap of 20 and a
        // stroke of 10 give 40 + 30*6 + 20 = 240 px square, centred at 120,120.
        int size = (int) (baseDiameter + (circleGap + strokeWidth) * 6 + circleGap);

        setMeasuredDimension(size, size);
        center.set(size / 2, size / 2);
    }

    public void start() {
        setVisibility(VISIBLE);
        post(animationTicker);
    }

    public void stop() {
        setVisibility(INVISIBLE);
        removeCallbacks(animationTicker);
    }

    public void setColor(int color) {
        this.color = color;
        centerCircle.paint.setColor(color);
        for (RippleCircle circle : circles) {
            circle.paint.setColor(color);
        }
    }

    /**
     * A ring's index fixes its resting radius, stroke and alpha. Stepping moves the ring toward
     * the values of the next index over 15 frames, then it snaps back, so together the rings look
     * like a continuous outward flow.
     */
    private class RippleCircle {

        final int index;
        final Paint paint;
        float radius;
        int frame;

        RippleCircle(int index) {
            this.index = index;
            paint = createPaint();
            this.reset();
        }

        private Paint createPaint() {
            Paint paint = new Paint();

            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Cap.ROUND);
            paint.setStrokeWidth(maxRadius);
            paint.setColor(color);

            return paint;
        }

        private float strokeWidthAt(int index) {
            float size = maxRadius - (index * radiusStep);

            return size > 0 ? size : 0;
        }

        private void reset() {
            frame = 0;
            radius = baseRadius + (index * circleGap);
            paint.setStrokeWidth(strokeWidthAt(index));
            paint.setAlpha(alphaAt(index));
        }

        private void step() {
            // Each decrement is a fifteenth of the remaining distance to the next index's value,
            // so the change slows as it nears that value and does not quite reach it before the
            // reset. For index 0, alpha moves from 220 toward 176: the first frame subtracts about
            // 2.9, and the int cast leaves 217.
            if (frame < 15) {
                // The rate of radius increase is constant
                float radiusIncrement = (circleGap / 15);

                // The rate of alpha and strokewidth decrease is non-linear
                float alphaDecrement = (paint.getAlpha() - alphaAt(index + 1)) / 15f;
                float widthDecrement = (paint.getStrokeWidth() - strokeWidthAt(index + 1)) / 15f;

                radius += radiusIncrement;
                paint.setStrokeWidth(paint.getStrokeWidth() - widthDecrement);
                paint.setAlpha((int) (paint.getAlpha() - alphaDecrement));
                frame++;
            }
            else {
                this.reset();
            }
        }

        private int alphaAt(int index) {
            // Alpha falls by 44 per index from 220: index 0 gives 220, index 4 gives 44 and index
            // 5 gives 0.
            int alpha = (int) (220f - index * 0.2f * 220f);

            return alpha > 0 ? alpha : 0;
        }
    }
}
