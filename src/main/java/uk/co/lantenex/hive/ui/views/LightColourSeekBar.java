/*
 * Draws a horizontal hue bar with a gradient through colorStops and a draggable round pointer, and
 * converts between the pointer's x position and a hue from minHue to maxHue. onMeasure and
 * onSizeChanged fix the bar length, the bar rectangle and the gradient shaders. Touches clamp
 * pointerX to the bar and pass it to setHueFromFraction, which sets currentColor and progressValue
 * and reports onHueChanged. setColourProgress goes the other way, placing the pointer for a hue
 * string through applyProgress. A lift schedules onHueSettled 1.5 s later with whatever
 * progressValue holds at that moment.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.ContextualTipManager;

public class LightColourSeekBar extends View {

    public interface OnColourChangeListener {
        void onHueChanged(LightColourSeekBar pColourBar, float pHue);

        void onHueSettled(LightColourSeekBar pColourBar, float pHue);
    }

    public static int minHue = 0;
    public static int maxHue = 360;
    /**
     * Fraction of the bar length that shifts the mapping between position and colour stop;
     * setHueFromFraction subtracts it and applyProgress adds it back.
     */
    private static double hueOffset = 0.0675;
    /**
     * Eight stops spread evenly by the LinearGradient, giving seven equal segments;
     * setHueFromFraction indexes them with the same spacing so the computed colour follows the
     * drawn bar.
     */
    public final static int[] colorStops = new int[] { 0xFFFF0000, 0xFFEB2E0B, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFD22464 };
    private static final int[] greyColors = new int[] { 0xFFE6E1E0, 0xFFE6E1E0 };

    public LightColourSeekBar(final Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public LightColourSeekBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet, 0);
    }

    public LightColourSeekBar(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(attributeSet, defStyle);
    }

    private Paint colorPaint;
    private Paint greyPaint;
    private Paint pointerPaint;
    private Paint whitePaint;
    private Paint haloShadowPaint;
    private Shader colBarShader;
    private Shader greyBarShader;
    private RectF barRect = new RectF();
    private int barThickness;
    private int barLength;
    /**
     * Length from the attributes, kept because onMeasure overwrites barLength with the measured
     * value; only fullBarLength sets the requested width.
     */
    private int fullBarLength;
    private int pointerRadius;
    private int pointerHaloRadius;
    private int pointerHaloShadowRadius;
    /**
     * Pointer centre in view pixels; the pointer is drawn at y = pointerHaloShadowRadius, the
     * vertical middle of the view.
     */
    private int pointerX;
    /**
     * Last hue in degrees, kept within 0 to 360 by setHueFromFraction, and sent to both listener
     * callbacks.
     */
    private float progressValue;
    private boolean dragging;
    private int currentColor;
    private OnColourChangeListener colourChangeListener;

    /**
     * Reads bar sizes from styleable indices 0 and 2 to 5 with dimension-resource fallbacks, using
     * a separate thickness resource when ContextualTipManager.isKindle() returns true. No shaders
     * are set here; onSizeChanged installs them once the width is known.
     */
    private void readAttributes(final AttributeSet attributeSet, final int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attributeSet, AppResources.Styleable.ColorBars, defStyle, 0);
        final Resources b = getContext().getResources();

        if (!ContextualTipManager.isKindle()) {
            this.barThickness = a.getDimensionPixelSize(5,
                    b.getDimensionPixelSize(R.dimen.bar_thickness));
        } else {
            this.barThickness = a.getDimensionPixelSize(5,
                    b.getDimensionPixelSize(R.dimen.bar_thickness_kindle));
        }
        this.barLength = a.getDimensionPixelSize(0,
                b.getDimensionPixelSize(R.dimen.bar_length));
        this.fullBarLength = barLength;
        this.pointerRadius = a.getDimensionPixelSize(4,
                b.getDimensionPixelSize(R.dimen.bar_pointer_radius));
        this.pointerHaloRadius = a.getDimensionPixelSize(2,
                b.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));
        this.pointerHaloShadowRadius = a.getDimensionPixelSize(3,
                b.getDimensionPixelSize(R.dimen.bar_pointer_halo_shadow_radius));
        a.recycle();

        // Initialize the paint objects
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(0xffffffff);
        haloShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloShadowPaint.setColor(0xFFF6F6F6);
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The height is fixed at two halo-shadow radii so the largest circle fits, and the bar fills
     * the width minus one shadow radius on each side. For example, width 400 with shadow radius 30
     * gives barLength 340 and a 400 × 60 view.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int requestedWidth = fullBarLength + (pointerHaloRadius * 2);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            requestedWidth = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                requestedWidth = Math.min(requestedWidth, widthSize);
            }
        }

        barLength = requestedWidth - (pointerHaloShadowRadius * 2);

        // Set the dimensions
        setMeasuredDimension(barLength + (pointerHaloShadowRadius * 2), pointerHaloShadowRadius * 2);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // saveLen is taken before barLength is recomputed below, so the gradient end uses the
        // length from the preceding measure pass.
        final int saveLen = barLength + pointerHaloShadowRadius;
        final int saveThick = barThickness;

        this.barLength = w - (pointerHaloShadowRadius * 2);

        // The bar is centred vertically on pointerHaloShadowRadius and starts one shadow radius in
        // from the left.
        barRect.set(pointerHaloShadowRadius, pointerHaloShadowRadius - (barThickness / 2), barLength
                + pointerHaloShadowRadius, pointerHaloShadowRadius + (barThickness / 2));

        // Linear gradient from the left to the right of the bar, with all the
        // colours spread out evenly
        this.colBarShader = new LinearGradient(pointerHaloShadowRadius, 0, saveLen, saveThick, colorStops, null,
                Shader.TileMode.CLAMP);
        // The gradient runs horizontally from the bar's left edge to saveLen and vertically from 0
        // to barThickness; CLAMP extends the end colours beyond that span.
        this.colorPaint.setShader(colBarShader);

        this.greyBarShader = new LinearGradient(pointerHaloShadowRadius, 0, saveLen, saveThick, greyColors, null,
                Shader.TileMode.CLAMP);
        this.greyPaint.setShader(greyBarShader);
    }

    /**
     * Draws the rounded bar with 30 px corner radii, then the halo shadow, the white halo and the
     * pointer dot centred at pointerX. When disabled, the bar and dot use the grey paint instead.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        if (mEnabled) {
            canvas.drawRoundRect(barRect, 30, 30, colorPaint);
        } else {
            canvas.drawRoundRect(barRect, 30, 30, greyPaint);
        }
        // Draw the pointer's "halo"
        canvas.drawCircle(pointerX, pointerHaloShadowRadius, pointerHaloShadowRadius, haloShadowPaint);
        canvas.drawCircle(pointerX, pointerHaloShadowRadius, pointerHaloRadius, whitePaint);

        if (mEnabled) {
            // Draw the pointer itself
            canvas.drawCircle(pointerX, pointerHaloShadowRadius, pointerRadius, pointerPaint);
        } else {
            // Draw the disabled the pointer itself
            canvas.drawCircle(pointerX, pointerHaloShadowRadius, pointerRadius, greyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Claims the gesture from ancestors for every event, whether the view is enabled or not.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        final float x = event.getX();
        // The cases break only inside their enabled branches, so when disabled a down or move
        // falls through to the up case, which schedules the settle callback and clears dragging.
        // ACTION_CANCEL has no case.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if(mEnabled){
            dragging = true;
            // The pointer is clamped between two shadow radii from the left and barLength. For
            // example, with barLength 340 and shadow radius 30, a touch at x = 20 puts it at 60
            // and a touch at 380 puts it at 340.
            if (x < pointerHaloShadowRadius * 2) {
                pointerX = Math.round(pointerHaloShadowRadius * 2);
                setHueFromFraction(pointerX);
                pointerPaint.setColor(currentColor);
                invalidate();
            } else if (x > barLength) {
                pointerX = Math.round(barLength);
                setHueFromFraction(pointerX);
                pointerPaint.setColor(currentColor);
                invalidate();
            } else {
                pointerX = Math.round(x);
                setHueFromFraction(pointerX);
                pointerPaint.setColor(currentColor);
                invalidate();
                break;
            }
            break;
            }
        case MotionEvent.ACTION_MOVE:
            if(mEnabled){
            if (dragging) {
                if (x < pointerHaloShadowRadius * 2) {
                    pointerX = Math.round(pointerHaloShadowRadius * 2);
                    setHueFromFraction(pointerX);
                    pointerPaint.setColor(currentColor);
                    // At the clamped ends of a move, progressValue is overwritten with minHue or
                    // maxHue after setHueFromFraction has already reported its own value to the
                    // listener.
                    progressValue = LightColourSeekBar.minHue;
                    invalidate();
                } else if (x > barLength) {
                    pointerX = Math.round(barLength);
                    setHueFromFraction(pointerX);
                    pointerPaint.setColor(currentColor);
                    progressValue = LightColourSeekBar.maxHue;
                    invalidate();
                } else {
                    pointerX = Math.round(x);
                    setHueFromFraction(pointerX);
                    pointerPaint.setColor(currentColor);
                    invalidate();
                    break;
                }
            }
            break;
        }
    case MotionEvent.ACTION_UP:
        scheduleReset();
        dragging = false;
        break;
        }
        return true;
    }

    /**
     * pFraction is a pixel x, divided by barLength, shifted left by hueOffset and scaled to the
     * seven segments. For barLength 600 and x 300: 0.5 − 0.0675 = 0.4325, times 7 is 3.0275, so i
     * = 3 and the colour lies 2.75% of the way from the fourth stop to the fifth. The listener is
     * told on every call.
     */
    private void setHueFromFraction(final float pFraction) {
        float invfraction = pFraction / barLength;

        if (invfraction < 0) {
            invfraction = invfraction + 1;
        }
        // determine numerical value of current color
        if (invfraction <= 0) {
            currentColor = colorStops[0];
            progressValue = 0;
        } else {
            invfraction = (float) ((invfraction - hueOffset) * (colorStops.length - 1));
            final int i = (int) invfraction;
            invfraction -= i;
            // calculate gradient between start and end colour
            final int c0 = colorStops[i];
            final int c1 = colorStops[i + 1];
            final int a = interpolate(Color.alpha(c0), Color.alpha(c1), invfraction);
            final int r = interpolate(Color.red(c0), Color.red(c1), invfraction);
            final int g = interpolate(Color.green(c0), Color.green(c1), invfraction);
            final int b = interpolate(Color.blue(c0), Color.blue(c1), invfraction);

            currentColor = Color.argb(a, r, g, b);
            final float[] cHSV = new float[3];
            // The hue is read back from the interpolated RGB rather than from the position, so
            // progressValue follows the computed colour; the clamping keeps it within
            // minHue..maxHue.
            Color.RGBToHSV(r, g, b, cHSV);

            progressValue = cHSV[0];
            progressValue = progressValue < LightColourSeekBar.minHue ? LightColourSeekBar.minHue : progressValue;
            progressValue = progressValue > LightColourSeekBar.maxHue ? LightColourSeekBar.maxHue : progressValue;
        }
        if (this.colourChangeListener != null) {
            this.colourChangeListener.onHueChanged(this, progressValue);
        }
    }

    private int interpolate(final int a, final int b, final float proportion) {
        return a + Math.round(proportion * (b - a));
    }

    public int getColor() {
        return currentColor;
    }

    public void setOnColourChangeListener(final OnColourChangeListener pListener) {
        this.colourChangeListener = pListener;
    }

    /**
     * Reads progressValue when it runs, 1.5 s after the lift, so any change within that window is
     * what gets reported.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (colourChangeListener != null) {
                colourChangeListener.onHueSettled(LightColourSeekBar.this, progressValue);
            }
        }
    };

    private void scheduleReset() {
        final double time = 1.5 * 1000;
        postDelayed(resetRunnable, (long) time);

    }

    /**
     * Defers the update with post so it runs later on the UI thread's queue; applyProgress depends
     * on barLength, which is set during measuring. The listener receives the parsed string, not
     * the recomputed colour, and is skipped when the string is null.
     */
    public void setColourProgress(final String progress) {
        post(new Runnable() {
            @Override
            public void run() {
                applyProgress(progress);
                LightColourSeekBar.this.pointerPaint.setColor(currentColor);
                if (LightColourSeekBar.this.colourChangeListener != null && progress != null) {
                    LightColourSeekBar.this.colourChangeListener.onHueChanged(LightColourSeekBar.this,
                            Float.parseFloat(progress));
                }
                LightColourSeekBar.this.invalidate();
            }
        });

    }

    /**
     * Maps a hue string in degrees to a pointer position and a fully saturated colour. A null
     * string is treated as "0", and a non-numeric string makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void applyProgress(final String pProgress) {

        String progress = pProgress;
        if (pProgress == null) {
            progress = "0";
        }

        int newValue;
        float invfraction = (Float.parseFloat(progress) - LightColourSeekBar.minHue)
                / (LightColourSeekBar.maxHue - LightColourSeekBar.minHue);
        if (invfraction < 0) {
            invfraction = invfraction + 1;
        }
        // Hues up to 5, and fractions of 1 or more (360 and above), put the pointer at the left
        // end with the first stop's colour.
        if (invfraction >= 1 || Float.parseFloat(progress) <= 5) {
            currentColor = LightColourSeekBar.colorStops[0];
            newValue = Math.round(LightColourSeekBar.this.pointerHaloShadowRadius * 2);
        } else if (invfraction <= 0 || Float.parseFloat(progress) >= 360) {
            currentColor = LightColourSeekBar.colorStops[LightColourSeekBar.colorStops.length - 1];
            newValue = Math.round(LightColourSeekBar.this.barLength);
        } else {
            // convert the hue to RGB at full saturation and value
            float rH, gH, bH;
            // HSV-to-RGB conversion with saturation and value both 1: h picks one of six 60-degree
            // sectors, and fr is the position inside it. For hue 180, h = 3 and fr = 0, so case 3
            // gives red 0, green 1, blue 1.
            float h = (Float.parseFloat(progress) / 360) * 6;
            if (h == 6) {
                h = 0;
            }
            final int i = (int) Math.floor(h);
            final float fr = h - i;
            final float a = 1 * (1 - fr);
            final float b = 1 * (1 - (1 - fr));
            final float v = 1;
            switch (i) {
            case 0:
                rH = v;
                gH = b;
                bH = 0;
                break;
            case 1:
                rH = a;
                gH = v;
                bH = 0;
                break;
            case 2:
                rH = 0;
                gH = v;
                bH = b;
                break;
            case 3:
                rH = 0;
                gH = a;
                bH = v;
                break;
            case 4:
                rH = b;
                gH = 0;
                bH = v;
                break;
            case 5:
                rH = v;
                gH = 0;
                bH = a;
                break;
            default:
                rH = v;
                gH = 0;
                bH = a;
                break;
            }
            final float red = rH * 255;
            final float green = gH * 255;
            final float blue = bH * 255;
            // The position adds hueOffset back, mirroring setHueFromFraction, then adds one shadow
            // radius and is capped at barLength. For hue 180, barLength 400 and shadow radius 30:
            // round(0.5675 × 400) = 227, plus 30 gives 257.
            final int newH = Math.round((float) (LightColourSeekBar.hueOffset + invfraction) * barLength);
            newValue = newH + this.pointerHaloShadowRadius;
            newValue = newValue > barLength ? barLength : newValue;
            currentColor = Color.argb(255, (int) red, (int) green, (int) blue);
        }

        pointerX = newValue;
    }

    private boolean mEnabled = true;

    /**
     * Only the local flag changes and no redraw is requested; refresh repaints.
     */
    @Override
    public void setEnabled(final boolean pEnabled) {
        this.mEnabled = pEnabled;
    }

    public void refresh() {
        invalidate();
    }

}
