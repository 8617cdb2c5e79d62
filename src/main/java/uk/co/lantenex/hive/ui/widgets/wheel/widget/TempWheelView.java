/*
 * Draws adapter temperatures as a horizontal strip under a fixed centre circle, scrolled by a
 * pixel offset. Item i sits at the centre plus i item widths minus the offset. The selected index
 * is the offset divided by the item width, rounded and clamped. Drags move the offset directly,
 * and a release projects the fling and animates to a whole item. Each step passes through
 * updateSelection, which redraws and tells listeners only about user-driven changes.
 * setTemperature jumps and scrollToTemperature animates, and neither notifies.
 */
package uk.co.lantenex.hive.ui.widgets.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;

/**
 * A horizontal wheel of temperatures: the selected one sits in a circle in the middle (orange for heating, blue
 * for cooling); dragging or flinging turns the wheel, which settles on the nearest temperature. Listeners hear of
 * every temperature the user turns it to; setting the temperature from code does not tell them.
 */
public class TempWheelView extends View {

    public interface OnTempChangeListener {
        void onTempChanged(int index);
    }

    /**
     * Keeps the app bar holding the wheels from being dragged, so that a drag turns the wheel.
     */
    public static class DualPickersInHeaderBehavior extends AppBarLayout.Behavior {

        public DualPickersInHeaderBehavior() {
            setDragCallback(new DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    // Always refusing means a drag that starts on the app bar never moves it.
                    return false;
                }
            });
        }
    }

    private final List<OnTempChangeListener> listeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One item's width in pixels, from 64dp. It is the spacing between labels and also sets the
     * circle size and the view's content height.
     */
    private final float itemWidth;
    private TempPickerAdapter adapter = new TempPickerAdapter(null);
    private int backgroundColor;
    /**
     * Scroll position in pixels: 0 centres item 0, and (count - 1) * itemWidth centres the last
     * item.
     */
    private float offset;
    private int selectedIndex;
    private float lastX;
    private VelocityTracker velocityTracker;
    /**
     * At most one settle animation runs; cancelSettle stops it before anything else moves the
     * offset.
     */
    private ValueAnimator settleAnimator;

    public TempWheelView(Context context) {
        this(context, null);
    }

    public TempWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.hive_brand_grey_color));
        selectedTextPaint.set(textPaint);
        selectedTextPaint.setColor(0xffffffff);
        backgroundColor = ContextCompat.getColor(context, R.color.heatingNow);
        circlePaint.setColor(backgroundColor);
    }

    public void setTempPickerAdapter(TempPickerAdapter adapter, boolean cooling) {
        this.adapter = adapter;
        backgroundColor = ContextCompat.getColor(getContext(), cooling ? R.color.coolingNow : R.color.heatingNow);
        circlePaint.setColor(backgroundColor);
        // Keeps the old index when the new adapter is long enough, else clamps to its last item,
        // or 0 when it is empty, without notifying listeners.
        selectIndex(Math.min(selectedIndex, Math.max(0, adapter.getCount() - 1)), false);
        requestLayout();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void addOnTempChangeListener(OnTempChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTempChangeListener(OnTempChangeListener listener) {
        listeners.remove(listener);
    }

    public void addTempChangeListener(OnTempChangeListener listener) {
        addOnTempChangeListener(listener);
    }

    public void removeTempChangeListener(OnTempChangeListener listener) {
        removeOnTempChangeListener(listener);
    }

    /**
     * Shows the temperature nearest to the given one.
     */
    public void setTemperature(float temperature) {
        int index = adapter.indexOf(temperature);
        if (index >= 0) {
            // Stopped first, or a running settle animation would move the offset away again on its
            // next frame.
            cancelSettle();
            selectIndex(index, false);
        }
    }

    /**
     * Turns the wheel to the temperature nearest to the given one.
     */
    public void scrollToTemperature(float temperature) {
        int index = adapter.indexOf(temperature);
        if (index >= 0) {
            settleAt(index, false);
        }
    }

    public float getCurrentTemperature() {
        return adapter.getCount() == 0 ? 0f : adapter.getItem(selectedIndex);
    }

    public Float getSelectionItem() {
        return getCurrentTemperature();
    }

    private void selectIndex(int index, boolean fromUser) {
        offset = index * itemWidth;
        updateSelection(fromUser);
    }

    private void updateSelection(boolean fromUser) {
        // Example with itemWidth 128 px and 10 items: offset 300 gives round(2.34) = 2, and an
        // offset past the end clamps to 9. With no items the clamps yield 0.
        int index = Math.max(0, Math.min(adapter.getCount() - 1, Math.round(offset / itemWidth)));
        boolean changed = index != selectedIndex;
        selectedIndex = Math.max(0, index);
        invalidate();
        if (changed && fromUser) {
            // Iterating a copy lets a listener add or remove listeners while it is being told.
            for (OnTempChangeListener listener : new ArrayList<>(listeners)) {
                listener.onTempChanged(selectedIndex);
            }
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void settleAt(int index, boolean fromUser) {
        cancelSettle();
        // Animates from wherever the wheel is now, so an interrupted drag or settle carries on
        // smoothly. Each frame goes through updateSelection, so when fromUser is set, listeners
        // can hear several indexes on the way.
        settleAnimator = ValueAnimator.ofFloat(offset, index * itemWidth);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            updateSelection(fromUser);
        });
        settleAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one item plus padding, so the circle fits; width comes from the parent's spec.
        int height = (int) (itemWidth + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawCircle(centerX, centerY, itemWidth / 2 - 2, circlePaint);
        // ascent is negative and descent positive, so this moves the baseline to put the middle of
        // the text on centerY.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < adapter.getCount(); i++) {
            float x = centerX + i * itemWidth - offset;
            // Labels more than one item width off either edge are skipped.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            canvas.drawText(adapter.getLabel(i), x, baseline, i == selectedIndex ? selectedTextPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, the touch is left for other views.
        if (!isEnabled() || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastX = event.getX();
                // Stops parents such as a scrolling container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset, bringing higher items to the centre; the
                // clamp stops it at the first and last item.
                offset = Math.max(0, Math.min((adapter.getCount() - 1) * itemWidth, offset + lastX - event.getX()));
                lastX = event.getX();
                updateSelection(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Where the wheel would be 0.2 s later at the release velocity. Example: offset
                // 256, itemWidth 128 and a leftward fling at -1000 px/s give 456, which rounds to
                // item 4.
                float projected = offset - velocityTracker.getXVelocity() * 0.2f;
                velocityTracker.recycle();
                velocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                int target = Math.max(0, Math.min(adapter.getCount() - 1, Math.round(projected / itemWidth)));
                // true, so listeners hear the indexes passed while settling.
                settleAt(target, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
