/*
 * Implements a circular temperature selector that scrolls vertically. It draws three labels
 * (previous, selected, next) from the list TemperatureConverter supplies, over a disc and radial
 * glow tinted with the selected temperature's colour. Drags, flings and the snap-back animation
 * all go through scrollBy. scrollBy moves scrollOffset and, once the offset passes a quarter of
 * the diameter from scrollOrigin, shifts visibleIndices and calls setValueInternal, which clamps
 * the index and runs commitValue to refresh the hidden EditText, recentre the rows and retint the
 * paints. The listener is reached only through commitRunnable, which is posted 1.5 s after a
 * touch-driven snap-back finishes and is cancelled by reset on every touch-down and on detach.
 */
package uk.co.lantenex.hive.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.resources.ActivityHelper;
import uk.co.lantenex.hive.tstat.format.TemperatureDescriber;
import uk.co.lantenex.hive.utils.FontLoader;
import uk.co.lantenex.hive.utils.TemperatureFormatter;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * When the inflated layout is not the selector-wheel layout, drawing, layout, measuring, touch and
 * hover handling fall back to the LinearLayout behaviour.
 */
public class TempControlView extends LinearLayout {
    /**
     * MANUAL is set by every intercepted touch event and AUTOMATIC by setTempControlValue; only
     * MANUAL lets a finished snap-back post commitRunnable.
     */
    enum ControlMode { MANUAL, AUTOMATIC }

    /**
     * Kinds of motion passed to performScrollAction; FLING, ADJUST and SCROLL_BY each have a
     * branch there.
     */
    enum ScrollAction {
        FLING, ADJUST, CHANGE_BY_ONE, SCROLL_BY
    }

    /**
     * How applyValueStep rewrites the three visibleIndices: CURRENT recentres them on
     * currentIndex, while INCREMENT and DECREMENT shift every slot by one.
     */
    private static enum ValueStep {
        CURRENT, INCREMENT, DECREMENT
    }

    /**
     * Called from commitRunnable with the parsed label of the selected index.
     */
    public interface OnTemperatureSetListener {
        void onTemperatureSet(float selectedTemperature);
    }

    /**
     * Moves the wheel one row at a time toward targetValue and reposts itself every 2 ms until the
     * middle visible index equals the target.
     */
    private class AutoScrollRunnable implements Runnable {
        private final int targetValue;

        AutoScrollRunnable(int pValue) {
            this.targetValue = pValue;
        }

        @Override
        public void run() {
            // Steps only when the offset is back at scrollOrigin. A positive dy brings lower
            // indices into view through the DECREMENT loop in performScrollAction, and a negative
            // dy brings higher ones. Example: middle 5 and target 8 take three steps of
            // -itemHeight.
            if (Math.abs(getScrollingDistance()) == 0) {
                if (this.targetValue < getMiddleIndex()) {
                    scrollBy(0, itemHeight);
                } else if (this.targetValue > getMiddleIndex()) {
                    scrollBy(0, -itemHeight);
                }
            }
            // removeCallbacks uses the field, which scheduleAutoScrollTo points at this runnable;
            // in every other case the runnable reposts.
            if (this.targetValue == getMiddleIndex()) {
                Logger.log(TempControlView.getClassTag(), "auto scroll finished.");
                removeCallbacks(autoScrollRunnable);
            } else {
                postDelayed(this, 2);
            }
        }
    }

    // Completes typed input to the first display value that starts with it.
    private class DigitInputFilter extends NumberKeyListener {
        @Override
        public int getInputType() {
            return 1;
        }

        @Override
        protected char[] getAcceptedChars() {
            return TempControlView.DIGITS;
        }

