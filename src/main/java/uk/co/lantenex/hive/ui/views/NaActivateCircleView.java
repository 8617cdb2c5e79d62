/*
 * Draws a filled circle with a centred state label and animates it as the state advances. Callers
 * move it on with animateToState, which sets the state through setState, loads a click or blink
 * animation and passes the animation's end to a listener registered with setAnimationListener.
 * setState keeps the accessibility description and the circle colour in step with the state.
 * Whenever the view stops being visible, reset restores the orange colour, the ACTIVATE state and
 * a null animation.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.FontLoader;

public class NaActivateCircleView extends View implements AnimationListener {

    /**
     * Each label is the constant's name lowercased and then capitalised, so ACTIVATING reads
     * "Activating". The same string is drawn on the circle and used as the accessibility
     * description.
     */
    public static enum ActivateState {

        ACTIVATE, ACTIVATING, ACTIVATED;

        public String getLabel() {
            return localize(name());
        }

        public String localize(String key) {
            return org.apache.commons.lang3.StringUtils.capitalize(key.toLowerCase());
        }

        public String getText() {
            return getLabel();
        }
    }

    /**
     * Static, so the state that is drawn and announced is shared by every instance of this view.
     */
    private static ActivateState currentState;
    private final AccessibilityHelper accessibilityHelper;
    private Animation animation;
    private float centerX;
    private float centerY;
    private Paint circlePaint;
    private AnimationListener animationListener;
    private float radius;
    private Paint textPaint;

    public NaActivateCircleView(Context context) {
        this(context, null);
    }

    public NaActivateCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        accessibilityHelper = new AccessibilityHelper(context);
        initView();
    }

    /**
     * setState runs before initCirclePaint creates circlePaint. This works only because ACTIVATE
     * is the one state whose branch in setState touches no paint. The circle fills a square of the
     * dimension's size: a size of 120 gives a centre at 60,60 and a radius of 60.
     */
    private void initView() {
        setState(ActivateState.ACTIVATE);

        float size = getResources().getDimension(R.dimen.geolocation_activate_circle_view_size);

        centerX = getResources().getDimension(R.dimen.geolocation_activate_circle_view_size) / 2;
        centerY = size / 2;
        radius = centerX;

        initCirclePaint();
        initTextPaint();
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        float size = getResources().getDimension(R.dimen.text_22sp);
        this.textPaint.setTextSize(size);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Align.CENTER);
        this.textPaint.setTypeface(FontLoader.getFont(getContext(), R.font.bariol_bold));
    }

    private void initCirclePaint() {
        this.circlePaint = new Paint();
        this.circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        setCircleRgb(231, 88, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // Adding a quarter of the text size to the baseline lowers the text so it sits roughly
        // centred on the circle's middle rather than above it.
        canvas.drawText(currentState.getText(),
                centerX,
                centerY + textPaint.getTextSize() / 4,
                textPaint);

        super.onDraw(canvas);
    }

    /**
     * ACTIVATING plays the clunk_click animation and any other state plays blink. The loaded
     * animation is kept so resumeAnimation can restart it, until reset clears it.
     */
    public void animateToState(ActivateState activateState) {
        setState(activateState);
        if (activateState.equals(ActivateState.ACTIVATING)) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.clunk_click);
        }
        else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        }
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    public void resumeAnimation() {
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void reset() {
        clearAnimation();

        // setState(ACTIVATE) leaves the colour unchanged, so the orange must be restored here to
        // undo the dark grey set for ACTIVATING.
        setCircleRgb(231, 88, 0);
        setState(ActivateState.ACTIVATE);

        animation = null;
        invalidate();
    }

    public void setState(ActivateState state) {
        currentState = state;

        accessibilityHelper.setDescription(this, currentState.getLabel());

        // Only ACTIVATING recolours the circle. ACTIVATED keeps its current colour and reports
        // event 10 to the tip manager.
        if (ActivateState.ACTIVATING.equals(currentState)) {
            setCircleRgb(47, 68, 78);
        }
        else if (ActivateState.ACTIVATED.equals(currentState)) {
            ContextualTipManager.getInstance().handleEvent(10);
        }
    }

    private void setCircleRgb(int red, int green, int blue) {
        circlePaint.setARGB(255, red, green, blue);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes the end event to the listener given to setAnimationListener, which needs to be
        // registered before an animation started by animateToState finishes.
        animationListener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.log("ActivateCircleView", "onVisibilityChanged = " + visibility);
        // Any change to INVISIBLE or GONE returns the view to its starting look, so it reappears
        // showing ACTIVATE.
        if (visibility != View.VISIBLE) {
            reset();
        }
    }
}
