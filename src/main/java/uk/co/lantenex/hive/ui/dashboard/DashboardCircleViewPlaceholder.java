/*
 * Shows one empty dashboard slot: it inflates its own layout into itself, binds the child views,
 * and sizes a circular background image and an overlay line image to the shared dashboard circle
 * size. A device circle view is hosted in an inner container and found again by its tag. Callers
 * store the slot's page and slot positions here. They switch between edit and normal states, which
 * only toggle the add-device label, and attach or clear the click listener on its container.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.CircularBitmapDrawable;

public class DashboardCircleViewPlaceholder extends FrameLayout {

    @BindView(R.id.fl_circle_view_container)
    FrameLayout mCircleViewContainer;
    @BindView(R.id.add_device_container)
    FrameLayout mAddDeviceContainer;
    @BindView(R.id.iv_add_device)
    TextView mAddDevice;
    @BindView(R.id.iv_circle_view_background)
    ImageView mCircleViewBackground;
    @BindView(R.id.iv_circle_view_orange_line)
    ImageView mCircleViewOrangeLine;
    /**
     * Page and slot indices are stored for callers only; nothing in this view reads them for
     * drawing.
     */
    private int pagePosition;
    private int slotPosition;

    public DashboardCircleViewPlaceholder(Context context) {
        this(context, null);
    }

    public DashboardCircleViewPlaceholder(Context context, AttributeSet set) {
        super(context, set);
        // Passing the root view attaches the inflated children to it; while unattached,
        // getRootView() is this view itself, so the layout ends up inside this FrameLayout and
        // binding must come after it.
        View root = inflate(context, R.layout.dashboard_circle_view_placeholder, (ViewGroup) getRootView());
        ButterKnife.bind(this, root);

        int circleDiameter = (int) DashboardDimens.circleDiameter;
        int circleMarginSize = (int) DashboardDimens.circleMargin;
        Drawable bkgDrawable = ContextCompat.getDrawable(context, R.drawable.dashboard_empty_circle_bkg);
        // The empty-circle drawable must be a bitmap resource or this cast fails; the bitmap is
        // wrapped so it draws clipped to a circle of the dashboard diameter.
        CircularBitmapDrawable circularBkg = new CircularBitmapDrawable(((BitmapDrawable) bkgDrawable).getBitmap(), circleDiameter);

        mCircleViewBackground.setImageDrawable(circularBkg);

        // The existing params are changed in place; running in the constructor, before the first
        // layout pass, lets the new sizes apply without another layout request.
        FrameLayout.LayoutParams outerParams = (FrameLayout.LayoutParams) mCircleViewBackground.getLayoutParams();
        FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) mCircleViewOrangeLine.getLayoutParams();

        // Both images get the same size and the same vertical margins so they overlap exactly,
        // e.g. diameter 200 and margin 10 give two 200x200 images with 10 above and below, 220
        // tall in all.
        outerParams.setMargins(0, circleMarginSize, 0, circleMarginSize);
        innerParams.setMargins(0, circleMarginSize, 0, circleMarginSize);
        innerParams.width = circleDiameter;
        outerParams.width = circleDiameter;
        innerParams.height = circleDiameter;
        outerParams.height = circleDiameter;
    }

    public void addCircleView(DashboardCircleView circleView) {
        mCircleViewContainer.addView(circleView);
    }

    public com.annimon.stream.Optional<View> getDashboardCircleView() {
        // Only a child whose tag is the exact string "DashboardCircleView" is found; an untagged
        // or differently tagged child yields an empty Optional.
        View circleView = mCircleViewContainer.findViewWithTag(DashboardCircleView.class.getSimpleName());
        return com.annimon.stream.Optional.ofNullable(circleView);
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public int getSlotPosition() {
        return slotPosition;
    }

    public void setSlotPosition(int slotPosition) {
        this.slotPosition = slotPosition;
    }

    public void hideAddDevice() {
        // INVISIBLE rather than GONE keeps the label's space, so the slot layout does not shift
        // between edit and normal states.
        mAddDevice.setVisibility(INVISIBLE);
    }

    public void showAddDevice() {
        mAddDevice.setVisibility(VISIBLE);
    }

    public void clearAddDeviceClickListener() {
        mAddDeviceContainer.setOnClickListener(null);
    }

    public void setAddDeviceClickListener(OnClickListener onClickListener) {
        mAddDeviceContainer.setOnClickListener(onClickListener);
    }

    /**
     * Each call adds another child to the container; nothing already there is removed.
     */
    public void setCircleView(DashboardCircleView circleView) {
        addCircleView(circleView);
    }

    /** Editing: the empty slot offers to place a device. */
    public void showEditState() {
        showAddDevice();
    }

    /**
     * Hides the label but leaves any click listener in place; resetEditState is the call that
     * removes it.
     */
    public void showNormalState() {
        hideAddDevice();
    }

    public void resetEditState() {
        clearAddDeviceClickListener();
    }
}