        /**
         * Returning an empty string rejects the edit; any other return value replaces source, so
         * the field jumps to a whole label.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String changedTokens = String.valueOf(source.subSequence(start, end));
            if (TextUtils.isEmpty(changedTokens)) {
                return "";
            }
            // Builds the text the field would hold after the edit, then lowercases it with a fixed
            // locale so matching does not depend on the device language.
            changedTokens = String.valueOf(""
                    + dest.subSequence(0, dstart) + changedTokens + dest.subSequence(dend, dest.length()))
                    .toLowerCase(Locale.ENGLISH);
            // The first label in list order that starts with the candidate wins. Example with
            // labels "20", "20.5", "21": typing "2" into an empty field gives the candidate "2",
            // which matches "20", so "20" is inserted from dstart 0.
            for (String displayedValue : TempControlView.this.displayValues) {
                if (displayedValue.toLowerCase(Locale.ENGLISH).startsWith(changedTokens)) {
                    return displayedValue.subSequence(dstart, displayedValue.length());
                }
            }
            return "";
        }
    }

    /**
     * Characters accepted by DigitInputFilter; filled in by the static block near the end.
     */
    private static final char[] DIGITS;
    private static final String TAG;
    private final Paint dimDecimalPaint;
    private final Paint dimIconPaint;
    private final Paint dimUnitPaint;
    private final Paint dimValuePaint;
    private Paint gradientStop1;
    private Paint gradientStop2;
    private Paint gradientStop3;
    private Paint gradientStop4;
    private Paint gradientStop5;
    private Paint gradientStop6;
    private Paint gradientStop7;
    private Paint gradientStop8;
    private Paint gradientStop9;
    private final Paint decimalPaint;
    private final Paint unitPaint;
    private final Paint valuePaint;
    private final Paint iconPaint;
    /**
     * True only when the layout attribute resolves to the selector-wheel layout; it gates onDraw,
     * onLayout, onMeasure, touch and hover handling.
     */
    private final boolean wheelEnabled;
    private ShapeDrawable backgroundDrawable;
    /**
     * Invisible EditText from the inflated layout. It supplies the text size, text colour, padding
     * and baseline that the wheel geometry is built from, and it holds the selected label.
     */
    private final EditText inputView;
    /**
     * An eighth of the system maximum fling velocity, used as the cap when the release velocity is
     * computed.
     */
    private final int maxFlingVelocityDivided;
    private final int minFlingVelocity;
    /**
     * Pixel text size of inputView read after setupInput, so it equals diameter / 3 (a 300 px disc
     * gives 100).
     */
    private final int textSize;
    private final Vibrator vibrator;
    private int touchSlop;
    private final int solidColor;
    private final int minHeight;
    private final int maxHeight;
    private final int minWidth;
    private int maxWidth;
    private final boolean autoWidth;
    /**
     * Disc size in pixels from the custom attribute, or 25 if the attribute is absent. The radius,
     * stroke width, text size and the row-step threshold are all derived from it.
     */
    private final int diameter;
    /**
     * diameter / 20, e.g. 15 for a 300 px disc.
     */
    private final int strokeWidth;
    private float lastTouchY;
    private final String degreeSymbol;
    private VelocityTracker velocityTracker;
    /**
     * Index last delivered by commitRunnable. It is -1 after reset, so any index then counts as a
     * pending change.
     */
    private int reportedIndex;
    /**
     * Index whose colour and haptic feedback onValueChanged last applied. Starting at -1 means the
     * first commit always vibrates.
     */
    private int appliedIndex;
    private AutoScrollRunnable autoScrollRunnable;
    /**
     * Set by any move event and cleared only by setTempControlValue; announcements are spoken only
     * while it is true.
     */
    private boolean userScrolled;
    private ControlMode controlMode;
    /**
     * Down time and position recorded on ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private long touchDownTime;
    private float touchDownY;
    /**
     * Centre of the view, recomputed on every layout; both circles and the gradient are drawn
     * around it.
     */
    private int centerY;
    private int centerX;
    private int maxIndex;
    /**
     * Indices of the three drawn rows, top to bottom, with slot 1 as the middle row. The
     * neighbours of the first or last index fall outside the list and draw blank, because
     * getDisplayValue returns an empty string for them.
     */
    private final int[] visibleIndices;
    /**
     * Set by setCustomBackgroundColor. From then on onValueChanged stops retinting and onDraw
     * skips both circles.
     */
    private boolean customBackground;
    /**
     * Scroller Y consumed by the last computeScroll. A value of 0 means none yet, so
     * getScrollerOrigin falls back to the scroller's start Y.
     */
    private double previousScrollerY;
    private final AccessibilityHelper announcer;
    /**
     * flingScroller runs free after a fast release, and adjustScroller snaps the offset back over
     * 800 ms; getCurrentScroller prefers the fling while both are running.
     */
    final org.holoeverywhere.widget.Scroller adjustScroller;
    final org.holoeverywhere.widget.Scroller flingScroller;
    /**
     * Selected position in displayValues and temperatures. It starts at 0 and setValueInternal
     * keeps it within minIndex..maxIndex.
     */
    private int currentIndex;
    /**
     * Vertical distance between the baselines of the top and middle rows, set by
     * computeItemHeight.
     */
    private int itemHeight;
    /**
     * Ten stops for the radial glow, matching the nine gradientStop paints plus ringPaint in
     * updateGradient.
     */
    private final float[] gradientPositions;
    /**
     * Parallel to temperatures and rebuilt by loadTemperatures: the labels are drawn, parsed and
     * matched by index.
     */
    private String[] displayValues;
    private RgbColor[] temperatures;
    private Paint ringPaint;
    private Paint strokeCirclePaint;
    private int minIndex;
    /**
     * Cooling icon drawn beside the frost label; built once in the constructor.
     */
    private Bitmap frostBitmap;
    /**
     * Inserted into the content description. It is replaced by the custom attribute, which is null
     * when that attribute is absent, and can be set later through setDefaultName.
     */
    private String defaultName;
    /**
     * When true, blockScrollAtLimit never blocks and setValueInternal wraps indices instead of
     * clamping; the constructor sets it to false.
     */
    private boolean wrapSelectorWheel;
    private OnTemperatureSetListener temperatureListener;

    /**
     * Baseline y of the top row when the wheel is at rest; it stays Integer.MIN_VALUE until the
     * first layout with changed bounds.
     */
    private int scrollOrigin;
    /**
     * Current baseline y of the top row. scrollBy moves it, and the step loops pull it back by
     * itemHeight for each row passed.
     */
    private int scrollOffset;
    private final Runnable commitRunnable;

    static String getClassTag() {
        return TAG;
    }

    public TempControlView(Context context) {
        this(context, null);
    }

