/*
 * A dashboard circle for a quick action that shows its title on a background and moves through a
 * small set of states. Suspended shows a disabled grey circle, and active shows white text. A
 * request starts a background transition. Success plays a tick animation and failure shows red
 * text for 1.5 s; both then return to active. Callers set the data with setViewData and then
 * report onRequestStarted, onRequestSucceeded or onRequestFailed; each acts only from the state it
 * expects. The view sizes itself to a fixed circle plus padding above and below.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

public class DashboardActionCircleView extends DashboardCircleView {

    /**
     * Fixed sizes taken from DashboardDimens when the class loads; onMeasure and the margins use
     * them.
     */
    private static final float CIRCLE_SIZE = DashboardDimens.circleSize;
    private static final int PADDING = (int) DashboardDimens.circlePadding;

    private CircleViewData mViewData;
    /**
     * Null until setViewData runs. The checks call equals on the enum constant, so a null state
     * does not throw.
     */
    private ActionState mState;

    @BindView(R.id.root_view)
    View mRootView;

    @BindView(R.id.dbItemTitle)
    TextView dbItemTitle;

    @BindView(R.id.edit_action)
    View mEditAction;

    @BindView(R.id.tick)
    View mTick;

    public DashboardActionCircleView(Context context) {
        this(context, null);
    }

    public DashboardActionCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view and binds the fields. This must come before the apply
        // calls, which use the bound views.
        ButterKnife.bind(this, inflate(context, R.layout.dashboard_actions_circle_view, (ViewGroup) getRootView()));
        dbItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, DashboardDimens.titleTextSize);
        applyRootLayout();
        applyTitlePadding();
        applyEditLayout();
        // From API 21, the theme's borderless selectable background becomes the touch feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue,
                    true);
            setBackgroundResource(outValue.resourceId);
        }
        // Lets child views draw outside their own bounds.
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints. A circle size of 100 with padding 10 gives 100 wide by
        // 120 high, and each child is then measured to exactly that size.
        setMeasuredDimension((int) CIRCLE_SIZE, (int) (CIRCLE_SIZE + PADDING * 2));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private void applyRootLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The top and bottom margins use up the extra 2 * PADDING of height, which keeps the
        // circle square.
        params.setMargins(0, PADDING, 0, PADDING);
        mRootView.setLayoutParams(params);
    }

    private void applyEditLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Places the edit button at the bottom centre, half a padding above the edge. It stays
        // hidden until press.
        params.setMargins(0, 0, 0, PADDING / 2);
        mEditAction.setLayoutParams(params);
        mEditAction.setVisibility(GONE);
        mEditAction.setPadding(PADDING, 0, PADDING, 0);
    }

    private void applyTitlePadding() {
        dbItemTitle.setPadding(PADDING, 0, PADDING, 0);
    }

    @Override
    public void setViewData(CircleViewData viewData) {
        mViewData = viewData;
        // viewData must not be null. Its active flag picks the suspended or active look.
        setContentDescription(mViewData.contentDescription);
        if (mViewData.active) {
            showActive();
        } else {
            showSuspended();
        }
    }

    @Override
    public CircleViewData getViewData() {
        return mViewData;
    }

    public void setOnEditClickListener(OnEditClickListener clickListener) {
        // The lambda reads mViewData when clicked, so it reports the id of whatever data is set at
        // that time.
        mEditAction.setOnClickListener((view) -> clickListener.onEditClick(mViewData.id));
    }

    @Override
    public void press() {
        super.press();
        // The edit button also appears when a request is triggered or no state is set yet.
        if (!ActionState.SUSPENDED.equals(mState))
            mEditAction.setVisibility(VISIBLE);
    }

    @Override
    public void release() {
        super.release();
        // In any other state the edit button stays as it is.
        if (ActionState.ACTIVE.equals(mState)) {
            mEditAction.setVisibility(GONE);
        }
    }

    public void onRequestFailed() {
        // Acts only while a request is pending. mState stays REQUEST_TRIGGERED until showActive
        // runs, so a repeat call during the 1.5 s red display runs again.
        if (ActionState.REQUEST_TRIGGERED.equals(mState)) {
            showRequestFailed();
        }
    }

    public void onRequestStarted() {
        // Acts only from ACTIVE, so a suspended circle or one with a pending request ignores it.
        if (ActionState.ACTIVE.equals(mState)) {
            showRequestTriggered();
        }
    }

    public void onRequestSucceeded() {
        if (ActionState.REQUEST_TRIGGERED.equals(mState)) {
            showRequestSucceeded();
        }
    }

    /** The action was tapped: its request is on its way. */
    public void showRequestInProgress() {
        onRequestStarted();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Always resets to the active look and state, even if the circle was suspended.
        showActive();
    }

    private void showSuspended() {
        // Disabling the view blocks taps while the circle is suspended.
        setEnabled(false);
        mState = ActionState.SUSPENDED;
        dbItemTitle.setText(mViewData.getTitle());
        dbItemTitle.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.hive_brand_grey_color, null));
        mRootView.setBackgroundResource(R.drawable.hive_action_circle_view_suspended);
    }

    private void showActive() {
        mTick.setVisibility(GONE);
        dbItemTitle.setVisibility(VISIBLE);
        dbItemTitle.setTextColor(Color.WHITE);
        dbItemTitle.setText(mViewData.getTitle());
        // Puts back the transition background, since the failure drawable may have replaced it.
        // resetTransition returns it to its first layer.
        mRootView.setBackgroundResource(R.drawable.hive_action_circle_view_active_background);
        // The cast requires the active background drawable to be a TransitionDrawable.
        TransitionDrawable transitionDrawable = ((TransitionDrawable) mRootView.getBackground());
        transitionDrawable.resetTransition();
        mState = ActionState.ACTIVE;
        setEnabled(true);
    }

    void showRequestFailed() {
        dbItemTitle.setTextColor(Color.RED);
        dbItemTitle.setText(R.string.request_not_complete);
        mRootView.setBackgroundResource(R.drawable.hive_action_circle_view_active_failed);
        // After 1500 ms the red failure look returns to active.
        postDelayed(() -> showActive(), 1500);
    }

    private void showRequestTriggered() {
        setEnabled(false);
        mState = ActionState.REQUEST_TRIGGERED;
        // Relies on the background set by showActive still being in place; that is the case while
        // the state is ACTIVE.
        TransitionDrawable drawable = (TransitionDrawable) mRootView.getBackground();
        // Fades to the second layer over 500 ms, and the view stays disabled until showActive.
        drawable.startTransition(500);
    }

    void showRequestSucceeded() {
        // The title is hidden while the tick plays. When the animation ends, showActive brings the
        // title back and hides the tick.
        dbItemTitle.setVisibility(GONE);
        Animation scale = AnimationUtils.loadAnimation(getContext(), R.anim.quick_actions_tick_scale_in_out);
        mTick.startAnimation(scale);
        mTick.setVisibility(VISIBLE);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showActive();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private enum ActionState {
        SUSPENDED,
        ACTIVE,
        REQUEST_TRIGGERED,
        REQUEST_SUCCEEDED
    }

    public interface OnEditClickListener {
        /**
         * Receives the id of the circle's view data.
         */
        void onEditClick(String text);
    }
}
