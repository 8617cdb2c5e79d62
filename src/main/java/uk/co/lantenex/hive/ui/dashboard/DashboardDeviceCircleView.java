/*
 * Draws one device on the dashboard as a fixed-size circle. It inflates its layout, applies sizes
 * and text sizes from the shared dashboard dimensions, and forces its own measured size.
 * setViewData picks one of three states from the data: no view type gives an empty, hidden cell,
 * otherwise the online flag picks online or offline. It then restyles the title, subtitle, status
 * icons, value, semi-circle and background view for that state, and runs any icon decorator last.
 * playInactiveAnimation starts a separate, self-repeating cross-fade of the titles with a pulsing
 * circle.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.CircleType;

public class DashboardDeviceCircleView extends DashboardCircleView {

    private static final String TAG = "DashboardDeviceCircleView";


    public enum CircleState {
        DEVICE_ONLINE, DEVICE_OFFLINE, EMPTY_CELL;
    }

    /**
     * Set by each setViewData and read by the online and offline setters, which pass it to the
     * filled background; it is null until the first setViewData.
     */
    private CircleState state;

    private CircleViewData viewData;

    /**
     * Captured from the inflated layout so the online state can restore the title colours after
     * the offline state has greyed them.
     */
    private ColorStateList defaultTitleColors;

    /**
     * The layout's own subtitle visibility, restored in the online state because the offline state
     * forces the subtitle visible.
     */
    private int defaultSubTitleVisibility;

    @BindView(R.id.dbCircleRoot)
    FrameLayout rootLayout;
    @BindView(R.id.dbItemTitle)
    TextView dbItemTitle;
    @BindView(R.id.dbItemStatusIcon1)
    ImageView dbItemStatusIcon1;
    @BindView(R.id.dbItemStatusIcon2)
    ImageView dbItemStatusIcon2;
    @BindView(R.id.dbItemStatusValue)
    TextView dbItemStatusValue;
    @BindView(R.id.dbSemiCircle)
    ImageView dbSemiCircle;
    @BindView(R.id.dbItemSubTitle)
    TextView dbItemSubTitle;

    @BindView(R.id.dbFilledCircleBkg)
    DashboardCircleViewBackGround dbFilledCircleBkg;

    @BindView(R.id.dbIconTitleGapView)
    View iconTitleGap;

    @BindView(R.id.dbItemStatusIconContainer)
    ViewGroup dbItemStatusIconContainer;

    @BindView(R.id.dbItemStatusIconInnerContainer)
    ViewGroup dbItemStatusIconInnerContainer;

    @BindView(R.id.dbItemTitleAnimated)
    TextView dbCrossFadeTitle;

    @BindView(R.id.dbItemSubTitleAnimated)
    TextView dbCrossFadeSubTitle;

    @BindView(R.id.db_item_exclamation_mark)
    View exclamationMark;

    public DashboardDeviceCircleView(Context context) {
        this(context, null);
    }

    public DashboardDeviceCircleView(Context context, AttributeSet set) {
        super(context, set);
        View root = inflate(context, R.layout.dashboard_circle_view, (ViewGroup) getRootView());
        ButterKnife.bind(this, root);
        defaultTitleColors = dbItemTitle.getTextColors();
        defaultSubTitleVisibility = dbItemSubTitle.getVisibility();

        // Starts with an empty data object, so getViewData and getViewType have something to read
        // before the first setViewData.
        viewData = new CircleViewData();
        // INVISIBLE keeps the view's space while no data is shown.
        hideRootLayout();

        // The vertical padding matches the extra height added in onMeasure, keeping the content
        // inside the circle-sized area.
        rootLayout.setPadding(0, (int) DashboardDimens.circleMargin, 0, (int) DashboardDimens.circleMargin);

        dbItemStatusValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,DashboardDimens.statusValueTextSize);

        dbItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,DashboardDimens.titleTextSize);
        dbItemSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,DashboardDimens.titleTextSize);
        dbCrossFadeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,DashboardDimens.titleTextSize);
        dbCrossFadeSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,DashboardDimens.titleTextSize);

        iconTitleGap.getLayoutParams().height=(int)DashboardDimens.iconTitleGapHeight;

        dbSemiCircle.getLayoutParams().height=(int)DashboardDimens.semiCircleHeight;
        dbSemiCircle.getLayoutParams().width = (int) DashboardDimens.semiCircleWidth;

        setClipChildren(false);

        // The borderless ripple attribute exists only from API 21; on older versions no touch
        // background is set.
        if (Build.VERSION.SDK_INT >= 21) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            this.setBackgroundResource(outValue.resourceId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size the parent asked for is overridden, e.g. diameter 200 and margin 10 give 200
        // wide by 220 tall, and the children measured by super are measured again at exactly that
        // size.
        setMeasuredDimension((int) DashboardDimens.circleDiameter, (int) (DashboardDimens.circleDiameter + DashboardDimens.circleMargin*2));

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Sets a new data on the circular view.<br>
     * If the data has no view type, the circular view acts as an empty slot
     *
     * @param data the data to be displayed
     */
    @Override
    public void setViewData(CircleViewData data) {
        viewData = data;
        setContentDescription(viewData.contentDescription);

        // A data object without a view type is treated as an empty slot; otherwise the online flag
        // chooses the state.
        if (data == null || data.viewType == null) {
            state = CircleState.EMPTY_CELL;
        } else {
            state = data.online ? CircleState.DEVICE_ONLINE : CircleState.DEVICE_OFFLINE;
        }
        // Cleared on every call so a warning from earlier data does not persist; only the online
        // path can show it again.
        exclamationMark.setVisibility(View.GONE);
        switch (state) {
            case DEVICE_ONLINE:
                setOnlineState(data);
                break;
            case DEVICE_OFFLINE:
                setOfflineState(data);
                break;
            case EMPTY_CELL:
                hideRootLayout();
                break;
        }

        // The decorator runs after the state styling, in all three states, so its changes to the
        // icon container are not overwritten.
        if(data.getIconDecorator() != null) {
            data.getIconDecorator().decorate(this, dbItemStatusIconInnerContainer);
        }
    }

    private void setOnlineState(CircleViewData data) {
        rootLayout.setVisibility(View.VISIBLE);
        dbItemTitle.setSelected(true);
        dbItemTitle.setText(data.title);
        // Restores the captured colours and visibility, undoing the grey title, forced subtitle
        // and icon tint left by an earlier offline state.
        dbItemTitle.setTextColor(defaultTitleColors);
        dbItemSubTitle.setVisibility(defaultSubTitleVisibility);
        dbItemStatusIcon1.clearColorFilter();
        dbSemiCircle.setVisibility(View.VISIBLE);
        dbFilledCircleBkg.setItemState(state);

        if (data.statusValue != null) {
            dbItemStatusValue.setText(data.statusValue);
            dbItemStatusValue.setVisibility(View.VISIBLE);
        } else {
            dbItemStatusValue.setVisibility(View.GONE);
        }

        // The array needs at least one entry; only the first two are shown, and with one the
        // second icon is hidden.
        int[] icons = data.getStatusIcons();
        dbItemStatusIcon1.setImageResource(icons[0]);
        if (icons.length > 1) {
            dbItemStatusIcon2.setImageResource(icons[1]);
            dbItemStatusIcon2.setVisibility(View.VISIBLE);
        } else {
            dbItemStatusIcon2.setVisibility(View.GONE);
        }

        // Active defaults to orange, turns blue if either type is COOLING, else white if the main
        // type is OFF; inactive is always white. Example: active, type OFF, secondary COOLING
        // gives blue, since cooling is checked first.
        if (data.active) {
            dbSemiCircle.setImageResource(R.drawable.semi_circle_shape_orange_bg1);
            if ((data.viewType == CircleType.COOLING) || (data.secondaryViewType == CircleType.COOLING)) {
                dbSemiCircle.setImageResource(R.drawable.semi_circle_shape_blue_bg1);
            } else if (data.viewType == CircleType.OFF) {
                dbSemiCircle.setImageResource(R.drawable.semi_circle_shape_white_bg1);
            }
        } else {
            dbSemiCircle.setImageResource(R.drawable.semi_circle_shape_white_bg1);
        }

        if (hasHeatingWarning(data)) {
            exclamationMark.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasHeatingWarning(CircleViewData data) {
        // The warning mark needs both heating mode and the warning flag.
        return data.getMode() == CircleType.HEATING && data.heatingWarning;
    }

    /**
     * Offline greys the title, shows the offline subtitle, tints the offline icon grey, and hides
     * both the value text and the semi-circle.
     */
    private void setOfflineState(CircleViewData data) {
        rootLayout.setVisibility(View.VISIBLE);
        dbItemTitle.setSelected(true);
        dbItemTitle.setText(data.title);
        dbItemTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.db_offline_light_grey_color, null));

        dbItemSubTitle.setVisibility(View.VISIBLE);
        dbItemSubTitle.setText(getResources().getString(R.string.dashboard_device_status_offline));
        dbItemSubTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.hive_brand_grey_color, null));

        dbItemStatusIcon1.setImageResource(data.getOfflineIcon());
        dbItemStatusIcon1.setColorFilter(ContextCompat.getColor(getContext(), R.color.hive_brand_grey_color));

        dbItemStatusValue.setVisibility(View.GONE);
        dbSemiCircle.setVisibility(View.GONE);

        dbFilledCircleBkg.setItemState(state);
    }

    private void hideRootLayout() {
        rootLayout.setVisibility(View.INVISIBLE);
    }

    public CircleType getViewType() {
        return viewData.viewType;
    }

    @Override
    public CircleViewData getViewData() {
        return this.viewData;
    }

    /**
     * The inactive circle is looked up by id rather than bound, then shown in the offline style
     * behind the text while the cross-fade texts start fully transparent.
     */
    public void playInactiveAnimation() {
        final DashboardCircleViewBackGround inactiveCircle = (DashboardCircleViewBackGround) findViewById(R.id.dbInactiveCircleBackgroundAnimated);
        inactiveCircle.setItemState(CircleState.DEVICE_OFFLINE);
        inactiveCircle.setVisibility(VISIBLE);
        dbItemSubTitle.setText("Inactive");
        dbCrossFadeTitle.setText("Renew");
        dbCrossFadeSubTitle.setText("Plan");
        dbCrossFadeTitle.setVisibility(VISIBLE);
        dbCrossFadeSubTitle.setVisibility(VISIBLE);
        dbCrossFadeTitle.setAlpha(0.f);
        dbCrossFadeSubTitle.setAlpha(0.f);

        final com.nineoldandroids.animation.ObjectAnimator title1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dbItemTitle, "alpha", 1.f, 0.f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator subTitle1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dbItemSubTitle, "alpha", 1.f, 0.f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator title2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dbCrossFadeTitle, "alpha", 0.f, 1.f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator subTitle2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dbCrossFadeSubTitle, "alpha", 0.f, 1.f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator inactiveAnim1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(inactiveCircle, "scaleX", 1.f, 1.3f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator inactiveAnim2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(inactiveCircle, "scaleY", 1.f, 1.3f).setDuration(3000);
        final com.nineoldandroids.animation.ObjectAnimator inactiveAnim3 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(inactiveCircle, "alpha", 1.f, 0.f).setDuration(3000);

        final com.nineoldandroids.animation.AnimatorSet set1 = new com.nineoldandroids.animation.AnimatorSet();
        set1.play(title1).with(subTitle1);
        final com.nineoldandroids.animation.AnimatorSet set2 = new com.nineoldandroids.animation.AnimatorSet();
        set2.play(title2).with(subTitle2);
        final com.nineoldandroids.animation.AnimatorSet set3 = new com.nineoldandroids.animation.AnimatorSet();
        set3.playTogether(inactiveAnim1, inactiveAnim2, inactiveAnim3);
        final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        // All three groups run at once; setDuration(2000) on the outer set is passed down to every
        // child animator, replacing their 3000 ms, so each run lasts 2 s.
        set.playTogether(set3, set1, set2);
        set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Intentionally left blank
            }

            // Restarting from the end callback loops the animation indefinitely. With title X, the
            // first run fades X/"Inactive" out and "Renew"/"Plan" in; the swap then leaves
            // "Renew"/"Plan" visible at full alpha and X/"Inactive" hidden, so the next run fades
            // back.
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Swap the visible and cross-fade texts, reset the views and replay
                final CharSequence title1 = dbItemTitle.getText();
                final CharSequence subTitle1 = dbItemSubTitle.getText();
                dbItemTitle.setText(dbCrossFadeTitle.getText());
                dbItemSubTitle.setText(dbCrossFadeSubTitle.getText());
                dbItemTitle.setAlpha(1.f);
                dbItemSubTitle.setAlpha(1.f);
                dbCrossFadeTitle.setAlpha(0.f);
                dbCrossFadeSubTitle.setAlpha(0.f);
                dbCrossFadeTitle.setText(title1);
                dbCrossFadeSubTitle.setText(subTitle1);
                // The circle's scale and alpha are reset so each pulse starts again from full size
                // and full opacity.
                inactiveCircle.setScaleX(1.f);
                inactiveCircle.setScaleY(1.f);
                inactiveCircle.setAlpha(1.f);
                set.start();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
            }
        });
        set.setDuration(2000);
        set.start();
    }
}