    public TempControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.visibleIndices = new int[3];
        this.minIndex = 0;
        this.reportedIndex = -1;
        this.appliedIndex = -1;
        this.flingScroller = new org.holoeverywhere.widget.Scroller(getContext(), null, true);
        this.adjustScroller = new org.holoeverywhere.widget.Scroller(getContext(), new DecelerateInterpolator(2.5f));
        this.gradientPositions = new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
        this.defaultName = TempControlView.class.getName();
        this.scrollOrigin = Integer.MIN_VALUE;
        this.scrollOffset = Integer.MIN_VALUE;
        // Records the index as reported, refreshes the content description and passes the parsed
        // selected label to the listener, if one is set.
        this.commitRunnable = new Runnable() {
            @Override
            public void run() {
                TempControlView.this.reportedIndex = TempControlView.this.currentIndex;
                TempControlView.this.updateContentDescription();
                if (TempControlView.this.temperatureListener != null) {
                    TempControlView.this.temperatureListener.onTemperatureSet(TempControlView.this.getTempControlValue());
                }
            }
        };
        this.announcer = new AccessibilityHelper(context);
        this.degreeSymbol = context.getString(R.string.font_degree);
        // Reads the picker style attributes. A size given as -1 counts as not set, and a minimum
        // larger than its maximum throws.
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.NumberPicker, R.attr.numberPickerStyle, R.style.Holo_NumberPicker);
        int layoutResId = attributesArray.getResourceId(2, R.layout.number_picker_with_selector_wheel);
        wheelEnabled = layoutResId == R.layout.number_picker_with_selector_wheel;
        solidColor = attributesArray.getColor(11, 0);
        minHeight = attributesArray.getDimensionPixelSize(6, -1);
        maxHeight = attributesArray.getDimensionPixelSize(4, -1);
        if (minHeight != -1 && maxHeight != -1 && minHeight > maxHeight) {
            throw new IllegalArgumentException("minHeight > maxHeight");
        }
        minWidth = attributesArray.getDimensionPixelSize(5, -1);
        maxWidth = attributesArray.getDimensionPixelSize(3, -1);
        if (minWidth != -1 && maxWidth != -1 && minWidth > maxWidth) {
            throw new IllegalArgumentException("minWidth > maxWidth");
        }
        // Without a maximum width, the view sizes itself from its widest label in updateMinWidth.
        autoWidth = maxWidth == -1;
        attributesArray.recycle();
        attributesArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.TempControlView);
        this.diameter = attributesArray.getDimensionPixelSize(1, 25);
        this.defaultName = attributesArray.getString(0);
        boolean notFocusable = attributesArray.getBoolean(2, false);
        attributesArray.recycle();
        this.strokeWidth = this.diameter / 20;
        // onDraw runs only for the wheel layout.
        setWillNotDraw(!wheelEnabled);
        // Before the view has a parent, getRootView returns the view itself, so the layout is
        // inflated into this view.
        inflate(context, layoutResId, (ViewGroup) getRootView());
        this.inputView = (EditText) findViewById(R.id.numberpicker_input);
        // setupInput must run before textSize is read below, because it sets the input's text size
        // to diameter / 3.
        setupInput();
        setWrapSelectorWheel(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocityDivided = configuration.getScaledMaximumFlingVelocity() / 8;
        this.textSize = (int) this.inputView.getTextSize();
        if (!notFocusable) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        // These paints copy inputView's enabled text colour, so they are created after inflation.
        // The dim paints for the outer rows use half the sizes of the selected row's paints.
        this.valuePaint = createPaint(this.textSize, 0);
        this.unitPaint = createPaint(this.textSize, R.font.bariol_regular);
        this.decimalPaint = createPaint(this.textSize / 2, 0);
        this.iconPaint = createPaint(this.textSize / 2, R.font.hive_general_icons);
        this.dimValuePaint = createPaint(this.textSize / 2, 0);
        this.dimUnitPaint = createPaint(this.textSize / 2, R.font.bariol_regular);
        this.dimDecimalPaint = createPaint(this.textSize / 4, 0);
        this.dimIconPaint = createPaint(this.textSize / 4, R.font.hive_general_icons);
        // The oval background takes the disc size as its intrinsic size, and its colour follows
        // the selected temperature.
        this.backgroundDrawable = new ShapeDrawable(new OvalShape());
        this.backgroundDrawable.setIntrinsicHeight(this.diameter);
        this.backgroundDrawable.setIntrinsicWidth(this.diameter);
        ViewCompat.setBackground(this, this.backgroundDrawable);
        this.vibrator = (Vibrator) context.getApplicationContext().getSystemService("vibrator");
        // loadTemperatures needs valuePaint, inputView and backgroundDrawable, so it runs after
        // them; it also selects index 5.
        loadTemperatures();
        createFrostBitmap();
    }

    /**
     * Rasterises the cooling drawable at its intrinsic size, then scales it without filtering to a
     * square of the frost text dimension.
     */
    private void createFrostBitmap() {
        Drawable frostDrawable = getResources().getDrawable(R.drawable.ic_cooling);
        Bitmap bitmap = Bitmap.createBitmap(frostDrawable.getIntrinsicWidth(), frostDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas frostCanvas = new Canvas(bitmap);
        frostDrawable.setBounds(0, 0, frostCanvas.getWidth(), frostCanvas.getHeight());
        frostDrawable.draw(frostCanvas);
        int size = getResources().getDimensionPixelSize(R.dimen.frost_protection_text_size);
        this.frostBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    /**
     * Rebuilds labels and colours from TemperatureConverter, recomputes the auto width and
     * recreates every colour paint from the colour at currentIndex, then selects index 5. The list
     * must be non-empty and currentIndex must still fit inside it, because the paints read
     * temperatures[currentIndex] before the new index is set.
     */
    public void loadTemperatures() {
        this.temperatures = TemperatureConverter.getTemperatures();
        this.displayValues = new String[this.temperatures.length];
        for (int i = 0; i < this.temperatures.length; i++) {
            this.displayValues[i] = this.temperatures[i].getLabel();
        }
        this.maxIndex = this.temperatures.length - 1;
        updateMinWidth();
        this.strokeCirclePaint = getStrokeCirclePaint();
        this.ringPaint = createColorPaint(255);
        // Alpha stops of the radial glow, from transparent centre to half opacity
        this.gradientStop1 = createColorPaint(0);
        this.gradientStop2 = createColorPaint(0);
        this.gradientStop3 = createColorPaint(1);
        this.gradientStop4 = createColorPaint(3);
        this.gradientStop5 = createColorPaint(7);
        this.gradientStop6 = createColorPaint(15);
        this.gradientStop7 = createColorPaint(31);
        this.gradientStop8 = createColorPaint(63);
        this.gradientStop9 = createColorPaint(127);
        getCircleBackground();
        setValueInternal(5);
    }

    /**
     * color is a colour resource id. Once this is called the background keeps that colour, because
     * onValueChanged no longer retints it.
     */
    public void setCustomBackgroundColor(int color) {
        this.customBackground = true;
        this.backgroundDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * Hides the EditText while keeping it in layout, sizes its text in pixels to a third of the
     * disc and installs the completing filter.
     */
    private void setupInput() {
        this.inputView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.inputView.setTextSize(0, this.diameter / 3);
        this.inputView.setRawInputType(524289);
        this.inputView.setFilters(new InputFilter[]{new DigitInputFilter()});
        this.inputView.setVisibility(4);
    }

    /**
     * Left-aligned, anti-aliased text paint in the input's text colour; a font of 0 selects the
     * regular body font.
     */
    private Paint createPaint(int textSize, int font) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(this.inputView.getTextColors().getColorForState(View.ENABLED_STATE_SET, -1));
        paint.setTextSize((float) textSize);
        if (font != 0) {
            paint.setTypeface(FontLoader.load(getContext(), font));
        } else {
            paint.setTypeface(FontLoader.load(getContext(), R.font.bariol_regular));
        }
        return paint;
    }

    private Paint getStrokeCirclePaint() {
        Paint paint = createColorPaint(255);
        paint.setStrokeWidth((float) this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Anti-aliased paint in the colour of the current temperature, at the given alpha from 0 to
     * 255.
     */
    private Paint createColorPaint(int alpha) {
        Paint paint = new Paint();
        paint.setFlags(1);
        RgbColor color = this.temperatures[this.currentIndex];
        paint.setARGB(alpha, color.getRed(), color.getGreen(), color.getBlue());
        return paint;
    }

    /**
     * Makes the oval background fully opaque in the colour of the current temperature.
     */
    private void getCircleBackground() {
        RgbColor color = this.temperatures[this.currentIndex];
        this.backgroundDrawable.getPaint().setARGB(255, color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * The haptic tick and the announcement fire only when the index differs from the one last
     * applied, so repeated commits of the same index stay silent. Retinting keeps each paint's own
     * alpha, so the transparency ramp of the glow survives colour changes.
     */
    private void onValueChanged() {
        if (this.appliedIndex != this.currentIndex) {
            this.vibrator.vibrate(8);
            announceTemperature();
        }
        if (!this.customBackground) {
            RgbColor color = this.temperatures[this.currentIndex];
            tintPaint(this.ringPaint, color);
            tintPaint(this.gradientStop1, color);
            tintPaint(this.gradientStop2, color);
            tintPaint(this.gradientStop3, color);
            tintPaint(this.gradientStop4, color);
            tintPaint(this.gradientStop5, color);
            tintPaint(this.gradientStop6, color);
            tintPaint(this.gradientStop7, color);
            tintPaint(this.gradientStop8, color);
            tintPaint(this.gradientStop9, color);
            setStrokeCircleARG(color);
            this.backgroundDrawable.getPaint().setARGB(255, color.getRed(), color.getGreen(), color.getBlue());
        }
        this.appliedIndex = this.currentIndex;
    }

    private void setStrokeCircleARG(RgbColor color) {
        this.strokeCirclePaint.setARGB(this.strokeCirclePaint.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Changes only the RGB channels and keeps the paint's alpha.
     */
    private void tintPaint(Paint paint, RgbColor color) {
        paint.setARGB(paint.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // When bit 2 of the mode is set, only this view is offered for focus and its children are
        // left out; otherwise focus search uses the default.
        if ((focusableMode & 2) == 2) {
            views.add(this);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * Draws the three rows from scrollOffset downward, then the outline and the glowing disc. The
     * gap below the middle row is textSize / 1.5 rather than itemHeight. Example: scrollOffset
     * 100, itemHeight 100 and textSize 100 put the rows at 100, 200 and about 267.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.wheelEnabled) {
            super.onDraw(canvas);
            return;
        }
        int i;
        float y = (float) this.scrollOffset;
        for (i = 0; i < this.visibleIndices.length; i++) {
            String value = getDisplayValue(this.visibleIndices[i]);
            // Blank labels come from indices outside the list; they are skipped but still advance
            // y.
            if (!value.trim().isEmpty()) {
                // The frost label depends on the selected heating node, so it is fetched for each
                // row.
                String frostTemperatureLabel = TemperatureConverter.getFrostLabel(SelectedDeviceIdProvider.getInstance().getSelectedHeatingNodeId());
                // The tests run in this order: half-degree labels, then the frost label, then
                // plain labels.
                if (value.contains(".5")) {
                    drawDecimalText(canvas, value, i, y);
                } else if (value.equalsIgnoreCase(frostTemperatureLabel)) {
                    drawFrostText(canvas, value, i, y);
                } else {
                    drawPlainText(canvas, value, i, y);
                }
            }
            // The middle row is drawn with full-size paints and the outer rows with half-size
            // paints at alpha 127.
            if (i == 1) {
                y = (float) (((double) y) + (((double) this.textSize) / 1.5d));
            } else {
                y += (float) this.itemHeight;
            }
        }
        if (!this.customBackground) {
            // The outline sits half a stroke inside the radius so the whole stroke stays within
            // the disc. The gradient is rebuilt before the filled circle because it depends on the
            // current centre and radius.
            canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) (getRadius() - (this.strokeWidth / 2)), this.strokeCirclePaint);
            updateGradient();
            canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) (getRadius() - this.strokeWidth), this.ringPaint);
        }
    }

    /**
     * The formatter may use a comma, and the separator is escaped because split takes a regex. The
     * formatted text must contain a separator with text after it for splitValue[1] to exist.
     * Example: "21.5" splits into "21" and ".5", and the integer part, the half-size decimal and
     * the degree sign are centred as one group.
     */
    private void drawDecimalText(Canvas canvas, String text, int index, float y) {
        String decimalSeparator;
        String format = TemperatureFormatter.format(text);
        if (format.contains(".")) {
            decimalSeparator = ".";
        } else {
            decimalSeparator = ",";
        }
        String[] splitValue = format.split("\\" + decimalSeparator);
        String integerPart = splitValue[0];
        String decimalPart = decimalSeparator + splitValue[1];
        if (index == 1) {
            int integerPartWidth = (int) this.valuePaint.measureText(integerPart.trim());
            int decimalPartWidth = (int) this.decimalPaint.measureText(decimalPart.trim());
            int unitPartWidth = (int) this.unitPaint.measureText(this.degreeSymbol);
            this.valuePaint.setAlpha(255);
            this.decimalPaint.setAlpha(255);
            this.unitPaint.setAlpha(255);
            float x = (getRight() - getLeft() - integerPartWidth - decimalPartWidth - unitPartWidth) / 2;
            canvas.drawText(integerPart, x, y, this.valuePaint);
            float decimalX = x + integerPartWidth;
            canvas.drawText(decimalPart, decimalX, y, this.decimalPaint);
            canvas.drawText(this.degreeSymbol, decimalX + decimalPartWidth, y, this.unitPaint);
            return;
        }
        int integerPartWidth = (int) this.dimValuePaint.measureText(integerPart.trim());
        int decimalPartWidth = (int) this.dimDecimalPaint.measureText(decimalPart.trim());
        int unitPartWidth = (int) this.dimUnitPaint.measureText(this.degreeSymbol);
        float x2 = (getRight() - getLeft() - integerPartWidth - decimalPartWidth - unitPartWidth) / 2;
        this.dimValuePaint.setAlpha(127);
        this.dimDecimalPaint.setAlpha(127);
        this.dimUnitPaint.setAlpha(127);
        canvas.drawText(integerPart, x2, y, this.dimValuePaint);
        float decimalX2 = x2 + integerPartWidth;
        canvas.drawText(decimalPart, decimalX2, y, this.dimDecimalPaint);
        canvas.drawText(this.degreeSymbol, decimalX2 + decimalPartWidth, y, this.dimUnitPaint);
    }

    /**
     * Draws the label with the frost bitmap to its right, centring the pair across the view width.
     */
    private void drawFrostText(Canvas canvas, String value, int index, float y) {
        String formattedValue = TemperatureFormatter.format(value);
        if (index == 1) {
            this.valuePaint.setAlpha(255);
            this.iconPaint.setAlpha(255);
            int valueWidth = (int) this.valuePaint.measureText(formattedValue.trim());
            int frostBitmapWidth = this.frostBitmap.getWidth();
            float x = (getRight() - getLeft() - valueWidth - frostBitmapWidth) / 2;
            canvas.drawText(formattedValue, x, y, this.valuePaint);
            // The bitmap's top edge sits 1.2 icon text sizes above the baseline, and its left edge
            // is 10% of the label width past the label's start plus that width.
            float iconY = (float) (y - this.iconPaint.getTextSize() * 1.2d);
            canvas.drawBitmap(this.frostBitmap, (float) (x + valueWidth * 1.1d), iconY, this.iconPaint);
            return;
        }
        this.dimValuePaint.setAlpha(127);
        this.dimIconPaint.setAlpha(127);
        int valueWidth = (int) this.dimValuePaint.measureText(formattedValue.trim());
        // Only half the bitmap width enters the centring sum for the dim rows, while the bitmap is
        // drawn at its full size.
        int frostBitmapWidth = this.frostBitmap.getWidth() / 2;
        float x = (getRight() - getLeft() - valueWidth - frostBitmapWidth) / 2;
        canvas.drawText(formattedValue, x, y, this.dimValuePaint);
        float iconY = (float) (y - this.iconPaint.getTextSize() / 1.6d);
        canvas.drawBitmap(this.frostBitmap, (float) (x + valueWidth * 1.1d), iconY, this.dimIconPaint);
    }

    /**
     * Centres the label plus degree sign with x = (width - valueWidth - unitWidth) / 2; a width of
     * 300, a label of 120 and a sign of 30 give x = 75.
     */
    private void drawPlainText(Canvas canvas, String value, int index, float y) {
        float x;
        int valueWidth;
        int unitWidth;
        if (index == 1) {
            this.valuePaint.setAlpha(255);
            this.unitPaint.setAlpha(255);
            valueWidth = (int) this.valuePaint.measureText(value.trim());
            unitWidth = (int) this.unitPaint.measureText(this.degreeSymbol);
            x = (getRight() - getLeft() - valueWidth - unitWidth) / 2;
            canvas.drawText(value, x, y, this.valuePaint);
            canvas.drawText(this.degreeSymbol, x + valueWidth, y, this.unitPaint);
            return;
        }
        this.dimValuePaint.setAlpha(127);
        this.dimUnitPaint.setAlpha(127);
        valueWidth = (int) this.dimValuePaint.measureText(value.trim());
        unitWidth = (int) this.dimUnitPaint.measureText(this.degreeSymbol);
        x = (getRight() - getLeft() - valueWidth - unitWidth) / 2;
        canvas.drawText(value, x, y, this.dimValuePaint);
        canvas.drawText(this.degreeSymbol, x + valueWidth, y, this.dimUnitPaint);
    }

    /**
     * Ten colours for ten positions, with the ring's own colour as the outer stop. CLAMP fills the
     * area inside the first stop with the first colour, and a new shader is built on each draw.
     */
    private void updateGradient() {
        Shader ringShader = new RadialGradient((float) this.centerX, (float) this.centerY, (float) getRadius(), new int[]{this.gradientStop1.getColor(), this.gradientStop2.getColor(), this.gradientStop3.getColor(), this.gradientStop4.getColor(), this.gradientStop5.getColor(), this.gradientStop6.getColor(), this.gradientStop7.getColor(), this.gradientStop8.getColor(), this.gradientStop9.getColor(), this.ringPaint.getColor()}, this.gradientPositions, Shader.TileMode.CLAMP);
        this.ringPaint.setShader(ringShader);
    }

    /**
     * In auto-width mode, the widest label measured with valuePaint plus the input's horizontal
     * padding becomes maxWidth, raised to minWidth if smaller. Example: widest 180, padding 10 +
     * 10 and minWidth 150 give 200.
     */
    private void updateMinWidth() {
        if (this.autoWidth) {
            int largestWidth = 0;
            for (String mValue : this.displayValues) {
                float tempWidth = this.valuePaint.measureText(mValue);
                if (tempWidth > ((float) largestWidth)) {
                    largestWidth = (int) tempWidth;
                }
            }
            largestWidth += this.inputView.getPaddingLeft() + this.inputView.getPaddingRight();
            if (this.maxWidth != largestWidth) {
                if (largestWidth > this.minWidth) {
                    this.maxWidth = largestWidth;
                } else {
                    this.maxWidth = this.minWidth;
                }
            }
        }
    }

    /**
     * Centres the hidden input in the view. Its baseline anchors scrollOrigin, so the row geometry
     * is rebuilt only when the bounds change.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!this.wheelEnabled) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int msrdWdth = getMeasuredWidth();
        int msrdHght = getMeasuredHeight();
        int inptMsrdWdth = this.inputView.getMeasuredWidth();
        int inptMsrdHght = this.inputView.getMeasuredHeight();
        int inptLeft = (msrdWdth - inptMsrdWdth) / 2;
        int inptTop = (msrdHght - inptMsrdHght) / 2;
        this.inputView.layout(inptLeft, inptTop, inptLeft + inptMsrdWdth, inptTop + inptMsrdHght);
        if (changed) {
            computeItemHeight();
            updateFadingEdge();
        }
        this.centerX = (getRight() - getLeft()) / 2;
        this.centerY = (getBottom() - getTop()) / 2;
    }

    /**
     * Measures children within maxWidth and maxHeight, then enforces minWidth and minHeight
     * against the parent's spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.wheelEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(resolveMeasureSpec(widthMeasureSpec, this.maxWidth), resolveMeasureSpec(heightMeasureSpec, this.maxHeight));
        setMeasuredDimension(resolveDimension(this.minWidth, getMeasuredWidth(), widthMeasureSpec), resolveDimension(this.minHeight, getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * With a maximum set, AT_MOST becomes EXACTLY at the smaller of the offered size and the
     * maximum, UNSPECIFIED becomes EXACTLY at the maximum, and EXACTLY is left unchanged. Example:
     * AT_MOST 500 with a maximum of 300 gives EXACTLY 300.
     */
    private int resolveMeasureSpec(int measureSpec, int maxSize) {
        if (maxSize == -1) {
            return measureSpec;
        }
        int size = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case Integer.MIN_VALUE:
                return MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), 1073741824);
            case 0:
                return MeasureSpec.makeMeasureSpec(maxSize, 1073741824);
            case 1073741824:
                return measureSpec;
            default:
                throw new IllegalArgumentException("Unknown measure mode: " + MeasureSpec.getMode(measureSpec));
        }
    }

    /**
     * With a minimum set, asks View.resolveSize for the larger of the minimum and the measured
     * size; without one, the measured size stands.
     */
    private int resolveDimension(int minDimension, int measuredDimension, int measureSpec) {
        if (minDimension != -1) {
            return View.resolveSize(Math.max(minDimension, measuredDimension), measureSpec);
        }
        return measuredDimension;
    }

    /**
     * Returns the scroller still running, checking the fling first, or null when both are
     * finished.
     */
    private org.holoeverywhere.widget.Scroller getCurrentScroller() {
        if (!this.flingScroller.isFinished()) {
            return this.flingScroller;
        }
        if (!this.adjustScroller.isFinished()) {
            return this.adjustScroller;
        }
        return null;
    }

    /**
     * On each frame, moves the wheel by the change in the scroller's Y since the previous frame.
     */
    @Override
    public void computeScroll() {
        org.holoeverywhere.widget.Scroller scroller = getCurrentScroller();
        if (scroller != null) {
            scroller.computeScrollOffset();
            double currentScrollerY = scroller.getCurrY();
            // setPreviousScrollerY must come after scrollBy. scrollBy runs performScrollAction,
            // which zeroes previousScrollerY, and the value stored here replaces that zero.
            scrollBy(0, (int) (currentScrollerY - getScrollerOrigin(scroller)));
            setPreviousScrollerY(currentScrollerY);
            if (!scroller.isFinished()) {
                return;
            }
            // A finished fling chains into the snap-back, and a finished snap-back may post the
            // commit.
            if (scroller == this.flingScroller) {
                performScrollAction(ScrollAction.ADJUST);
            } else {
                scheduleScrollSettle(0);
            }
        }
    }

    /**
     * Overrides View.scrollBy without moving the view's own scroll position. dy goes only into
     * scrollOffset, and nothing moves when the wheel is held at an end.
     */
    @Override
    public void scrollBy(int dx, int dy) {
        if (!blockScrollAtLimit(dy)) {
            this.scrollOffset += dy;
            performScrollAction(ScrollAction.SCROLL_BY);
        }
    }

    /**
     * Only state 0, passed when the snap-back scroller finishes, can post commitRunnable. It does
     * so only after a touch (MANUAL mode) and only when the index differs from the last report.
     */
    private void scheduleScrollSettle(int scrollState) {
        if (scrollState == 0 && isManualMode() && isPendingChange()) {
            postDelayed(this.commitRunnable, 1500);
        }
    }

    private void performScrollAction(ScrollAction action) {
        // Zeroing makes the next computeScroll measure from the new scroller's start Y.
        setPreviousScrollerY(0.0d);
        if (action == ScrollAction.ADJUST) {
            scheduleScrollSettle(2);
            int distanceToMiddle = getDistanceToMiddle();
            // Scrolls by getDistanceToMiddle, which returns scrollOffset to scrollOrigin when the
            // offset is within half an item of it.
            this.adjustScroller.startScroll(0, 0, 0, distanceToMiddle, 800);
        } else if (action == ScrollAction.FLING) {
            scheduleScrollSettle(3);
            int velocity = (int) this.velocityTracker.getYVelocity();
            // A positive velocity starts at 0 and a negative one at Integer.MAX_VALUE, so the
            // fling has room to move inside the bounds 0..MAX_VALUE; computeScroll turns its Y
            // changes into scrollBy calls.
            int initY = velocity > 0 ? 0 : Integer.MAX_VALUE;
            this.flingScroller.fling(0, initY, 0, velocity, 0, 0, 0, Integer.MAX_VALUE);
        } else if (action == ScrollAction.SCROLL_BY) {
            scheduleScrollSettle(1);
            // Each pass moves one row. Beyond a quarter of the diameter below scrollOrigin, the
            // offset drops by itemHeight and lower indices come into view; beyond it above, higher
            // ones. Example: diameter 300 gives a threshold of 75, and an offset 90 below with
            // itemHeight 100 ends 10 above, with the middle index one lower.
            while (this.scrollOffset - this.scrollOrigin > this.diameter / 4) {
                this.scrollOffset -= this.itemHeight;
                applyValueStep(ValueStep.DECREMENT);
                setValueInternal(getMiddleIndex());
            }
            while (this.scrollOffset - this.scrollOrigin < (-(this.diameter / 4))) {
                this.scrollOffset += this.itemHeight;
                applyValueStep(ValueStep.INCREMENT);
                setValueInternal(getMiddleIndex());
            }
        }
        invalidate();
    }

    /**
     * Blocks dy < 0 while the middle row is maxIndex with a non-negative snap distance, and dy > 0
     * while it is minIndex with a non-positive one. Blocking also stops any fling; with wrapping
     * on, nothing is blocked.
     */
    private boolean blockScrollAtLimit(int dy) {
        int distanceToMiddle = getDistanceToMiddle();
        if (this.wrapSelectorWheel) {
            return false;
        }
        if (dy < 0 && distanceToMiddle >= 0 && getMiddleIndex() == this.maxIndex) {
            this.flingScroller.forceFinished(true);
            return true;
        } else if (dy <= 0 || distanceToMiddle > 0 || getMiddleIndex() != this.minIndex) {
            return false;
        } else {
            this.flingScroller.forceFinished(true);
            return true;
        }
    }

    /**
     * Distance to the nearest row rest position. Example with itemHeight 100: a distance of 70
     * gives -30, and 40 stays 40.
     */
    private int getDistanceToMiddle() {
        int distance = getScrollingDistance();
        if (Math.abs(distance) > this.itemHeight / 2) {
            return distance + (distance > 0 ? -this.itemHeight : this.itemHeight);
        }
        return distance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.wheelEnabled) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        // Every intercepted event marks the control as driven by touch.
        this.controlMode = ControlMode.MANUAL;
        switch (event.getAction() & 255) {
            // On ACTION_DOWN, records position and time for tap detection, stops parents from
            // taking the gesture, cancels pending motion and commits, and returns true so the rest
            // of the stream reaches onTouchEvent.
            case 0:
                this.lastTouchY = event.getY();
                this.touchDownY = this.lastTouchY;
                this.touchDownTime = event.getEventTime();
                getParent().requestDisallowInterceptTouchEvent(true);
                reset();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (!this.wheelEnabled) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (event.getAction() & 255) {
            case 1:
                // Velocity in pixels per second, capped at an eighth of the system maximum.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocityDivided);
                if (Math.abs((int) this.velocityTracker.getYVelocity()) > this.minFlingVelocity) {
                    performScrollAction(ScrollAction.FLING);
                } else {
                    // A slow release snaps back if the finger moved past touch slop or stayed down
                    // for at least the tap timeout.
                    int currentMoveIgnored = (int) Math.abs(((int) event.getY()) - this.touchDownY);
                    long deltaMoveTime = event.getEventTime() - this.touchDownTime;
                    if (currentMoveIgnored > this.touchSlop || deltaMoveTime >= ((long) ViewConfiguration.getTapTimeout())) {
                        performScrollAction(ScrollAction.ADJUST);
                    } else {
                        performScrollAction(ScrollAction.CHANGE_BY_ONE);
                    }
                }
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                break;
            case 2:
                // Moves mark the value as user-chosen so that changes are announced; each move
                // scrolls by the change since the previous event.
                this.userScrolled = true;
                float currentMoveY = event.getY();
                scrollBy(0, (int) (currentMoveY - this.lastTouchY));
                this.lastTouchY = currentMoveY;
                break;
        }
        return true;
    }

    /**
     * Order: show the label in the input, recentre the rows on currentIndex, then apply colour and
     * feedback.
     */
    private void commitValue() {
        updateInputText();
        applyValueStep(ValueStep.CURRENT);
        onValueChanged();
    }

    @Override
    public int getSolidColor() {
        return this.solidColor;
    }

    /**
     * Wraps past either end. Example with range 0..10: 11 maps to 0 and -1 maps to 10.
     */
    private int wrapIndex(int value) {
        if (value > this.maxIndex) {
            return this.minIndex + ((value - this.maxIndex) % (this.maxIndex - this.minIndex)) - 1;
        }
        if (value < this.minIndex) {
            return this.maxIndex - ((this.minIndex - value) % (this.maxIndex - this.minIndex)) + 1;
        }
        return value;
    }

    /**
     * Wrapping can be turned on only when the range spans at least as many steps as there are
     * visible rows (3); turning it off is always accepted.
     */
    private void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        boolean wrappingAllowed = this.maxIndex - this.minIndex >= this.visibleIndices.length;
        if ((!wrapSelectorWheel || wrappingAllowed) && wrapSelectorWheel != this.wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
        }
    }

    /**
     * The fade length is half the height left after one line of text; the fading-edge strength
     * overrides at the end return 0.
     */
    private void updateFadingEdge() {
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(((getBottom() - getTop()) - this.textSize) / 2);
    }

    /**
     * Splits the height left after three lines of text evenly, rounded and never negative, and
     * adds it to the text size. Example: height 300 and textSize 100 leave 0, so itemHeight is
     * 100.
     */
    private void computeItemHeight() {
        int diffHeight = getBottom() - getTop();
        int totalTextHeight = this.visibleIndices.length * this.textSize;
        int itemHeightMinusSelectorWheelHeight = (int) ((((float) (diffHeight - totalTextHeight)) / ((float) this.visibleIndices.length)) + 0.5f);
        if (itemHeightMinusSelectorWheelHeight < 0) {
            itemHeightMinusSelectorWheelHeight = 0;
        }
        this.itemHeight = this.textSize + itemHeightMinusSelectorWheelHeight;
        // scrollOrigin is the input's baseline in this view's coordinates moved up one row, so at
        // rest the middle row sits on that baseline.
        this.scrollOrigin = this.inputView.getBaseline() + this.inputView.getTop();
        this.scrollOrigin -= this.itemHeight * 1;
        resetScrollOffset();
    }

    /**
     * Example: CURRENT with currentIndex 5 gives 4, 5, 6; DECREMENT then gives 3, 4, 5.
     */
    private void applyValueStep(ValueStep step) {
        for (int noteRow = 0; noteRow < this.visibleIndices.length; noteRow++) {
            if (ValueStep.CURRENT.equals(step)) {
                this.visibleIndices[noteRow] = this.currentIndex - (1 - noteRow);
            } else if (ValueStep.INCREMENT.equals(step)) {
                this.visibleIndices[noteRow] = this.visibleIndices[noteRow] + 1;
            } else if (ValueStep.DECREMENT.equals(step)) {
                this.visibleIndices[noteRow] = this.visibleIndices[noteRow] - 1;
            }
        }
    }

    /**
     * Reads the label at currentIndex minus minIndex. An empty label leaves the input unchanged
     * and returns false.
     */
    private boolean updateInputText() {
        String text = this.displayValues[this.currentIndex - this.minIndex];
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        this.inputView.setText(text);
        return true;
    }

    /**
     * Keeps the hidden input's enabled state in step with the view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.inputView.setEnabled(enabled);
    }

    public float getTempControlValue() {
        return getSelectedTemperature();
    }

    /**
     * Sets the value from code: the value is clamped, announcements stop until the next drag, and
     * AUTOMATIC mode keeps the snap-back from posting commitRunnable. animate steps row by row
     * through AutoScrollRunnable; otherwise the index is set at once.
     */
    public void setTempControlValue(float value, boolean animate) {
        float clampedValue = TemperatureConverter.clampTemperature(value);
        this.userScrolled = false;
        this.controlMode = ControlMode.AUTOMATIC;
        int index = indexOfTemperature(clampedValue);
        if (animate) {
            scheduleAutoScrollTo(index);
        } else {
            setValueInternal(index);
        }
        invalidate();
        requestLayout();
        updateContentDescription();
    }

    /**
     * Does nothing when the index is unchanged; otherwise clamps (or wraps) it and commits.
     * Example with range 0..20: 25 becomes 20.
     */
    private void setValueInternal(int newValue) {
        if (this.currentIndex != newValue) {
            if (this.wrapSelectorWheel) {
                newValue = wrapIndex(newValue);
            } else {
                newValue = Math.min(Math.max(newValue, this.minIndex), this.maxIndex);
            }
            this.currentIndex = newValue;
            commitValue();
        }
    }

    /**
     * Cancels any earlier animation first. Nothing is scheduled when the wheel is already at the
     * target or the view is not shown, and in that case the value is left as it was.
     */
    private void scheduleAutoScrollTo(int value) {
        removeCallbacks(this.autoScrollRunnable);
        this.autoScrollRunnable = null;
        if (this.currentIndex != value && isShown()) {
            Logger.log(TAG, "mValue = " + this.currentIndex);
            AutoScrollRunnable runnable = new AutoScrollRunnable(value);
            this.autoScrollRunnable = runnable;
            post(runnable);
        }
    }

    /**
     * Reports the wheel as scrollable, with positions in pixels computed from the index times
     * itemHeight; index 5 with itemHeight 100 gives 500.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TempControlView.class.getName());
        event.setScrollable(true);
        event.setScrollY((this.minIndex + this.currentIndex) * this.itemHeight);
        event.setMaxScrollY((this.maxIndex - this.minIndex) * this.itemHeight);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the frost-protection text for frost temperatures and the degrees text otherwise,
        // before the default population.
        if (TemperatureConverter.isFrostTemperature(getSelectedTemperature())) {
            event.getText().add(getContext().getString(R.string.accessibility_heating_control_frost_protection));
        } else {
            event.getText().add(getContext().getString(R.string.accessibility_heating_control_degrees, new Object[]{getSelectedTemperatureString()}));
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * With accessibility on, hover move (7) sends hover exit (256) and then hover enter (128),
     * hover enter (9) sends enter, and on API 16+ both request accessibility focus (64); hover
     * exit (10) sends exit. The method returns false whenever the wheel layout is in use.
     */
    @Override
    @SuppressLint({"NewApi"})
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (!this.wheelEnabled) {
            return super.dispatchHoverEvent(event);
        }
        if (((AccessibilityManager) getContext().getSystemService("accessibility")).isEnabled()) {
            switch (event.getAction() & 255) {
                case 7:
                    sendAccessibilityEvent(256);
                    sendAccessibilityEvent(128);
                    if (Build.VERSION.SDK_INT >= 16) {
                        performAccessibilityAction(64, null);
                        break;
                    }
                    break;
                case 9:
                    sendAccessibilityEvent(128);
                    if (Build.VERSION.SDK_INT >= 16) {
                        performAccessibilityAction(64, null);
                        break;
                    }
                    break;
                case 10:
                    sendAccessibilityEvent(256);
                    break;
            }
        }
        return false;
    }

    /**
     * Speaks only for user-driven changes. A temperature of 1.0 and the frost-protection value
     * each have their own message, and any other value uses the degrees message.
     */
    private void announceTemperature() {
        if (this.userScrolled) {
            if (getSelectedTemperature() == 1.0f) {
                this.announcer.announce(this, R.string.accessibility_temp_control_view_description_on_frost);
            } else if (isFrostProtection()) {
                this.announcer.announce(this, getResources().getString(R.string.accessibility_temp_control_view_frost_protection, new Object[]{getSelectedTemperatureString()}));
            } else {
                this.announcer.announce(this, getResources().getString(R.string.formatted_temperature_value_degree, new Object[]{getSelectedTemperatureString()}));
            }
        }
    }

    /**
     * Exact float comparison of the parsed selected label against 7.0.
     */
    private boolean isFrostProtection() {
        return getSelectedTemperature() == 7.0f;
    }

    /**
     * Frost protection gets a fixed description; any other value combines defaultName, the
     * formatted temperature and the text from TemperatureDescriber.
     */
    private void updateContentDescription() {
        String description = new TemperatureDescriber(new ActivityHelper(getResources()), false).describe();
        if (isFrostProtection()) {
            setContentDescription(getResources().getString(R.string.accessibility_temp_control_view_description_on_frost_on_tap));
        } else {
            setContentDescription(getResources().getString(R.string.accessibility_temp_control_view_description_on_other_on_tap, new Object[]{this.defaultName, getSelectedTemperatureString(), description}));
        }
    }

    /**
     * Stops both scrollers, drops the pending commit and auto-scroll, and puts the wheel at rest.
     * Because reportedIndex becomes -1, the next finished snap-back after a touch commits even if
     * the value did not change.
     */
    public void reset() {
        Logger.log(TAG, "reset()");
        this.flingScroller.forceFinished(true);
        this.adjustScroller.forceFinished(true);
        removeCallbacks(this.commitRunnable);
        removeCallbacks(this.autoScrollRunnable);
        this.autoScrollRunnable = null;
        this.reportedIndex = -1;
        resetScrollOffset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops scrollers and removes posted runnables so that nothing fires after detach.
        reset();
    }

    public void setOnTemperatureSetListener(OnTemperatureSetListener listener) {
        this.temperatureListener = listener;
    }

    /**
     * Parses the selected label with Float.valueOf; a label that is not a number throws
     * NumberFormatException.
     */
    public float getSelectedTemperature() {
        return Float.valueOf(getDisplayValue(this.currentIndex)).floatValue();
    }

    /**
     * TemperatureConverter formats the selected label for speech and descriptions.
     */
    public String getSelectedTemperatureString() {
        return TemperatureConverter.formatTemperature(getDisplayValue(this.currentIndex));
    }

    /**
     * Uses exact float equality on the parsed labels and returns the first match, or minIndex when
     * nothing matches.
     */
    private int indexOfTemperature(float temperature) {
        for (int i = 0; i < this.displayValues.length; i++) {
            if (Float.valueOf(this.displayValues[i]).floatValue() == temperature) {
                return i;
            }
        }
        return this.minIndex;
    }

    /**
     * Returns an empty string for indices outside the list, which onDraw treats as a blank row.
     */
    public String getDisplayValue(int value) {
        if (value >= 0 && value < this.displayValues.length) {
            return this.displayValues[value];
        }
        return "";
    }

    /**
     * Both fade strengths are 0, so the fading edge enabled in updateFadingEdge draws nothing.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.0f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.0f;
    }

    /**
     * Half the disc diameter, with integer division.
     */
    public int getRadius() {
        return this.diameter / 2;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    static {
        // TAG spells out the fully qualified class name.
        TAG = "uk.co.lantenex.hive.ui.views.TempControlView";
        DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    }

    /**
     * Lazily takes the scroller's start Y when no previous frame has been recorded (value 0).
     */
    private double getScrollerOrigin(org.holoeverywhere.widget.Scroller scroller) {
        if (this.previousScrollerY == 0.0d) {
            this.previousScrollerY = (double) scroller.getStartY();
        }
        return this.previousScrollerY;
    }

    public void setPreviousScrollerY(double previousScrollerY) {
        this.previousScrollerY = previousScrollerY;
    }

    private boolean isManualMode() {
        return this.controlMode == ControlMode.MANUAL;
    }

    /**
     * Puts the wheel at rest; before the first layout both fields are Integer.MIN_VALUE.
     */
    private void resetScrollOffset() {
        this.scrollOffset = this.scrollOrigin;
    }

    /**
     * Positive when the rows sit above their rest position, negative when below.
     */
    private int getScrollingDistance() {
        return this.scrollOrigin - this.scrollOffset;
    }

    /**
     * Slot 1 of visibleIndices, the row drawn large in the middle.
     */
    public int getMiddleIndex() {
        return this.visibleIndices[1];
    }

    /**
     * True when the selected index differs from the last one reported, including always after
     * reset.
     */
    private boolean isPendingChange() {
        return this.reportedIndex != this.currentIndex;
    }
}
