/*
 * Draws a 220-degree arc for choosing a white light's colour temperature, with a draggable
 * pointer, and maps the pointer angle to and from a Kelvin value between minKelvin and maxKelvin.
 * Touches are turned into a screen angle in degrees by angleOf. The arc runs clockwise from 160 to
 * 380 (shown as 20) degrees, leaving a gap at the bottom that touches either ignore or snap away
 * from. mAngle (radians, used for drawing and for the pointer colour) and mKelvin (reported to
 * listeners) are kept side by side: drags and setKelvin update both, while the snap branches move
 * only mAngle. onToneChanged fires while dragging, and onToneSettled fires 1.5 s after the finger
 * lifts or the gesture is cancelled.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

public class LightBulbTone extends View {

    /**
     * Five adjoining Kelvin bands built from the boundaries below. With minKelvin 2700 they are:
     * up to 3460, 3461–4220, 4221–4980, 4981–5740, and 5741 upward. The first and last bands are
     * open-ended, so every int falls in exactly one band.
     */
    public enum ToneName {
        WARMEST_WHITE(Integer.MIN_VALUE, warmBoundary - 1),
        WARM_WHITE(warmBoundary, midBoundary - 1),
        MID_WHITE(midBoundary, coolBoundary - 1),
        COOL_WHITE(coolBoundary, coolestBoundary - 1),
        COOLEST_WHITE(LightBulbTone.coolestBoundary, Integer.MAX_VALUE);

        private final int mFromKelvin;
        private final int mToKelvin;

        ToneName(final int pFromKelvin, final int pToKelvin) {
            this.mFromKelvin = pFromKelvin;
            this.mToKelvin = pToKelvin;
        }

        /**
         * Scans the bands in declaration order and returns the first whose inclusive range holds
         * the value. Any integer input matches a band, but a fractional value lying between two
         * bands, such as 3460.5, matches none and raises IllegalArgumentException.
         */
        public static ToneName fromKelvin(final double pKelvin) {
            for (final ToneName tone : ToneName.values()) {

                if (tone.mFromKelvin <= pKelvin && pKelvin <= tone.mToKelvin) {
                    return tone;
                }
            }
            throw new IllegalArgumentException("Could not find LightBulbTone.ToneName for kelvin: " + pKelvin);
        }
    }

    /**
     * Kelvin range mapped onto the arc: maxKelvin sits at the arc's start (160 degrees) and
     * minKelvin at its clockwise end (380, shown as 20).
     */
    public static int minKelvin = 2700;
    public static int maxKelvin = 6535;
    /**
     * Pointer angles in radians, used when a drag is snapped out of the bottom gap: the warm angle
     * lies just inside the 160-degree end and the cool angle just inside the 20-degree end.
     */
    private static double warmThresholdAngle = 2.76;
    private static double coolThresholdAngle = 0.33;
    /**
     * Band edges for ToneName; each band after the first spans 760 Kelvin.
     */
    private static int warmBoundary = minKelvin + 761;
    private static int midBoundary = warmBoundary + 760;
    private static int coolBoundary = midBoundary + 760;
    private static int coolestBoundary = coolBoundary + 760;
    /**
     * Gradient stops for the enabled arc; the first and last stops are equal, so the sweep has no
     * seam where it wraps at zero degrees.
     */
    private static final int[] wheelColors = new int[] { 0xFFFDF4C2, 0xFFD2F4F9, 0xFFFDF4C2 };
    /**
     * A single grey repeated, used for the disabled arc and the disabled pointer.
     */
    private static final int[] greyColors = new int[] { 0xFFE6E1E0, 0xFFE6E1E0, 0xFFE6E1E0 };

    /**
     * onToneChanged fires on each drag or snap step; onToneSettled fires later from resetRunnable
     * with the Kelvin value current at that time.
     */
    public interface OnToneChangeListener {

        void onToneChanged(LightBulbTone pLightBulbTone);

        void onToneSettled(LightBulbTone pLightBulbTone, int pKelvinValue);
    }

    private OnToneChangeListener toneChangeListener;

    private
    Paint mWheelPaint;
    private
    Paint mGreyWheelPaint;
    private
    Paint mPointerPaint;
    private
    Paint mDisabledPointerPaint;
    private
    Paint mPointerHaloPaint;
    private
    Paint mPointerHaloShadowPaint;
    private int mCurrentColor;
    private int mWheelThickness;
    private int mPointerHaloRadius;
    private int mPointerHaloShadowRadius;
    private int mPointerRadius;
    private int mWheelRadius;
    /**
     * Radius from the attributes, kept because onMeasure overwrites mWheelRadius with a value
     * derived from the measured size; only this saved value sets the requested dimension.
     */
    private int mSavedWheelRadius;

    /**
     * Half the measured side; onDraw and onTouchEvent shift by it so that the wheel centre becomes
     * the origin.
     */
    private float mCenterOffset;
    private float mAngle;
    /**
     * Where inside the pointer's halo the finger landed; moves subtract this so the pointer does
     * not jump under the finger.
     */
    private float mDragOffsetX;
    private float mDragOffsetY;
    /**
     * Default Kelvin. setKelvin falls back to the same value for out-of-range input, and it maps
     * to 270 degrees, which matches the initial mAngle.
     */
    private int mKelvin = 4617;

    private OnColorChangedListener mColorChangedListener;
    private OnColorSelectedListener mColorSelectedListener;

    public interface OnColorSelectedListener {
    }

    public interface OnColorChangedListener {
    }

    /**
     * Posted by scheduleReset. It reads mKelvin when it runs, so it reports the value current 1.5
     * s after release.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (toneChangeListener != null) {
                toneChangeListener.onToneSettled(LightBulbTone.this, mKelvin);
            }
        }
    };

    private boolean mEnabled = true;

    public void setOnColorChangedListener(final OnColorChangedListener listener) {
        this.mColorChangedListener = listener;
    }

    public OnColorChangedListener getOnColorChangedListener() {
        return mColorChangedListener;
    }

    public void setOnColorSelectedListener(final OnColorSelectedListener listener) {
        this.mColorSelectedListener = listener;
    }

    public OnColorSelectedListener getOnColorSelectedListener() {
        return mColorSelectedListener;
    }

    public LightBulbTone(final Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public LightBulbTone(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet, 0);
    }

    public LightBulbTone(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(attributeSet, defStyle);
    }

    public ToneName getToneName() {
        return ToneName.fromKelvin(mKelvin);
    }

    /**
     * Reads sizes from styleable indices 2 to 6, each falling back to a dimension resource, then
     * builds every Paint. It must run before onDraw, which uses the paints without null checks.
     */
    private void readAttributes(final AttributeSet attributeSet, final int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attributeSet, AppResources.Styleable.LightBulbTone, defStyle, 0);
        final Resources b = getContext().getResources();

        mWheelThickness = a.getDimensionPixelSize(6,
                b.getDimensionPixelSize(R.dimen.color_wheel_thickness));
        mWheelRadius = a.getDimensionPixelSize(5,
                b.getDimensionPixelSize(R.dimen.color_wheel_radius));
        mSavedWheelRadius = mWheelRadius;
        mPointerRadius = a.getDimensionPixelSize(4,
                b.getDimensionPixelSize(R.dimen.color_pointer_radius));
        mPointerHaloRadius = a.getDimensionPixelSize(2,
                b.getDimensionPixelSize(R.dimen.color_pointer_halo_radius));
        mPointerHaloShadowRadius = a.getDimensionPixelSize(3,
                b.getDimensionPixelSize(R.dimen.color_pointer_halo_shadow_radius));
        a.recycle();

        // Initialize paint objects
        mAngle = (float) (3 * Math.PI / 2);
        // The sweep gradient is centred on the origin, matching the canvas that onDraw has already
        // translated to the wheel centre.
        final SweepGradient s1 = new SweepGradient(0, 0, wheelColors, null);

        mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWheelPaint.setShader(s1);
        mWheelPaint.setStyle(Paint.Style.STROKE);
        mWheelPaint.setStrokeWidth(mWheelThickness);
        mWheelPaint.setStrokeCap(Paint.Cap.ROUND);

        final SweepGradient s2 = new SweepGradient(0, 0, greyColors, null);

        mGreyWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGreyWheelPaint.setShader(s2);
        mGreyWheelPaint.setStyle(Paint.Style.STROKE);
        mGreyWheelPaint.setStrokeWidth(mWheelThickness);
        mGreyWheelPaint.setStrokeCap(Paint.Cap.ROUND);

        mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerHaloPaint.setColor(0xffffffff);

        mPointerHaloShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerHaloShadowPaint.setColor(0xFFF6F6F6);

        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The pointer starts at 3π/2 radians, the top of the arc. colorForAngle also records
        // mCurrentColor as a side effect.
        mPointerPaint.setColor(colorForAngle(mAngle));

        mDisabledPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDisabledPointerPaint.setColor(greyColors[0]);
    }

    private RectF mArcRect = new RectF();

    /**
     * Draws in layers so later shapes cover earlier ones: the arc, the halo shadow, the white
     * halo, then the pointer dot. The halos and dot are all centred on the point for mAngle.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // All of our positions are using our internal coordinate system.
        // Instead of translating
        // them we let Canvas do the work for us.
        canvas.translate(mCenterOffset, mCenterOffset);

        // Draw the color wheel.
        Paint paint = null;
        if (mEnabled) {
            paint = mWheelPaint;
        } else {
            paint = mGreyWheelPaint;
        }
        // Starts at 160 degrees and sweeps 220 clockwise to 20 degrees, leaving the 140-degree gap
        // at the bottom that onTouchEvent treats as untouchable.
        canvas.drawArc(mArcRect, 160, 220, false, paint);

        // Draw the pointer's "halo"
        final float[] pointerPosition = pointerPosition(mAngle);

        canvas.drawCircle(pointerPosition[0], pointerPosition[1], mPointerHaloShadowRadius, mPointerHaloShadowPaint);
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], mPointerHaloRadius, mPointerHaloPaint);

        Paint colPointPain = null;
        if (mEnabled) {
            colPointPain = mPointerPaint;
        } else {
            colPointPain = mDisabledPointerPaint;
        }
        // Draw the pointer itself
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], mPointerRadius, colPointPain);
    }

    /**
     * Keeps the view square by using the smaller resolved side, then derives the centre and a
     * wheel radius that leaves room for the stroke and the pointer halo. For example, a 400 px
     * side with 10 px thickness and a 20 px halo gives centre 200 and radius 200 − 10 − 20 = 170.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int requestedWidth = (mSavedWheelRadius + mPointerHaloRadius) * 2;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            requestedWidth = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                requestedWidth = Math.min(requestedWidth, widthSize);
            }
        }

        int requestedHeight = (mSavedWheelRadius + mPointerHaloRadius) * 2;
        // Allow for a custom height; the smaller side is used below
        if (heightMode == MeasureSpec.EXACTLY) {
            requestedHeight = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                requestedHeight = Math.min(requestedHeight, heightSize);
            }
        }

        final int DESIRED_WIDTH = Math.min(requestedWidth, requestedHeight);

        // Set the dimensions
        setMeasuredDimension(DESIRED_WIDTH, DESIRED_WIDTH);
        this.mCenterOffset = DESIRED_WIDTH * 0.5f;
        this.mWheelRadius = (DESIRED_WIDTH / 2) - this.mWheelThickness - this.mPointerHaloRadius;
        // The rectangle is centred on the origin because onDraw translates the canvas to the
        // centre first.
        this.mArcRect.set(-mWheelRadius, -mWheelRadius, mWheelRadius, mWheelRadius);
    }

    /**
     * Linear step from a toward b, where proportion 0 gives a and 1 gives b. For example, a = 0, b
     * = 255 and proportion 0.5 give 0 + round(127.5) = 128.
     */
    private int interpolate(final int a, final int b, final float proportion) {
        return a + Math.round(proportion * (b - a));
    }

    /**
     * Get the colour of the wheel gradient at the given angle and store it as
     * the current colour.
     * @param pAngle
     *            the angle in radians
     * @return the colour of the wheel at that angle
     */
    private int colorForAngle(final float pAngle) {
        // Turns radians into a fraction of a full turn, wrapping negative atan2 results into 0..1.
        // With three stops the fraction is scaled by 2: 3π/2 gives 0.75, so p = 1.5, i = 1, and
        // the colour is halfway between the second and third stops.
        float angle = (float) (pAngle / (2 * Math.PI));
        if (angle < 0) {
            angle = angle + 1;
        }
        if (angle <= 0) { // start of the gradient
            mCurrentColor = wheelColors[0];
            return wheelColors[0];
        } else if (angle >= 1) { // end of the gradient
            mCurrentColor = wheelColors[wheelColors.length - 1];
            return wheelColors[wheelColors.length - 1];
        } else { // somewhere in between
            float p = angle * (wheelColors.length - 1);
            final int i = (int) p;
            p -= i;

            // calculate gradient between start and end colour
            final int c0 = wheelColors[i];
            final int c1 = wheelColors[i + 1];
            final int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
            final int r = interpolate(Color.red(c0), Color.red(c1), p);
            final int g = interpolate(Color.green(c0), Color.green(c1), p);
            final int b = interpolate(Color.blue(c0), Color.blue(c1), p);

            mCurrentColor = Color.argb(a, r, g, b);
            return Color.argb(a, r, g, b);
        }
    }

    private boolean mDragging = false;
    private boolean ringTouchable = true;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!mEnabled) {
            return false;
        }

        // Stops ancestors such as scroll containers from taking over the gesture; this is released
        // again whenever the touch is ignored.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // x and y are relative to the wheel centre for the pointer and ring tests. frsAngle is
        // measured from the centre of the view's width and height, in degrees with y pointing
        // down.
        final float x = event.getX() - mCenterOffset;
        final float y = event.getY() - mCenterOffset;
        final float centerCircleOffsetX = this.getWidth() / 2.0f;
        final float centerCircleOffsetY = this.getHeight() / 2.0f;
        final float frsAngle = angleOf(event.getX(), event.getY(), centerCircleOffsetX, centerCircleOffsetY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // ignore touches in the gap at the bottom of the arc
            if (160 > frsAngle && frsAngle > 20) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // check whether the user actually touches the colour bubble
            final float[] pointerPosition = pointerPosition(mAngle);
            // A square box of half-side mPointerHaloRadius around the pointer counts as grabbing
            // it; the finger's offset inside the box is kept for the moves that follow.
            if (x >= pointerPosition[0] - mPointerHaloRadius && x <= pointerPosition[0] + mPointerHaloRadius
                    && y >= pointerPosition[1] - mPointerHaloRadius
                    && y <= pointerPosition[1] + mPointerHaloRadius) {
                mDragOffsetX = x - pointerPosition[0];
                mDragOffsetY = y - pointerPosition[1];
                mDragging = true;
                invalidate();
                break;
            } else {// check whether the user at least touches the ring
                // Otherwise, a touch within mPointerHaloRadius of the arc radius starts a drag
                // when ringTouchable is set. The drag offsets from the previous grab are left as
                // they were.
                final double d = Math.sqrt(x * x + y * y);
                if (d <= mWheelRadius + mPointerHaloRadius && d >= (mWheelRadius - mPointerHaloRadius)
                        && this.ringTouchable) {
                    mDragging = true;
                    invalidate();
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDragging) {
                // Entering the bottom gap during a drag snaps the pointer to the nearer end:
                // 90–160 degrees (left half) gets the warm angle, and 20–90 (right half) gets the
                // cool angle. Exactly 90 matches neither and leaves the pointer where it is.
                // mKelvin is not updated in this branch.
                if (160 > frsAngle && frsAngle > 20) { // snap to the start or
                    // end when attempting
                    // to cross the bottom
                    // gap
                    if (90 < frsAngle && frsAngle < 160) { // snap to the start
                        mAngle = (float) warmThresholdAngle;
                        mPointerPaint.setColor(colorForAngle(mAngle));
                        if (toneChangeListener != null) {
                            toneChangeListener.onToneChanged(this);
                        }
                        invalidate();
                        break;
                    } else if (90 > frsAngle && frsAngle > 20) { // snap to the
                                                                 // end
                        mAngle = (float) coolThresholdAngle;
                        mPointerPaint.setColor(colorForAngle(mAngle));
                        if (toneChangeListener != null) {
                            toneChangeListener.onToneChanged(this);
                        }
                        invalidate();
                    }
                    break;
                } else { // finally set the new angle
                    // mAngle comes from the offset-corrected touch in radians, while the Kelvin
                    // value below comes from frsAngle in degrees.
                    mAngle = (float) Math.atan2(y - mDragOffsetY, x - mDragOffsetX);
                    mPointerPaint.setColor(colorForAngle(mAngle));
                    float normalisedAngle = frsAngle;
                    // Angles from 0 to 20 lie past the wrap at the arc's clockwise end; adding 360
                    // makes the arc run continuously from 160 to 380.
                    if (0 <= frsAngle && frsAngle < 20) {
                        normalisedAngle = frsAngle + 360;
                    }
                    // (maxKelvin − minKelvin) / 220 is integer division and gives 17 per degree.
                    // For example, 270 degrees gives round(6535 − 17 × 110) = 4665.
                    mKelvin = Math.round(maxKelvin - ((maxKelvin - minKelvin) / 220) * (normalisedAngle - 160));
                    if (toneChangeListener != null) {
                        toneChangeListener.onToneChanged(this);
                    }
                    invalidate();
                    break;
                }
            }
            // A move with no drag in progress releases the parent and reports the event as
            // unhandled.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        // Both lift and cancel queue the settled callback, but only lift clears mDragging.
        case MotionEvent.ACTION_UP:
            scheduleReset();
            mDragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            scheduleReset();
            break;
        }
        return true;
    }

    /**
     * Point on the wheel circle for an angle in radians, relative to the wheel centre. Because y
     * grows downward, 3π/2 lands at (0, −mWheelRadius), the top.
     */
    private float[] pointerPosition(final float pAngle) {

        final float x = (float) (mWheelRadius * Math.cos(pAngle));
        final float y = (float) (mWheelRadius * Math.sin(pAngle));

        return new float[] { x, y };
    }

    /**
     * Only the pointer angle is stored, alongside the superclass state under fixed keys; mKelvin
     * is not part of the saved state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        final Bundle state = new Bundle();
        state.putParcelable("parent", parcelable);
        state.putFloat("angle", mAngle);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable savedState) {
        // The cast expects the Bundle produced by onSaveInstanceState. The pointer colour is then
        // recomputed, because it is derived from the angle.
        final Bundle state = (Bundle) savedState;
        final Parcelable parcelable = state.getParcelable("parent");
        super.onRestoreInstanceState(parcelable);
        mAngle = (float) state.getFloat("angle");
        final int color = colorForAngle(mAngle);
        mPointerPaint.setColor(color);
    }

    /**
     * Returns degrees from 0 to 360, measured clockwise from the positive x axis because screen y
     * grows downward; a point directly below the centre gives 90.
     */
    public float angleOf(final float pX, final float pY, final float pCenterX, final float pCenterY) {
        // (1) translate circle into origin
        // (2) convert to polar coordinates
        // (3) convert radians to degrees in the range 0..360

        final float delta_x = pX - pCenterX;
        final float delta_y = pY - pCenterY;

        float angle = (float) (Math.atan2(delta_y, delta_x));

        angle = (float) Math.toDegrees(angle);

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    public void setOnToneChangeListener(final OnToneChangeListener toneChangeListener) {
        this.toneChangeListener = toneChangeListener;
    }

    /**
     * Posts resetRunnable to run after 1500 ms; each call queues it once more.
     */
    private void scheduleReset() {

        final double time = 1.5 * 1000;
        postDelayed(resetRunnable, (long) time);
    }

    /**
     * Only records the flag that onDraw and onTouchEvent read and does not request a redraw;
     * refresh repaints.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * Inverse of the drag mapping: 6535 lands at 160 degrees and 2700 at 380, wrapped to 20. The
     * integer arithmetic truncates; for example, 4617 gives 160 + 421960 / 3835 = 160 + 110 = 270
     * degrees, which is 3π/2 radians. Out-of-range input is replaced with 4617 before both mKelvin
     * and the angle are set.
     */
    public void setKelvin(final int pKelvin) {
        int newKelvin = pKelvin;
        if (pKelvin < minKelvin || pKelvin > maxKelvin) {
            newKelvin = 4617;
        }
        this.mKelvin = newKelvin;
        final int angleFrom140to380 = 160 + (((maxKelvin - newKelvin) * 220) / (maxKelvin - minKelvin));
        final int normalisedAngle = angleFrom140to380 > 360 ? angleFrom140to380 - 360 : angleFrom140to380;
        this.mAngle = (float) Math.toRadians(normalisedAngle);
        mPointerPaint.setColor(colorForAngle(mAngle));
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

}
