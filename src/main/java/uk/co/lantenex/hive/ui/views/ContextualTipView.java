package uk.co.lantenex.hive.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.ui.contextualTips.TipManager;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;

/**
 * A simple contextual tooltip which always appears beside the target view.
 */
public class ContextualTipView extends RelativeLayout implements TipManager.TipTarget {

    private static final String TAG = "ContextualTipView";
    /**
     * Shared by every instance and activity, one entry per tip type. dismiss() acts only while the
     * type is listed, so each tip is dismissed at most once.
     */
    private static List<ContextualTipManager.TipType> shownTips = new ArrayList<>();
    private final View anchorView;
    private final TipPosition position;
    private final ContextualTipManager.TipType tipType;
    private final boolean dismissable;
    private final View tipView;
    private final TipManager tipManager;
    private TextView tipText;
    private View tickMark;
    ViewBounds targetBounds;
    ViewBounds tipBounds;

    /**
     * Instantiates a new contextual tip view.
     *
     * @param activity The activity that the tooltip is associated with.
     * @param anchorView The target view.
     * @param tipType Identifies the type of tooltip.
     * @param text The info text to be displayed.
     * @param position Position of the tooltip relative to the target view.
     * @param dismissable If true, touching the tooltip or the area around it dismisses it; otherwise only touching the target view does.
     */
    private ContextualTipView(Activity activity, View anchorView, ContextualTipManager.TipType tipType, String text, TipPosition position, boolean dismissable) {
        super(activity);

        this.anchorView = anchorView;
        this.position = position;
        this.tipType = tipType;
        this.dismissable = dismissable;

        // The type is the tag, so show(), getTip() and getTipsIn() can find this tip through
        // findViewWithTag on the decor view.
        setTag(tipType);
        tipManager = TipManager.get(this);
        // The tip stays hidden until it has been measured and positioned in reveal().
        setVisibility(View.INVISIBLE);

        tipView = inflate(activity, R.layout.view_contextual_tip, null);

        tipText = (TextView) tipView.findViewById(R.id.contextual_tip_text);
        tipText.setText(text);

        tickMark = tipView.findViewById(R.id.contextual_tip_tick_mark);

        setHardwareAccelerated(true);

        anchorView.setOnTouchListener(dismissTouchListener);
        tipView.setOnTouchListener(dismissTouchListener);
        setOnTouchListener(hideTouchListener);

        addView(tipView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Positioning needs real sizes, so wait until the tip has a nonzero height. The listener
        // is removed after the first reveal, so later layouts never move the tip again.
        tipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (tipView.getHeight() > 0) {
                    reveal();
                    tipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // The tip overlays the whole window. This matches the window coordinates used in
        // positionTip().
        ViewGroup rootContainer = (ViewGroup) activity.getWindow().getDecorView();
        rootContainer.addView(this);
    }

    private void setHardwareAccelerated(boolean hardwareAccelerated) {
        if (hardwareAccelerated) {
            // Layer types exist only from API 11. Older versions fall back to the drawing cache.
            if (Build.VERSION.SDK_INT >= 11) {
                if (isHardwareAccelerated()) {
                    Paint xferPaint = new Paint();
                    xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                    setLayerType(View.LAYER_TYPE_HARDWARE, xferPaint);
                } else {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } else {
                setDrawingCacheEnabled(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setDrawingCacheEnabled(true);
            }
        }
    }

    private void reveal() {
        // If the anchor is not on screen, the tip stays attached but invisible. The layout
        // listener is removed after this call, so the reveal is not retried.
        if (!anchorView.isShown())
            return;

        positionTip();

        // The fade needs API 11. Older versions just become visible.
        if (Build.VERSION.SDK_INT >= 11) {
            animateIn();
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismiss this tooltip, removing it from the current window.
     */
    public void dismiss() {
        // A second call, or a call for a type that is no longer listed, does nothing.
        if (!shownTips.contains(this.tipType)) {
            return;
        }
        shownTips.remove(this.tipType);
        if (Build.VERSION.SDK_INT >= 11) {
            animateOut();
        } else {
            setVisibility(View.GONE);
            removeFromWindow();
        }
    }

    // Fade the tooltip out, then remove it from the window
    private void animateOut() {
        // Child 0 is the inflated tip, which is the only child added in the constructor.
        AnimationLoader.fadeOut( getChildAt(0), 20, new AnimationLoader.AnimationCallback() {
            @Override
            public void onStart() {
                // Nothing to do
            }

            @Override
            public void onEnd() {
                setVisibility(View.GONE);
                removeFromWindow();
            }

        });
    }

    private void animateIn() {
        AnimationLoader.fadeIn(getChildAt(0), 20, new AnimationLoader.AnimationCallback() {

            @Override
            public void onStart() {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                // Nothing to do
            }
        });
    }

    // Remove this tooltip from the current window
    private void removeFromWindow() {
        // The context is the activity passed to super(). The tip is removed only when the context
        // is an Activity.
        if (getContext() instanceof Activity) {
            ViewGroup rootContainer = (ViewGroup) ((Activity) getContext()).getWindow()
                    .getDecorView();
            rootContainer.removeView(this);
        }
    }

    /**
     * Gets all the tooltips currently active in the specified context.
     *
     * @param context The context to search
     * @return The tooltips that were found
     */
    public static List<ContextualTipView> getTipsIn(Context context) {
        List<ContextualTipView> result = new ArrayList<>();
        if (context instanceof Activity) {
            View rootContainer = (((Activity) context).getWindow()
                    .getDecorView());
            // Only listed types are looked up. Types with no tip in this window are skipped.
            for (Iterator<ContextualTipManager.TipType> iter = shownTips.iterator(); iter.hasNext();) {
                View v = rootContainer.findViewWithTag(iter.next());
                if (v instanceof ContextualTipView) {
                    result.add((ContextualTipView) v);
                }
            }
        }
        return result;
    }

    /**
     * Search for existing tooltip of the specified type in the specified context.
     *
     * @param context The context to search
     * @param tipType Identifies the type of tooltip to find
     * @return The tooltip if found, otherwise null.
     */
    public static ContextualTipView getTip(Context context, ContextualTipManager.TipType tipType) {
        // The context must be an Activity, otherwise this cast throws.
        View rootContainer = (((Activity) context).getWindow().getDecorView());
        View v = rootContainer.findViewWithTag(tipType);
        if (v instanceof ContextualTipView) {
            return (ContextualTipView) v;
        } else {
            return null;
        }
    }

    private void positionTip() {
        // Bounds are read once, in window coordinates, at reveal time. With a null position the
        // tip is still revealed, but unpositioned.
        this.targetBounds = new ViewBounds(this.anchorView);
        this.tipBounds = new ViewBounds(this.tipView);
        if (this.position == null) {
            Logger.e(TAG, "tooltip position is null");
            return;
        }

        View arrowContainer = getChildAt(0);
        switch (this.position) {
            case UP_LEFT:
                // The tip overlaps the target's top-left quarter. For example, target x=100, width
                // 80 and tip width 200 give 100-200+20 = -80, so the tip's right edge is at 120.
                com.nineoldandroids.view.ViewHelper.setX(arrowContainer, this.targetBounds.getX() - arrowContainer.getWidth() + (this.targetBounds.getWidth() / 4));
                com.nineoldandroids.view.ViewHelper.setY(arrowContainer, this.targetBounds.getY() - arrowContainer.getHeight() + (this.targetBounds.getHeight() / 4));
                findViewById(R.id.tool_tip_up_left).setVisibility(View.VISIBLE);

                break;
            case UP_RIGHT:
                // The tip's left edge sits three quarters across the target. For example,
                // 100+80-20 = 160.
                com.nineoldandroids.view.ViewHelper.setX(arrowContainer, this.targetBounds.getX() + this.targetBounds.getWidth() - (this.targetBounds.getWidth() / 4));
                com.nineoldandroids.view.ViewHelper.setY(arrowContainer, this.targetBounds.getY() - arrowContainer.getHeight() + (this.targetBounds.getHeight() / 4));
                findViewById(R.id.tool_tip_up_right).setVisibility(View.VISIBLE);

                break;
            case DOWN_LEFT:
                com.nineoldandroids.view.ViewHelper.setX(arrowContainer, this.targetBounds.getX() - arrowContainer.getWidth() + (this.targetBounds.getWidth() / 4));
                // The tip's top sits three quarters down the target. For example, target y=300 and
                // height 40 give 300+40-10 = 330.
                com.nineoldandroids.view.ViewHelper.setY(arrowContainer, this.targetBounds.getY() + this.targetBounds.getHeight() - (this.targetBounds.getHeight() / 4));
                findViewById(R.id.tool_tip_down_left).setVisibility(View.VISIBLE);
                break;
            case DOWN_RIGHT:
                com.nineoldandroids.view.ViewHelper.setX(arrowContainer, this.targetBounds.getX() + this.targetBounds.getWidth() - (this.targetBounds.getWidth() / 4));
                com.nineoldandroids.view.ViewHelper.setY(arrowContainer, this.targetBounds.getY() + this.targetBounds.getHeight() - (this.targetBounds.getHeight() / 4));
                findViewById(R.id.tool_tip_down_right).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Show a tooltip as a child of the current window.
     *
     * @param tipType Identifies the type of tooltip.
     * @param anchorView The target view.
     * @param activity The activity containing the target view.
     * @param text The info text to be displayed.
     * @param position Position of the tooltip relative to the target view.
     * @param dismissable If true, touching the tooltip or the area around it dismisses it; otherwise only touching the target view does.
     */
    public static void show(ContextualTipManager.TipType tipType,View anchorView, final Activity activity, String text, TipPosition position, boolean dismissable) {

        // At most one tip of each type per window. A repeat call is silently ignored.
        if (activity.getWindow().getDecorView().findViewWithTag(tipType) != null) {
            return;
        }
        // A null anchor shows nothing and records nothing.
        if (anchorView != null) {
            if (!shownTips.contains(tipType)) {
                shownTips.add(tipType);
            }
            // The constructor attaches the view itself, so no reference is kept.
            new ContextualTipView(activity, anchorView, tipType, text, position, dismissable);
        }
    }

    /**
     * Position of the tooltip relative to the target view.
     */
    public enum TipPosition {
        DOWN_LEFT,
        UP_RIGHT,
        UP_LEFT,
        DOWN_RIGHT
    }

    /**
     * The location is captured once at construction, but the width and height are read live.
     */
    private class ViewBounds {

        private final View view;
        private final Point location;

        public ViewBounds(View view) {
            this.view = view;

            int[] locationArray = new int[2];
            view.getLocationInWindow(locationArray);
            int x = locationArray[0];
            int y = locationArray[1];
            this.location = new Point(x, y);
        }

        public int getX() {
            return location.x;
        }

        public int getY() {
            return location.y;
        }

        public int getWidth() {
            return view.getWidth();
        }

        public int getHeight() {
            return view.getHeight();
        }
    }

    final OnTouchListener dismissTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This runs for every event of a gesture. Repeats still call markDismissed, but
            // dismiss() ignores them. Text is swapped for the tick mark while the tip fades out.
            if (dismissable || v.equals(anchorView)) {
                tipManager.markDismissed(tipType.name());
                dismiss();
                tipText.setVisibility(View.GONE);
                tickMark.setVisibility(View.VISIBLE);
            }
            //if the event is delivered to the anchor view but not the tip, pretend it didn't happen, so that it can pass through to the underlying view
            return v.equals(tipView);
        }
    };

    /**
     * This fires for touches on the overlay outside the tip. They count as hidden rather than
     * dismissed.
     */
    final OnTouchListener hideTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (dismissable) {
                tipManager.markHidden(tipType.name());
                dismiss();
            }
            // Returning false lets the touch reach the views beneath the overlay.
            return false;
        }
    };
}
