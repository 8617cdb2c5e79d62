/*
 * Connects the dual-temperature schedule dialog to its layout by finding twelve views in the given
 * source view and storing them in the target fragment's fields. The constructor does all of the
 * lookups at once, and unbind clears the same fields so the fragment no longer holds views after
 * its layout is gone.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class AddEditDualScheduleDialogFragment_ViewBinding implements Unbinder {
    private AddEditDualScheduleDialogFragment target;

    /**
     * Each Butter Knife lookup throws if the id is missing from the source view or the view has
     * the wrong type, and the quoted field name is used in that error message. Construction
     * therefore fails unless all twelve views are present in the layout.
     */
    public AddEditDualScheduleDialogFragment_ViewBinding(AddEditDualScheduleDialogFragment target, View source) {
        this.target = target;

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.startTimeTextView, "field 'mStartTimeTextView'", TextView.class);
        target.mEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.endTimeTextView, "field 'mEndTimeTextView'", TextView.class);
        target.mCoolPicker = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'mCoolPicker'", TempWheelView.class);
        target.mHeatPicker = Utils.findRequiredViewAsType(source, R.id.wheel2, "field 'mHeatPicker'", TempWheelView.class);
        target.mCoolTempText = Utils.findRequiredViewAsType(source, R.id.coolTempText, "field 'mCoolTempText'", TextView.class);
        target.mHeatTempText = Utils.findRequiredViewAsType(source, R.id.heatTempText, "field 'mHeatTempText'", TextView.class);
        target.mCoolingWheelLayout = Utils.findRequiredViewAsType(source, R.id.cooling_wheel_layout, "field 'mCoolingWheelLayout'", FrameLayout.class);
        target.mHeatingWheelLayout = Utils.findRequiredViewAsType(source, R.id.heating_wheel_layout, "field 'mHeatingWheelLayout'", FrameLayout.class);
        // These three fields are bound as plain View, so no type check is made for them.
        target.mCollapseViewTime = Utils.findRequiredView(source, R.id.collapseViewTime, "field 'mCollapseViewTime'");
        target.mCollapseViewTemperature = Utils.findRequiredView(source, R.id.collapseViewTemp, "field 'mCollapseViewTemperature'");
        target.mCollapseView = Utils.findRequiredView(source, R.id.collapseView, "field 'mCollapseView'");
    }

    @Override
    public void unbind() {
        AddEditDualScheduleDialogFragment target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind call fails here
        // and does not run again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBarLayout = null;
        target.mStartTimeTextView = null;
        target.mEndTimeTextView = null;
        target.mCoolPicker = null;
        target.mHeatPicker = null;
        target.mCoolTempText = null;
        target.mHeatTempText = null;
        target.mCoolingWheelLayout = null;
        target.mHeatingWheelLayout = null;
        target.mCollapseViewTime = null;
        target.mCollapseViewTemperature = null;
        target.mCollapseView = null;
    }
}
