/*
 * Binds the placeholder's five view fields to children of a source view, looking each up by id and
 * checking its type, and clears those fields again on unbind. The one-argument constructor uses
 * the placeholder itself as the source.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DashboardCircleViewPlaceholder_ViewBinding implements Unbinder {
    private DashboardCircleViewPlaceholder target;

    public DashboardCircleViewPlaceholder_ViewBinding(DashboardCircleViewPlaceholder target) {
        this(target, target);
    }

    /**
     * Each lookup fails at once with an exception naming the field if the id is absent or the view
     * has the wrong type, so a layout change shows up here rather than later as a null.
     */
    public DashboardCircleViewPlaceholder_ViewBinding(DashboardCircleViewPlaceholder target, View source) {
        this.target = target;

        target.mCircleViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_circle_view_container, "field 'mCircleViewContainer'", FrameLayout.class);
        target.mAddDeviceContainer = Utils.findRequiredViewAsType(source, R.id.add_device_container, "field 'mAddDeviceContainer'", FrameLayout.class);
        target.mAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_add_device, "field 'mAddDevice'", TextView.class);
        target.mCircleViewBackground = Utils.findRequiredViewAsType(source, R.id.iv_circle_view_background, "field 'mCircleViewBackground'", ImageView.class);
        target.mCircleViewOrangeLine = Utils.findRequiredViewAsType(source, R.id.iv_circle_view_orange_line, "field 'mCircleViewOrangeLine'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared first, so unbind works once; a second call finds null and throws.
        DashboardCircleViewPlaceholder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the placeholder's references to its child views.
        target.mCircleViewContainer = null;
        target.mAddDeviceContainer = null;
        target.mAddDevice = null;
        target.mCircleViewBackground = null;
        target.mCircleViewOrangeLine = null;
    }
}
