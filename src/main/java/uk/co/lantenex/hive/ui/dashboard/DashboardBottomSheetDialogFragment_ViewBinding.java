/*
 * Binds the sheet's two LinearLayout rows and its TextView by id from the inflated content view.
 * Each lookup throws if the id is missing or the view has another type. unbind nulls the fields.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DashboardBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private DashboardBottomSheetDialogFragment target;

    public DashboardBottomSheetDialogFragment_ViewBinding(DashboardBottomSheetDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's type, so a view of another class under
        // this id throws.
        target.mAddDevice = Utils.findRequiredViewAsType(source, R.id.add_device, "field 'mAddDevice'", LinearLayout.class);
        target.mAddAction = Utils.findRequiredViewAsType(source, R.id.add_dashboard_action, "field 'mAddAction'", LinearLayout.class);
        target.mAddDeviceText = Utils.findRequiredViewAsType(source, R.id.add_device_text, "field 'mAddDeviceText'", TextView.class);
    }

    @Override
    public void unbind() {
        DashboardBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes a second unbind throw.
        this.target = null;

        target.mAddDevice = null;
        target.mAddAction = null;
        target.mAddDeviceText = null;
    }
}
